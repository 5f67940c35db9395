package co.belvirex.commonui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import co.belvirex.commonui.R;
import co.belvirex.commonui.customsviews.FavoriteButton;

/**
 * Typed handles to the views of item_products_grid; bind fails on the first missing one.
 */
public final class ItemProductsGridBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final FavoriteButton favoriteButton;
  @NonNull public final ImageView image, promoBannerImageOverlay, vendorLogo;
  @NonNull public final TextView itemName, itemPrice, promoBannerTitleText, quickAddLabel, soldOut;

  private ItemProductsGridBinding(View root) {
    rootView = (LinearLayout) root;
    favoriteButton = find(root, R.id.favoriteButton);
    image = find(root, R.id.image);
    promoBannerImageOverlay = find(root, R.id.promoBannerImageOverlay);
    vendorLogo = find(root, R.id.vendorLogo);
    itemName = find(root, R.id.itemName);
    itemPrice = find(root, R.id.itemPrice);
    promoBannerTitleText = find(root, R.id.promoBannerTitleText);
    quickAddLabel = find(root, R.id.quickAddLabel);
    soldOut = find(root, R.id.soldOut);
  }

  private static <T extends View> T find(View root, int id) {
    T view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductsGridBinding bind(@NonNull View rootView) {
    return new ItemProductsGridBinding(rootView);
  }
}
