// Stand-in for play-services-wallet's FullWallet: the e-mail, billing address and the tokenized payment.
package com.google.android.gms.wallet;

import com.google.android.gms.identity.intents.model.UserAddress;

/**
 * Unlike Play services' FullWallet, this stub carries no transaction ids or proxy card.
 */
public final class FullWallet {
    private final String email;
    private final UserAddress buyerBillingAddress;
    private final PaymentMethodToken paymentMethodToken;

    public FullWallet(String email, UserAddress buyerBillingAddress, PaymentMethodToken paymentMethodToken) {
        this.email = email;
        this.buyerBillingAddress = buyerBillingAddress;
        this.paymentMethodToken = paymentMethodToken;
    }

    public String getEmail() { return email; }
    public UserAddress getBuyerBillingAddress() { return buyerBillingAddress; }
    public PaymentMethodToken getPaymentMethodToken() { return paymentMethodToken; }
}
