/*
 * Binds the activity_products_list layout to typed view references. Both inflate overloads load
 * the layout and pass its root to bind, which finds each required child by ID and builds one
 * immutable holder. Callers that already have a root can call bind directly, so bind's checks
 * apply to every instance. A required child that cannot be found stops binding with an exception,
 * so no holder is ever returned with a null field.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.search.R;
import co.belvirex.app.utils.customviews.CartIconView;
import co.belvirex.app.utils.customviews.EmptyStateView;
import co.belvirex.app.utils.customviews.SearchBar;

/**
 * Instances come only from bind, so every public field holds a view found under the same root.
 */
public final class ActivityProductsListBinding implements ViewBinding {
  /**
   * The layout root; the public rootLayout field refers to this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionsCard;

  @NonNull
  public final CartIconView cartIconView;

  @NonNull
  public final EmptyStateView errorState;

  @NonNull
  public final EmptyStateView errorStateSearch;

  @NonNull
  public final TextView filterBy;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final Spinner sortBySpinner;

  @NonNull
  public final Toolbar toolbar;

  private ActivityProductsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionsCard, @NonNull CartIconView cartIconView,
      @NonNull EmptyStateView errorState, @NonNull EmptyStateView errorStateSearch,
      @NonNull TextView filterBy, @NonNull ProgressBar progressIndicator,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout rootLayout,
      @NonNull SearchBar searchBar, @NonNull Spinner sortBySpinner, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.actionsCard = actionsCard;
    this.cartIconView = cartIconView;
    this.errorState = errorState;
    this.errorStateSearch = errorStateSearch;
    this.filterBy = filterBy;
    this.progressIndicator = progressIndicator;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.searchBar = searchBar;
    this.sortBySpinner = sortBySpinner;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root typed as ConstraintLayout, narrower than the View that ViewBinding
    // declares.
    return rootView;
  }

  @NonNull
  public static ActivityProductsListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params. Attaching is
    // done by addView below, so bind receives the inflated layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_products_list, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductsListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A failed lookup breaks out of this block with id still naming that view. Reaching the return
    // means every required view was found.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing the first one in the
      // order is reported. For example, with both actionsCard and toolbar absent, the message
      // names actionsCard.
      id = R.id.actionsCard;
      ConstraintLayout actionsCard = ViewBindings.findChildViewById(rootView, id);
      if (actionsCard == null) {
        break missingId;
      }

      id = R.id.cartIconView;
      CartIconView cartIconView = ViewBindings.findChildViewById(rootView, id);
      if (cartIconView == null) {
        break missingId;
      }

      id = R.id.errorState;
      EmptyStateView errorState = ViewBindings.findChildViewById(rootView, id);
      if (errorState == null) {
        break missingId;
      }

      id = R.id.errorStateSearch;
      EmptyStateView errorStateSearch = ViewBindings.findChildViewById(rootView, id);
      if (errorStateSearch == null) {
        break missingId;
      }

      id = R.id.filterBy;
      TextView filterBy = ViewBindings.findChildViewById(rootView, id);
      if (filterBy == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootLayout is the root itself, cast rather than searched for, so it can never be reported
      // missing. The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.searchBar;
      SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.sortBySpinner;
      Spinner sortBySpinner = ViewBindings.findChildViewById(rootView, id);
      if (sortBySpinner == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The same root object is passed twice: once as rootView for getRoot and once as rootLayout.
      return new ActivityProductsListBinding((ConstraintLayout) rootView, actionsCard,
          cartIconView, errorState, errorStateSearch, filterBy, progressIndicator, recyclerView,
          rootLayout, searchBar, sortBySpinner, toolbar);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. For example, a
    // layout lacking sortBySpinner passes the eight earlier lookups and reports a name ending in
    // id/sortBySpinner.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException carrying that name, not a null return, so callers of
    // inflate or bind never receive a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
