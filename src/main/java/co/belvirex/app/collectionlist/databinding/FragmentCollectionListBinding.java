package co.belvirex.app.collectionlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.collectionlist.R;

/**
 * Binding of fragment_collection_list.
 */
public final class FragmentCollectionListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar progressIndicator;

  private FragmentCollectionListBinding(@NonNull View rootView, @NonNull RecyclerView recyclerView,
      @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCollectionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_collection_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCollectionListBinding bind(@NonNull View rootView) {
    RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
    ProgressBar progressIndicator = rootView.findViewById(R.id.progressIndicator);
    if (recyclerView == null || progressIndicator == null) {
      throw new NullPointerException("Missing required view in fragment_collection_list");
    }
    return new FragmentCollectionListBinding(rootView, recyclerView, progressIndicator);
  }
}
