package co.belvirex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.belvirex.commonui.R;

public final class ItemInlineSelectorPillBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView pillTextView;

  @NonNull
  public final ConstraintLayout backgroundView;

  @NonNull
  public final View unavailableOptionView;

  private ItemInlineSelectorPillBinding(@NonNull View rootView, @NonNull TextView pillTextView, @NonNull ConstraintLayout backgroundView, @NonNull View unavailableOptionView) {
    this.rootView = rootView;
    this.pillTextView = pillTextView;
    this.backgroundView = backgroundView;
    this.unavailableOptionView = unavailableOptionView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInlineSelectorPillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_inline_selector_pill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInlineSelectorPillBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    TextView pillTextView = rootView.findViewById(R.id.pillTextView);
    ConstraintLayout backgroundView = rootView.findViewById(R.id.backgroundView);
    View unavailableOptionView = rootView.findViewById(R.id.unavailableOptionView);
    return new ItemInlineSelectorPillBinding((View) rootView, pillTextView, backgroundView, unavailableOptionView);
  }
}
