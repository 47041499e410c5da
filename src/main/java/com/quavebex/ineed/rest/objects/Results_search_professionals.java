/*
 * Search reply body with an error string and a professionals list, both matched by their own field
 * names.
 */
package com.quavebex.ineed.rest.objects;

import java.util.List;

public class Results_search_professionals {
    public String error;
    public List<Professional> professionals;
}
