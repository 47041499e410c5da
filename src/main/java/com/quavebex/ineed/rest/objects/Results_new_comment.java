/*
 * Reply body for posting a comment, carrying only an error string that Gson leaves null when the
 * key is absent.
 */
package com.quavebex.ineed.rest.objects;

public class Results_new_comment {
    public String error;
}
