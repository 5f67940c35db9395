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

public final class ItemProductBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView itemDiscount;

  @NonNull
  public final View subscriptionView;

  @NonNull
  public final TextView promoBannerTitleText;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView itemVariant;

  @NonNull
  public final View decreaseItemCount;

  @NonNull
  public final View addItemCount;

  @NonNull
  public final View itemFreeGift;

  private ItemProductBinding(@NonNull View rootView, @NonNull TextView itemPrice, @NonNull TextView itemName, @NonNull ImageView image, @NonNull TextView itemDiscount, @NonNull View subscriptionView, @NonNull TextView promoBannerTitleText, @NonNull TextView count, @NonNull TextView itemVariant, @NonNull View decreaseItemCount, @NonNull View addItemCount, @NonNull View itemFreeGift) {
    this.rootView = rootView;
    this.itemPrice = itemPrice;
    this.itemName = itemName;
    this.image = image;
    this.itemDiscount = itemDiscount;
    this.subscriptionView = subscriptionView;
    this.promoBannerTitleText = promoBannerTitleText;
    this.count = count;
    this.itemVariant = itemVariant;
    this.decreaseItemCount = decreaseItemCount;
    this.addItemCount = addItemCount;
    this.itemFreeGift = itemFreeGift;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    TextView itemPrice = rootView.findViewById(R.id.itemPrice);
    TextView itemName = rootView.findViewById(R.id.itemName);
    ImageView image = rootView.findViewById(R.id.image);
    TextView itemDiscount = rootView.findViewById(R.id.itemDiscount);
    View subscriptionView = rootView.findViewById(R.id.subscriptionView);
    TextView promoBannerTitleText = rootView.findViewById(R.id.promoBannerTitleText);
    TextView count = rootView.findViewById(R.id.count);
    TextView itemVariant = rootView.findViewById(R.id.itemVariant);
    View decreaseItemCount = rootView.findViewById(R.id.decreaseItemCount);
    View addItemCount = rootView.findViewById(R.id.addItemCount);
    View itemFreeGift = rootView.findViewById(R.id.itemFreeGift);
    return new ItemProductBinding((View) rootView, itemPrice, itemName, image, itemDiscount, subscriptionView, promoBannerTitleText, count, itemVariant, decreaseItemCount, addItemCount, itemFreeGift);
  }
}
