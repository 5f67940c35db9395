package co.belvirex.app.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.main.R;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class ItemDashboardCollectionsCarouselBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout recyclerViewHost;

  @NonNull
  public final ScrollingPagerIndicator circleIndicator;

  private ItemDashboardCollectionsCarouselBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull FrameLayout recyclerViewHost, @NonNull ScrollingPagerIndicator circleIndicator) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.recyclerViewHost = recyclerViewHost;
    this.circleIndicator = circleIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardCollectionsCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dashboard_collections_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardCollectionsCarouselBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.recyclerViewHost;
      FrameLayout recyclerViewHost = rootView.findViewById(id);
      if (recyclerViewHost == null) {
        break missingId;
      }
      id = R.id.circleIndicator;
      ScrollingPagerIndicator circleIndicator = rootView.findViewById(id);
      if (circleIndicator == null) {
        break missingId;
      }

      return new ItemDashboardCollectionsCarouselBinding((LinearLayout) rootView, recyclerView, recyclerViewHost, circleIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
