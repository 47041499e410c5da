/*
 * Gson model holding two category lists under the JSON keys car and home; a list missing from the
 * reply stays null.
 */
package com.quavebex.ineed.rest.objects;

import java.util.List;

public class Categories {
    public List<Category> car;
    public List<Category> home;
}
