/*
 * Gson model of a professional with contact details, address and ratings; the keys tel, mob and
 * desc fill telephone, mobile and description. Here hour24 is read as an int, unlike the Boolean
 * in Category.
 */
package com.quavebex.ineed.rest.objects;

import com.google.gson.annotations.SerializedName;

public class Professional {
    public String id;
    public String name;
    public String surname;
    public String avatar;
    public Address address;
    public String site;
    public String facebook;
    @SerializedName("tel")
    public String telephone;
    @SerializedName("mob")
    public String mobile;
    public String email;
    @SerializedName("desc")
    public String description;
    public Ratings ratings;
    /**
     * Transient, so Gson neither reads nor writes it; it keeps -1 until set in code.
     */
    public transient double user_distance = -1;
    public double average_rating;
    @SerializedName("hour_24")
    public int hour24;
}
