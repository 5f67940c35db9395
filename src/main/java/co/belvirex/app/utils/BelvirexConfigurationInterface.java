package co.belvirex.app.utils;

import androidx.annotation.Nullable;

import co.belvirex.app.models.app.App;
import co.belvirex.app.models.settings.Settings;

/** Read-only view of the merchant app configuration. */
public interface BelvirexConfigurationInterface {
  @Nullable
  Settings getSettings();

  @Nullable
  App getApp();

  boolean isAccountCreationEnabled();
}
