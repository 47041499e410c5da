/*
 * Checks rules that run on the plain JVM without Robolectric: CacheMap expiry and disabling, the
 * keys MapData hands out, how ratings round to images, haversine distances, and category lookup
 * with its type and 24-hour filter. Each test builds its own data. The category test sets the
 * categories on the shared INeedData instance before reading them back.
 */
package com.quavebex.ineed;

import com.quavebex.ineed.library.CacheMap;
import com.quavebex.ineed.library.MapData;
import com.quavebex.ineed.rest.objects.Categories;
import com.quavebex.ineed.rest.objects.Category;
import com.quavebex.ineed.support.INeedData;
import com.quavebex.ineed.support.Utilities;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules under the screens, on the plain JVM. */
public class RulesTest {

    @Test
    public void theCacheForgetsExpiredAndDisabledEntries() {
        CacheMap<String, String> cache = new CacheMap<>();
        cache.set("19", "plumbers");
        assertTrue(cache.contains("19"));
        assertFalse(cache.contains("21"));
        assertNull(cache.get("21"));

        // A negative expiration makes the entry expired at once: contains and get treat it as
        // absent, while get with true still returns the stored value.
        cache.setExpirationTime(-1);
        assertFalse(cache.contains("19"));
        assertNull(cache.get("19"));
        assertEquals("plumbers", cache.get("19", true));

        cache.setExpirationTime(60000);
        // Even with a 60 s expiry, a disabled cache reports no entries.
        cache.setEnabled(false);
        assertFalse(cache.contains("19"));
    }

    @Test
    public void handedOverObjectsWithTheSameHashKeepTheirOwnKeys() {
        // Both objects have hashCode 7 yet get distinct keys, so the key is not the hash itself.
        Object first = new Object() { public int hashCode() { return 7; } };
        Object second = new Object() { public int hashCode() { return 7; } };
        long firstKey = MapData.getInstance().put(first);
        long secondKey = MapData.getInstance().put(second);
        assertNotEquals(firstKey, secondKey);

        // getAndDelete returns the object and removes it, so a later get with that key gives null,
        // while the other key still holds its object.
        assertSame(second, MapData.getInstance().getAndDelete(secondKey));
        assertNull(MapData.getInstance().get(secondKey));
        assertSame(first, MapData.getInstance().getAndDelete(firstKey, Object.class));
    }

    @Test
    public void ratingsRoundToTheirImageAndOutOfRangeShowsNone() {
        // Ratings round to the nearest image, with the half going up: 4.5 gives rating_5 and 4.33
        // gives rating_4; 10 is the top, and 11, out of range, gives rating_0.
        assertEquals(R.drawable.rating_5, Utilities.getRatingDrawableId(4.5));
        assertEquals(R.drawable.rating_4, Utilities.getRatingDrawableId(4.33));
        assertEquals(R.drawable.rating_10, Utilities.getRatingDrawableId(10));
        assertEquals(R.drawable.rating_0, Utilities.getRatingDrawableId(11));
        // A name with no matching drawable yields Integer.MIN_VALUE.
        assertEquals(Integer.MIN_VALUE, Utilities.getDrawableId("90"));
    }

    @Test
    public void distancesAreHaversineKilometres() {
        // One degree of longitude on the equator is 2πR/360, about 111.2 km for an earth radius
        // near 6371 km; the same point twice gives exactly 0.
        assertEquals(111.2, Utilities.distanceInKm(0, 0, 0, 1), 0.1);
        assertEquals(0, Utilities.distanceInKm(37.9, 23.7, 37.9, 23.7), 0);
    }

    @Test
    public void categoriesAreFoundWithTheirTypeAndTwentyFourHourFilter() {
        Category plumbers = category("19", true);
        Category garages = category("39", false);
        Categories categories = new Categories();
        categories.home = Arrays.asList(plumbers, category("21", false));
        categories.car = Collections.singletonList(garages);
        INeedData.getInstance().setCategories(categories);

        // Category 39 is on the car list, so its type is 1, and 19 is on the home list, type 0;
        // get24hCategories keeps only the hour24 categories, so the home list shrinks to plumbers.
        assertSame(garages, INeedData.getInstance().getCategory("39"));
        assertEquals(1, INeedData.getInstance().getCategoryType("39"));
        assertEquals(0, INeedData.getInstance().getCategoryType("19"));
        assertEquals(Collections.singletonList(plumbers), Utilities.get24hCategories(INeedData.getInstance().getCategories(0)));
    }

    /**
     * Builds a Category with only its id and 24-hour flag set, the only fields these tests read.
     */
    private static Category category(String id, boolean hour24) {
        Category category = new Category();
        category.id = id;
        category.hour24 = hour24;
        return category;
    }
}
