package co.belvirex.app.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.cart.R;

public final class ItemGiftProductBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productDescription;

  @NonNull
  public final TextView productLocked;

  @NonNull
  public final View productSelected;

  private ItemGiftProductBinding(@NonNull View rootView, @NonNull ImageView productImage, @NonNull TextView productDescription, @NonNull TextView productLocked, @NonNull View productSelected) {
    this.rootView = rootView;
    this.productImage = productImage;
    this.productDescription = productDescription;
    this.productLocked = productLocked;
    this.productSelected = productSelected;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGiftProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_gift_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGiftProductBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    ImageView productImage = rootView.findViewById(R.id.productImage);
    TextView productDescription = rootView.findViewById(R.id.productDescription);
    TextView productLocked = rootView.findViewById(R.id.productLocked);
    View productSelected = rootView.findViewById(R.id.productSelected);
    return new ItemGiftProductBinding((View) rootView, productImage, productDescription, productLocked, productSelected);
  }
}
