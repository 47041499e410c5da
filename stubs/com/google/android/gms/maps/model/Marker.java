/* Stand-in for Google Maps (a renderer that cannot run here): keeps the camera, listeners and markers, draws nothing. */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final MarkerOptions mOptions;
    private final List<Marker> mMap;

    /** The map's own marker list, which remove() leaves. */
    public Marker(MarkerOptions options, List<Marker> map) {
        mOptions = options;
        mMap = map;
    }

    public String getTitle() {
        return mOptions.title;
    }

    public void remove() {
        mMap.remove(this);
    }
}
