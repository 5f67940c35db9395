package co.belvirex.app.main.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.main.R;

/**
 * Binding of text_item_menu.
 */
public final class TextItemMenuBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView titleTextView;

  private TextItemMenuBinding(@NonNull View rootView, @NonNull ImageView iconImageView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TextItemMenuBinding bind(@NonNull View rootView) {
    ImageView iconImageView = rootView.findViewById(R.id.iconImageView);
    TextView titleTextView = rootView.findViewById(R.id.titleTextView);
    if (iconImageView == null || titleTextView == null) {
      throw new NullPointerException("Missing required view in text_item_menu");
    }
    return new TextItemMenuBinding(rootView, iconImageView, titleTextView);
  }
}
