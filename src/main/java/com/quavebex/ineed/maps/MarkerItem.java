/*
 * Wraps a Professional as a point for the map clustering library, taking its position from the
 * address coordinates when it is constructed. The title joins name and surname with a space, and
 * the snippet is the category title. The same professional added under different categories
 * therefore shows different snippets.
 */
package com.quavebex.ineed.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.quavebex.ineed.rest.objects.Category;
import com.quavebex.ineed.rest.objects.Professional;

/**
 * A custom cluster item
 */
public class MarkerItem implements ClusterItem {
    /**
     * Final and set once from the address, so the item's place on the map never changes after
     * construction.
     */
    private final LatLng mPosition;
    private String mTitle;
    private String mSnippet;
    private Professional mProfessional;
    private int mPositionInList;

    public MarkerItem(Professional professional, Category category) {
        mPosition = new LatLng(professional.address.latitude, professional.address.longitude);
        // A null name or surname shows as the text "null", because string concatenation converts
        // it.
        mTitle = professional.name + " " + professional.surname;
        mSnippet = category.title;
        mProfessional = professional;
        // -1 when no list position is given.
        mPositionInList = -1;
    }

    public MarkerItem(Professional professional, Category category, int positionInList) {
        mPosition = new LatLng(professional.address.latitude, professional.address.longitude);
        mTitle = professional.name + " " + professional.surname;
        mSnippet = category.title;
        mProfessional = professional;
        mPositionInList = positionInList;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public Professional getProfessional() {
        return mProfessional;
    }
}
