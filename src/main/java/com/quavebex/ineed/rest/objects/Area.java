/*
 * Gson model of an area whose JSON title fills name; toString returns it, so anything that shows
 * the object as text displays the name.
 */
package com.quavebex.ineed.rest.objects;

import com.google.gson.annotations.SerializedName;

public class Area {
    public String id;
    @SerializedName("title")
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
