/*
 * Wraps the item_search_bar layout, whose root is itself a SearchBar, so binding needs no child
 * lookup. The root is checked for null, cast, and stored as both rootView and searchBar.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.search.R;
import co.belvirex.app.utils.customviews.SearchBar;

public final class ItemSearchBarBinding implements ViewBinding {
  @NonNull
  private final SearchBar rootView;

  @NonNull
  public final SearchBar searchBar;

  private ItemSearchBarBinding(@NonNull SearchBar rootView, @NonNull SearchBar searchBar) {
    this.rootView = rootView;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public SearchBar getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so bind receives the SearchBar itself; attaching, which needs a
    // non-null parent, happens next.
    View root = inflater.inflate(R.layout.item_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchBarBinding bind(@NonNull View rootView) {
    // With no child lookup to fail, this explicit check is what rejects a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type fails here with ClassCastException, not the missing-view
    // NullPointerException that the other bindings throw.
    SearchBar searchBar = (SearchBar) rootView;

    // Both fields refer to the one SearchBar object.
    return new ItemSearchBarBinding((SearchBar) rootView, searchBar);
  }
}
