/*
 * Holds the REST endpoint addresses as constants built from one base address. It also keeps a
 * lazily created single instance that inherits its behaviour from Operations.
 */
package com.quavebex.ineed.rest;

import com.quavebex.ineed.library.Log;
import com.quavebex.ineed.library.Operations;

public class RestServices extends Operations {
    private static final String TAG = "RestServices";
    /** The system property "ineed.api" points the app at another server, such as the stand-in. */
    private static final String URL_BASE = System.getProperty("ineed.api", "https://api.service.example/rest/v4/");
    /**
     * The endpoints are concatenated when the class loads, so the property must be set before this
     * class is first used; later changes are not seen.
     */
    public static final String SEARCH_PROFESSIONALS = URL_BASE + "search";
    public static final String CATEGORIES = URL_BASE + "categories";
    /**
     * Ends with a slash so an id can be appended as the last path segment.
     */
    public static final String PROFESSIONALS_BY_CAT_ID = URL_BASE + "professionals/";
    public static final String NEW_COMMENT = URL_BASE + "comment";
    public static final String AREAS = URL_BASE + "areas";
    private static RestServices mRestServices;

    private RestServices() {
    }

    /**
     * Synchronized so two threads calling at once cannot create two instances; the log line
     * appears only on the first call.
     */
    public static synchronized RestServices getInstance() {
        if (mRestServices == null) {
            Log.i(TAG, "RestServices initialized.");
            mRestServices = new RestServices();
        }
        return mRestServices;
    }
}
