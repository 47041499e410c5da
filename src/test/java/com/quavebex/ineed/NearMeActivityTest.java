/*
 * Tests NearMeActivity's map for category filter 0 once a location is known. After a spinner
 * choice the map gets its markers: professionals close together share one untitled cluster marker,
 * one farther off gets his own titled marker, and one out of range gets none. The test also lays
 * the screen out at 480 by 800 to check the spinner's width. It then follows a marker click
 * through the snackbar to the profile intent.
 */
package com.quavebex.ineed;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NearMeActivityTest {

    @Before
    public void setUp() throws IOException {
        App.up();
    }

    @Test
    public void theProfessionalsWithin50KmGetGroupedMarkersThatOpenTheirProfile() {
        App.main();
        App.locate();
        Intent intent = new Intent(App.app(), NearMeActivity.class).putExtra("category_filter", 0);
        NearMeActivity nearMe = Robolectric.buildActivity(NearMeActivity.class, intent).setup().get();
        // getMapAsync hands the map to a callback, so a one-element array carries it out of the
        // lambda, which can only capture effectively final locals.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) nearMe.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(googleMap -> map[0] = googleMap);

        ((Spinner) nearMe.findViewById(R.id.spinner)).setSelection(1);
        // Choosing spinner item 1 loads the markers; the map stays empty until they arrive.
        App.waitFor(() -> !map[0].getMarkers().isEmpty());

        // On a phone-sized screen the category icon leaves the spinner most of its row.
        ImageView icon = nearMe.findViewById(R.id.imageViewCategoryIcon);
        App.waitFor(() -> icon.getDrawable() != null);
        View content = nearMe.findViewById(android.R.id.content);
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 800);
        View spinner = nearMe.findViewById(R.id.spinner);
        // With a row 480 px wide, the spinner must be wider than half its parent, that is more
        // than 240 px if the row fills the screen.
        assertTrue(spinner.getWidth() > ((View) spinner.getParent()).getWidth() / 2);

        // Nikos and Maria, 80 m apart, make one cluster; Giorgos, 24 km away, has his own marker;
        // Kostas in Thessaloniki has none.
        List<String> titles = new ArrayList<>();
        Marker giorgos = null;
        for (Marker marker : map[0].getMarkers()) {
            titles.add(marker.getTitle());
            if ("Giorgos Ioannou".equals(marker.getTitle())) {
                giorgos = marker;
            }
        }
        // Exactly two markers: the cluster has no title, so getTitle() gives null, and the lone
        // professional's marker carries his name.
        assertEquals(2, titles.size());
        assertTrue(titles.contains(null));
        assertTrue(titles.contains("Giorgos Ioannou"));

        // A marker click shows the name in a snackbar; its action opens ProfileActivity with
        // professional 103 in category 19.
        map[0].performMarkerClick(giorgos);
        App.idle();
        assertEquals("Giorgos Ioannou", App.snackbar(nearMe));
        App.clickSnackbarAction(nearMe);
        Intent profile = App.started();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("103", profile.getStringExtra("professional_id"));
        assertEquals("19", profile.getStringExtra("category_id"));
    }
}
