/*
 * Plain data holder pairing a title with a list of ratings, both public, mutable and unset by
 * default.
 */
package com.quavebex.ineed.support.objects;

import com.quavebex.ineed.rest.objects.Rating;

import java.util.List;

public class InfoItem {
    public String title;
    public List<Rating> ratings;
}
