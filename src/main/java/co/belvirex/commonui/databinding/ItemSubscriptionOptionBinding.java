package co.belvirex.commonui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import co.belvirex.commonui.R;

public final class ItemSubscriptionOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView frequencyText;
  @NonNull
  public final TextView subscriptionView;
  @NonNull
  public final TextView price;

  private ItemSubscriptionOptionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.frequencyText = rootView.findViewById(R.id.frequencyText);
    this.subscriptionView = rootView.findViewById(R.id.subscriptionView);
    this.price = rootView.findViewById(R.id.price);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscriptionOptionBinding bind(@NonNull View rootView) {
    return new ItemSubscriptionOptionBinding((LinearLayout) rootView);
  }
}
