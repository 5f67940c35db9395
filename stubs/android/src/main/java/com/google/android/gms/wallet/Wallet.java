// Stand-in for play-services-wallet's Wallet (Android Pay v1; no registry serves it): the API to add to a
// GoogleApiClient, run by co.belvirex.stubs.gms.PlayServicesStandIn.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.Api;
import co.belvirex.stubs.gms.PlayServicesStandIn;

public final class Wallet {
    private Wallet() {}

    public static final Api<WalletOptions> API = PlayServicesStandIn.api("Wallet.API");

    public static final class WalletOptions implements Api.ApiOptions.HasOptions {
        public final int environment;
        public final int theme;

        private WalletOptions(Builder b) { environment = b.environment; theme = b.theme; }

        public static final class Builder {
            private int environment = WalletConstants.ENVIRONMENT_PRODUCTION;
            private int theme;
            public Builder setEnvironment(int environment) { this.environment = environment; return this; }
            public Builder setTheme(int theme) { this.theme = theme; return this; }
            public WalletOptions build() { return new WalletOptions(this); }
        }
    }
}
