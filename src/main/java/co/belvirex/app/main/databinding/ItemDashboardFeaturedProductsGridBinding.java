package co.belvirex.app.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.main.R;

public final class ItemDashboardFeaturedProductsGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final Space middleSpace;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final TextView collectionTitle;

  @NonNull
  public final TextView viewAll;

  @NonNull
  public final RecyclerView recyclerView;

  private ItemDashboardFeaturedProductsGridBinding(@NonNull LinearLayout rootView, @NonNull Space topSpace, @NonNull Space middleSpace, @NonNull Space bottomSpace, @NonNull TextView collectionTitle, @NonNull TextView viewAll, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.topSpace = topSpace;
    this.middleSpace = middleSpace;
    this.bottomSpace = bottomSpace;
    this.collectionTitle = collectionTitle;
    this.viewAll = viewAll;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardFeaturedProductsGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dashboard_featured_products_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardFeaturedProductsGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.topSpace;
      Space topSpace = rootView.findViewById(id);
      if (topSpace == null) {
        break missingId;
      }
      id = R.id.middleSpace;
      Space middleSpace = rootView.findViewById(id);
      if (middleSpace == null) {
        break missingId;
      }
      id = R.id.bottomSpace;
      Space bottomSpace = rootView.findViewById(id);
      if (bottomSpace == null) {
        break missingId;
      }
      id = R.id.collectionTitle;
      TextView collectionTitle = rootView.findViewById(id);
      if (collectionTitle == null) {
        break missingId;
      }
      id = R.id.viewAll;
      TextView viewAll = rootView.findViewById(id);
      if (viewAll == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ItemDashboardFeaturedProductsGridBinding((LinearLayout) rootView, topSpace, middleSpace, bottomSpace, collectionTitle, viewAll, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
