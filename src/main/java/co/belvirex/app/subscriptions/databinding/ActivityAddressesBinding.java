package co.belvirex.app.subscriptions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.subscriptions.R;

public final class ActivityAddressesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final Button addNewAddressButton;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final ProgressBar progressIndicator;
  @NonNull
  public final CardView saveButtonCard;
  @NonNull
  public final Button saveButton;

  private ActivityAddressesBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.toolbar = rootView.findViewById(R.id.toolbar);
    this.addNewAddressButton = rootView.findViewById(R.id.addNewAddressButton);
    this.recyclerView = rootView.findViewById(R.id.recyclerView);
    this.progressIndicator = rootView.findViewById(R.id.progressIndicator);
    this.saveButtonCard = rootView.findViewById(R.id.saveButtonCard);
    this.saveButton = rootView.findViewById(R.id.saveButton);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddressesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_addresses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddressesBinding bind(@NonNull View rootView) {
    return new ActivityAddressesBinding((LinearLayout) rootView);
  }
}
