package co.belvirex.app.address.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.address.R;

public final class ViewAutoCompleteItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView streetAddressLabel;
  @NonNull
  public final TextView cityLabel;

  private ViewAutoCompleteItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.streetAddressLabel = rootView.findViewById(R.id.streetAddressLabel);
    this.cityLabel = rootView.findViewById(R.id.cityLabel);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAutoCompleteItemBinding bind(@NonNull View rootView) {
    return new ViewAutoCompleteItemBinding((LinearLayout) rootView);
  }
}
