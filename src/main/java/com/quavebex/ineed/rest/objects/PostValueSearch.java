/*
 * Search request body serialised by Gson; regionId is sent as city_id, while areaId, catId and
 * hour24 use snake_case keys. Every field is a string, including the hour24 flag.
 */
package com.quavebex.ineed.rest.objects;

import com.google.gson.annotations.SerializedName;

public class PostValueSearch {
    @SerializedName("area_id")
    public String areaId;
    @SerializedName("city_id")
    public String regionId;
    @SerializedName("cat_id")
    public String catId;
    @SerializedName("hour_24")
    public String hour24;
    public String keywords;
}
