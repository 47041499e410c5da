/*
 * Reply body for the categories request: an error string and, under the key cats, the car and home
 * category lists.
 */
package com.quavebex.ineed.rest.objects;

import com.google.gson.annotations.SerializedName;

public class Results_get_categories {
    public String error;
    @SerializedName("cats")
    public Categories categories;
}
