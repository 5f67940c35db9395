package co.belvirex.app.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.main.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

public final class ItemDashboardSingleCollectionCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final Space middleSpace;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final DiscreteScrollView recyclerView;

  @NonNull
  public final TextView viewAll;

  @NonNull
  public final TextView collectionTitle;

  private ItemDashboardSingleCollectionCardBinding(@NonNull LinearLayout rootView, @NonNull Space topSpace, @NonNull Space middleSpace, @NonNull Space bottomSpace, @NonNull DiscreteScrollView recyclerView, @NonNull TextView viewAll, @NonNull TextView collectionTitle) {
    this.rootView = rootView;
    this.topSpace = topSpace;
    this.middleSpace = middleSpace;
    this.bottomSpace = bottomSpace;
    this.recyclerView = recyclerView;
    this.viewAll = viewAll;
    this.collectionTitle = collectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardSingleCollectionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dashboard_single_collection_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardSingleCollectionCardBinding bind(@NonNull View rootView) {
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
      id = R.id.recyclerView;
      DiscreteScrollView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.viewAll;
      TextView viewAll = rootView.findViewById(id);
      if (viewAll == null) {
        break missingId;
      }
      id = R.id.collectionTitle;
      TextView collectionTitle = rootView.findViewById(id);
      if (collectionTitle == null) {
        break missingId;
      }

      return new ItemDashboardSingleCollectionCardBinding((LinearLayout) rootView, topSpace, middleSpace, bottomSpace, recyclerView, viewAll, collectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
