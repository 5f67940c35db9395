package co.belvirex.app.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.main.R;

public final class ItemDashboardCollectionsCarouselItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView collectionTitle;

  @NonNull
  public final Group hideableGroup;

  private ItemDashboardCollectionsCarouselItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView itemImage, @NonNull TextView collectionTitle, @NonNull Group hideableGroup) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.collectionTitle = collectionTitle;
    this.hideableGroup = hideableGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardCollectionsCarouselItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dashboard_collections_carousel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardCollectionsCarouselItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.itemImage;
      ImageView itemImage = rootView.findViewById(id);
      if (itemImage == null) {
        break missingId;
      }
      id = R.id.collectionTitle;
      TextView collectionTitle = rootView.findViewById(id);
      if (collectionTitle == null) {
        break missingId;
      }
      id = R.id.hideableGroup;
      Group hideableGroup = rootView.findViewById(id);
      if (hideableGroup == null) {
        break missingId;
      }

      return new ItemDashboardCollectionsCarouselItemBinding((ConstraintLayout) rootView, itemImage, collectionTitle, hideableGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
