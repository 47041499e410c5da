/*
 * Gson model of a postal address with coordinates; the short JSON keys lat and lng fill latitude
 * and longitude, which stay 0.0 when absent.
 */
package com.quavebex.ineed.rest.objects;

import com.google.gson.annotations.SerializedName;

public class Address {
    public String number;
    public String street;
    public String postcode;
    public String area;
    public String city;
    @SerializedName("lat")
    public double latitude;
    @SerializedName("lng")
    public double longitude;
}
