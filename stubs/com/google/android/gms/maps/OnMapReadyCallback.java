/* Stand-in for Google Maps (a renderer that cannot run here): keeps the camera, listeners and markers, draws nothing. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
