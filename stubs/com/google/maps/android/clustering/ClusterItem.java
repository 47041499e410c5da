/* Stand-in for the Google Maps clustering utilities: groups the items near each other at the camera's zoom and renders them through the stand-in map. */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
}
