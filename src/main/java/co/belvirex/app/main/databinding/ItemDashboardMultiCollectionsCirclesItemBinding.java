package co.belvirex.app.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.main.R;

public final class ItemDashboardMultiCollectionsCirclesItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final View itemOverlay;

  private ItemDashboardMultiCollectionsCirclesItemBinding(@NonNull FrameLayout rootView, @NonNull TextView itemTitle, @NonNull ImageView itemImage, @NonNull View itemOverlay) {
    this.rootView = rootView;
    this.itemTitle = itemTitle;
    this.itemImage = itemImage;
    this.itemOverlay = itemOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardMultiCollectionsCirclesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dashboard_multi_collections_circles_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardMultiCollectionsCirclesItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.itemTitle;
      TextView itemTitle = rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }
      id = R.id.itemImage;
      ImageView itemImage = rootView.findViewById(id);
      if (itemImage == null) {
        break missingId;
      }
      id = R.id.itemOverlay;
      View itemOverlay = rootView.findViewById(id);
      if (itemOverlay == null) {
        break missingId;
      }

      return new ItemDashboardMultiCollectionsCirclesItemBinding((FrameLayout) rootView, itemTitle, itemImage, itemOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
