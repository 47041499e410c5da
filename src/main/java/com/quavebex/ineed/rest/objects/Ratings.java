/*
 * Gson model of a professional's rating set. It holds the list of individual ratings, a list of
 * user ids, and three scores as primitives that stay 0.0 when absent, with consistency filling
 * bearing.
 */
package com.quavebex.ineed.rest.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Ratings {
    public List<Rating> ratings_list;
    public double quality;
    @SerializedName("consistency")
    public double bearing;
    public double price;
    public List<String> user_ids;
}
