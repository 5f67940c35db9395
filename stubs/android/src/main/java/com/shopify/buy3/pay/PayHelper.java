// Stand-in for buy3-pay-support's PayHelper (no registry serves it): asks the wallet of
// co.belvirex.stubs.gms.PlayServicesStandIn, whose answer comes back to the activity's onActivityResult.
package com.shopify.buy3.pay;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.WalletConstants;
import co.belvirex.stubs.gms.PlayServicesStandIn;

public final class PayHelper {
    private PayHelper() {}

    public static final int REQUEST_CODE_MASKED_WALLET = 500;
    public static final int REQUEST_CODE_CHANGE_MASKED_WALLET = 501;
    public static final int REQUEST_CODE_FULL_WALLET = 502;

    public static void requestMaskedWallet(GoogleApiClient apiClient, PayCart payCart, String androidPayPublicKey) {
        answer(apiClient, REQUEST_CODE_MASKED_WALLET, PlayServicesStandIn.maskedWallet() != null);
    }

    public static void requestFullWallet(GoogleApiClient apiClient, MaskedWallet maskedWallet, PayCart payCart) {
        answer(apiClient, REQUEST_CODE_FULL_WALLET, PlayServicesStandIn.fullWallet() != null);
    }

    private static void answer(GoogleApiClient client, int requestCode, boolean hasWallet) {
        if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
        Intent data = new Intent();
        if (!hasWallet) data.putExtra(WalletConstants.EXTRA_ERROR_CODE, WalletConstants.ERROR_CODE_BUYER_ACCOUNT_ERROR);
        PlayServicesStandIn.deliverResult(client, requestCode, hasWallet ? Activity.RESULT_OK : WalletConstants.RESULT_ERROR, data);
    }

    public static void handleWalletResponse(int requestCode, int resultCode, Intent data, WalletResponseHandler handler) {
        if (requestCode != REQUEST_CODE_MASKED_WALLET && requestCode != REQUEST_CODE_CHANGE_MASKED_WALLET && requestCode != REQUEST_CODE_FULL_WALLET) return;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_FULL_WALLET) handler.onFullWallet(PlayServicesStandIn.fullWallet());
            else handler.onMaskedWallet(PlayServicesStandIn.maskedWallet());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            handler.onWalletRequestCancel(requestCode);
        } else {
            handler.onWalletError(requestCode, data == null ? -1 : data.getIntExtra(WalletConstants.EXTRA_ERROR_CODE, -1));
        }
    }

    public abstract static class WalletResponseHandler {
        public abstract void onWalletError(int requestCode, int errorCode);
        public void onMaskedWallet(MaskedWallet maskedWallet) {}
        public void onFullWallet(FullWallet fullWallet) {}
        public void onWalletRequestCancel(int requestCode) {}
    }
}
