/*
 * Top-level Gson target for server replies, where each field maps one result key. Fields whose
 * keys are absent from a reply stay null. Fields without SerializedName are matched by their own
 * names.
 */
package com.quavebex.ineed.rest;

import com.google.gson.annotations.SerializedName;
import com.quavebex.ineed.rest.objects.Results_get_all_areas;
import com.quavebex.ineed.rest.objects.Results_get_categories;
import com.quavebex.ineed.rest.objects.Results_get_professionals;
import com.quavebex.ineed.rest.objects.Results_new_comment;
import com.quavebex.ineed.rest.objects.Results_search_professionals;

public class RestResponse {

    @SerializedName("results_search_mastores")
    public Results_search_professionals results_search_professionals;

    @SerializedName("results_get_cats")
    public Results_get_categories results_get_categories;

    @SerializedName("results_get_mastores_type")
    public Results_get_professionals results_get_professionals;

    public Results_get_all_areas results_get_all_areas;

    public Results_new_comment results_new_comment;
}
