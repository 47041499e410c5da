/*
 * Reply body listing professionals; the JSON key mastores fills the professionals list, next to an
 * error string.
 */
package com.quavebex.ineed.rest.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Results_get_professionals {
    public String error;
    @SerializedName("mastores")
    public List<Professional> professionals;
}
