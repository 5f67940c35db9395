// Stand-in for play-services-wallet's WalletConstants: the values the app and PayHelper read.
package com.google.android.gms.wallet;

public final class WalletConstants {
    private WalletConstants() {}
    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int ENVIRONMENT_TEST = 3;
    public static final int RESULT_ERROR = 1;
    public static final int ERROR_CODE_BUYER_ACCOUNT_ERROR = 409;
    public static final String EXTRA_ERROR_CODE = "com.google.android.gms.wallet.EXTRA_ERROR_CODE";
}
