// Stand-in for play-services-wallet's MaskedWallet: the buyer's e-mail and shipping address, before payment.
package com.google.android.gms.wallet;

import com.google.android.gms.identity.intents.model.UserAddress;

/**
 * Unlike Play services' MaskedWallet, no billing address or merchant transaction id here.
 */
public final class MaskedWallet {
    private final String googleTransactionId;
    private final String email;
    private final UserAddress buyerShippingAddress;

    public MaskedWallet(String googleTransactionId, String email, UserAddress buyerShippingAddress) {
        this.googleTransactionId = googleTransactionId;
        this.email = email;
        this.buyerShippingAddress = buyerShippingAddress;
    }

    public String getGoogleTransactionId() { return googleTransactionId; }
    public String getEmail() { return email; }
    public UserAddress getBuyerShippingAddress() { return buyerShippingAddress; }
}
