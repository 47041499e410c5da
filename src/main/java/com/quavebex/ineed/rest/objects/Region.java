/*
 * Gson model of a region whose JSON children array fills the areas list; toString returns the name
 * for display, as Area does.
 */
package com.quavebex.ineed.rest.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Region {
    public String id;
    public String name;
    @SerializedName("children")
    public List<Area> areas;

    @Override
    public String toString() {
        return name;
    }
}
