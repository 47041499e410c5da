/*
 * Gson model of one category. toString returns the title for display, and getHour24 turns the
 * nullable hour24 flag into a plain boolean, reading null as false.
 */
package com.quavebex.ineed.rest.objects;

public class Category {
    public String id;
    public String title;
    public String url;
    public Boolean hour24;

    @Override
    public String toString() {
        return title;
    }

    public boolean getHour24() {
        return hour24 != null && hour24;
    }
}
