/*
 * Request body for posting a comment, serialised by Gson. Several fields go out under other keys:
 * adId as device_id, firstname as name, professionalId as mastoras_id and bearing as consistency.
 * All values, the scores included, are strings.
 */
package com.quavebex.ineed.rest.objects;

import com.google.gson.annotations.SerializedName;

public class PostCommentValue {
    @SerializedName("device_id")
    public String adId;
    @SerializedName("name")
    public String firstname;
    public String surname;
    @SerializedName("mastoras_id")
    public String professionalId;
    public String comment;
    public String quality;
    @SerializedName("consistency")
    public String bearing;
    public String price;
}
