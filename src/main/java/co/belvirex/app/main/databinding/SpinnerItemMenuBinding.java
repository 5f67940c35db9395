package co.belvirex.app.main.databinding;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of spinner_item_menu, whose root is the Spinner itself.
 */
public final class SpinnerItemMenuBinding implements ViewBinding {
  @NonNull
  private final Spinner rootView;

  @NonNull
  public final Spinner spinner;

  private SpinnerItemMenuBinding(@NonNull Spinner rootView) {
    this.rootView = rootView;
    this.spinner = rootView;
  }

  @Override
  @NonNull
  public Spinner getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemMenuBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new SpinnerItemMenuBinding((Spinner) rootView);
  }
}
