package co.belvirex.app.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.main.R;

public final class ItemDashboardCustomBlockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout customBlock;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final FrameLayout customView;

  private ItemDashboardCustomBlockBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout customBlock, @NonNull ProgressBar loadingProgressBar, @NonNull FrameLayout customView) {
    this.rootView = rootView;
    this.customBlock = customBlock;
    this.loadingProgressBar = loadingProgressBar;
    this.customView = customView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardCustomBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dashboard_custom_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardCustomBlockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.customBlock;
      FrameLayout customBlock = rootView.findViewById(id);
      if (customBlock == null) {
        break missingId;
      }
      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = rootView.findViewById(id);
      if (loadingProgressBar == null) {
        break missingId;
      }
      id = R.id.customView;
      FrameLayout customView = rootView.findViewById(id);
      if (customView == null) {
        break missingId;
      }

      return new ItemDashboardCustomBlockBinding((FrameLayout) rootView, customBlock, loadingProgressBar, customView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
