/* Stand-in for the Baidu location SDK (com.baidu.location, not served): a located place; the app's own locator hands these out. */
package com.baidu.location;

public abstract class BDLocation {
    public abstract String getCity();

    public abstract String getCityCode();

    public abstract double getLatitude();

    public abstract double getLongitude();

    public abstract Address getAddress();

    public static class Address {
        public final String address;

        public Address(String address) {
            this.address = address;
        }
    }
}
