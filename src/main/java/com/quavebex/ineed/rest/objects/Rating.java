/*
 * Gson model of one rating; the scores are boxed Doubles, so a score missing from the reply stays
 * null, and the consistency key fills bearing.
 */
package com.quavebex.ineed.rest.objects;

import com.google.gson.annotations.SerializedName;

public class Rating {
    public String comment;
    @SerializedName("consistency")
    public Double bearing;
    public Double quality;
    public Double price;
    /**
     * Transient, so it never comes from JSON and starts true for every parsed object.
     */
    public transient boolean showRating = true;
}
