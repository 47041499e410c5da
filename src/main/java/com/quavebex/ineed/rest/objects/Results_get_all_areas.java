/*
 * Reply body for the areas request, holding an error string; the JSON areas key fills regions, and
 * each Region carries its own areas.
 */
package com.quavebex.ineed.rest.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Results_get_all_areas {
    public String error;
    @SerializedName("areas")
    public List<Region> regions;
}
