// Stand-in for play-services-identity's UserAddress, as wallets carry it.
package com.google.android.gms.identity.intents.model;

/**
 * Unlike Play services' UserAddress, with address2 to address5, company and e-mail fields, this
 * stub keeps seven.
 */
public final class UserAddress {
    private final String name, address1, locality, administrativeArea, countryCode, postalCode, phoneNumber;

    public UserAddress(String name, String address1, String locality, String administrativeArea, String countryCode, String postalCode, String phoneNumber) {
        this.name = name;
        this.address1 = address1;
        this.locality = locality;
        this.administrativeArea = administrativeArea;
        this.countryCode = countryCode;
        this.postalCode = postalCode;
        this.phoneNumber = phoneNumber;
    }

    public String getName() { return name; }
    public String getAddress1() { return address1; }
    public String getLocality() { return locality; }
    public String getAdministrativeArea() { return administrativeArea; }
    public String getCountryCode() { return countryCode; }
    public String getPostalCode() { return postalCode; }
    public String getPhoneNumber() { return phoneNumber; }
}
