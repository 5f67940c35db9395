package co.belvirex.app.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.main.R;

public final class ItemDashboardSingleCollectionCardItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView soldOut;

  @NonNull
  public final ImageView promoBannerImageOverlay;

  @NonNull
  public final TextView promoBannerTitleText;

  private ItemDashboardSingleCollectionCardItemBinding(@NonNull LinearLayout rootView, @NonNull TextView itemPrice, @NonNull TextView itemName, @NonNull ImageView image, @NonNull TextView soldOut, @NonNull ImageView promoBannerImageOverlay, @NonNull TextView promoBannerTitleText) {
    this.rootView = rootView;
    this.itemPrice = itemPrice;
    this.itemName = itemName;
    this.image = image;
    this.soldOut = soldOut;
    this.promoBannerImageOverlay = promoBannerImageOverlay;
    this.promoBannerTitleText = promoBannerTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardSingleCollectionCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dashboard_single_collection_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardSingleCollectionCardItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.itemPrice;
      TextView itemPrice = rootView.findViewById(id);
      if (itemPrice == null) {
        break missingId;
      }
      id = R.id.itemName;
      TextView itemName = rootView.findViewById(id);
      if (itemName == null) {
        break missingId;
      }
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }
      id = R.id.soldOut;
      TextView soldOut = rootView.findViewById(id);
      if (soldOut == null) {
        break missingId;
      }
      id = R.id.promoBannerImageOverlay;
      ImageView promoBannerImageOverlay = rootView.findViewById(id);
      if (promoBannerImageOverlay == null) {
        break missingId;
      }
      id = R.id.promoBannerTitleText;
      TextView promoBannerTitleText = rootView.findViewById(id);
      if (promoBannerTitleText == null) {
        break missingId;
      }

      return new ItemDashboardSingleCollectionCardItemBinding((LinearLayout) rootView, itemPrice, itemName, image, soldOut, promoBannerImageOverlay, promoBannerTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
