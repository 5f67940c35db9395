package co.belvirex.app.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.material.card.MaterialCardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.cart.R;

public final class ItemAddFavoriteToCartBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final ImageView image;

  @NonNull
  public final View soldOut;

  @NonNull
  public final View promoBannerImageOverlay;

  @NonNull
  public final TextView promoBannerTitleText;

  @NonNull
  public final ImageView checkmarkImageView;

  @NonNull
  public final MaterialCardView imageCard;

  private ItemAddFavoriteToCartBinding(@NonNull View rootView, @NonNull TextView itemPrice, @NonNull TextView itemName, @NonNull ImageView image, @NonNull View soldOut, @NonNull View promoBannerImageOverlay, @NonNull TextView promoBannerTitleText, @NonNull ImageView checkmarkImageView, @NonNull MaterialCardView imageCard) {
    this.rootView = rootView;
    this.itemPrice = itemPrice;
    this.itemName = itemName;
    this.image = image;
    this.soldOut = soldOut;
    this.promoBannerImageOverlay = promoBannerImageOverlay;
    this.promoBannerTitleText = promoBannerTitleText;
    this.checkmarkImageView = checkmarkImageView;
    this.imageCard = imageCard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddFavoriteToCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_add_favorite_to_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddFavoriteToCartBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    TextView itemPrice = rootView.findViewById(R.id.itemPrice);
    TextView itemName = rootView.findViewById(R.id.itemName);
    ImageView image = rootView.findViewById(R.id.image);
    View soldOut = rootView.findViewById(R.id.soldOut);
    View promoBannerImageOverlay = rootView.findViewById(R.id.promoBannerImageOverlay);
    TextView promoBannerTitleText = rootView.findViewById(R.id.promoBannerTitleText);
    ImageView checkmarkImageView = rootView.findViewById(R.id.checkmarkImageView);
    MaterialCardView imageCard = rootView.findViewById(R.id.imageCard);
    return new ItemAddFavoriteToCartBinding((View) rootView, itemPrice, itemName, image, soldOut, promoBannerImageOverlay, promoBannerTitleText, checkmarkImageView, imageCard);
  }
}
