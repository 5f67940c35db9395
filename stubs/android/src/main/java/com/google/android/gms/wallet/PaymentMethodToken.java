// Stand-in for play-services-wallet's PaymentMethodToken: the gateway token of a full wallet.
package com.google.android.gms.wallet;

public final class PaymentMethodToken {
    private final String token;

    public PaymentMethodToken(String token) { this.token = token; }

    public String getToken() { return token; }
}
