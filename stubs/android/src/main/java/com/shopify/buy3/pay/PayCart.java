// Stand-in for buy3-pay-support's PayCart: what the wallet requests carry (currency and amounts).
package com.shopify.buy3.pay;

import java.math.BigDecimal;

/**
 * Holds only the currency and two totals, made through of; the library's PayCart is built with a
 * builder and also holds line items.
 */
public final class PayCart {
    public final String currencyCode;
    public final BigDecimal subtotal;
    public final BigDecimal totalPrice;

    private PayCart(String currencyCode, BigDecimal subtotal, BigDecimal totalPrice) {
        this.currencyCode = currencyCode;
        this.subtotal = subtotal;
        this.totalPrice = totalPrice;
    }

    public static PayCart of(String currencyCode, BigDecimal subtotal, BigDecimal totalPrice) { return new PayCart(currencyCode, subtotal, totalPrice); }
}
