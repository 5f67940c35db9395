package co.belvirex.app.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.main.R;

public final class ItemDashboardCountdownTimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView secondsNumberTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView minutesNumberTextView;

  @NonNull
  public final TextView minuteTextView;

  @NonNull
  public final TextView hoursNumberTextView;

  @NonNull
  public final TextView hourTextView;

  @NonNull
  public final TextView daysNumberTextView;

  @NonNull
  public final TextView dayTextView;

  private ItemDashboardCountdownTimerBinding(@NonNull LinearLayout rootView, @NonNull TextView textViewTitle, @NonNull TextView secondsNumberTextView, @NonNull TextView secondTextView, @NonNull TextView minutesNumberTextView, @NonNull TextView minuteTextView, @NonNull TextView hoursNumberTextView, @NonNull TextView hourTextView, @NonNull TextView daysNumberTextView, @NonNull TextView dayTextView) {
    this.rootView = rootView;
    this.textViewTitle = textViewTitle;
    this.secondsNumberTextView = secondsNumberTextView;
    this.secondTextView = secondTextView;
    this.minutesNumberTextView = minutesNumberTextView;
    this.minuteTextView = minuteTextView;
    this.hoursNumberTextView = hoursNumberTextView;
    this.hourTextView = hourTextView;
    this.daysNumberTextView = daysNumberTextView;
    this.dayTextView = dayTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardCountdownTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dashboard_countdown_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardCountdownTimerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }
      id = R.id.secondsNumberTextView;
      TextView secondsNumberTextView = rootView.findViewById(id);
      if (secondsNumberTextView == null) {
        break missingId;
      }
      id = R.id.secondTextView;
      TextView secondTextView = rootView.findViewById(id);
      if (secondTextView == null) {
        break missingId;
      }
      id = R.id.minutesNumberTextView;
      TextView minutesNumberTextView = rootView.findViewById(id);
      if (minutesNumberTextView == null) {
        break missingId;
      }
      id = R.id.minuteTextView;
      TextView minuteTextView = rootView.findViewById(id);
      if (minuteTextView == null) {
        break missingId;
      }
      id = R.id.hoursNumberTextView;
      TextView hoursNumberTextView = rootView.findViewById(id);
      if (hoursNumberTextView == null) {
        break missingId;
      }
      id = R.id.hourTextView;
      TextView hourTextView = rootView.findViewById(id);
      if (hourTextView == null) {
        break missingId;
      }
      id = R.id.daysNumberTextView;
      TextView daysNumberTextView = rootView.findViewById(id);
      if (daysNumberTextView == null) {
        break missingId;
      }
      id = R.id.dayTextView;
      TextView dayTextView = rootView.findViewById(id);
      if (dayTextView == null) {
        break missingId;
      }

      return new ItemDashboardCountdownTimerBinding((LinearLayout) rootView, textViewTitle, secondsNumberTextView, secondTextView, minutesNumberTextView, minuteTextView, hoursNumberTextView, hourTextView, daysNumberTextView, dayTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
