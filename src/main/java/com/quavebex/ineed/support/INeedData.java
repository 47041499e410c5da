/*
 * Keeps the categories loaded for the current language and, per category id, the professionals
 * fetched for it, in one process-wide instance. Lookups by id go through the home categories, then
 * the car ones. setProfessionals stores a list and stamps each entry with its distance from the
 * given location; updateProfessionalsDistance can redo that later on the cached list.
 */
package com.quavebex.ineed.support;

import android.location.Location;

import com.quavebex.ineed.library.CacheMap;
import com.quavebex.ineed.rest.objects.Categories;
import com.quavebex.ineed.rest.objects.Category;
import com.quavebex.ineed.rest.objects.Professional;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide cache of what the API returned: the categories of the current language and, per
 * category id, its professionals.
 */
public class INeedData {

    private static INeedData mINeedData;

    private Categories mCategories;
    private CacheMap<String, List<Professional>> mProfessionals = new CacheMap<>();

    private INeedData() { }

    public static synchronized INeedData getInstance() {
        if (mINeedData == null) {
            mINeedData = new INeedData();
        }
        return mINeedData;
    }

    public void setCategories(Categories categories) {
        mCategories = categories;
    }

    /**
     * 0 gives the home categories, 1 the car ones; an empty list before any were loaded.
     */
    public List<Category> getCategories(int type) {
        if (mCategories == null) {
            // A fresh empty list each time, so a caller adding to it changes nothing here.
            return new ArrayList<>();
        }
        // Any type other than 1 gives the home list.
        return type == 1 ? mCategories.car : mCategories.home;
    }

    public Category getCategory(String id) {
        // Home is searched before car, so an id in both resolves to the home entry; the result is
        // null when no category matches.
        for (int type = 0; type <= 1; type++) {
            for (Category category : getCategories(type)) {
                if (category.id.equals(id)) {
                    return category;
                }
            }
        }
        return null;
    }

    /**
     * 1 for a car category, else 0.
     */
    public int getCategoryType(String id) {
        for (Category category : getCategories(1)) {
            if (category.id.equals(id)) {
                return 1;
            }
        }
        // An unknown id, like a home one, gives 0.
        return 0;
    }

    public boolean containsProfessionals(String categoryId) {
        return mProfessionals.contains(categoryId);
    }

    public void setProfessionals(String categoryId, List<Professional> professionals, Location location) {
        mProfessionals.set(categoryId, professionals);
        updateProfessionalsDistance(categoryId, location);
    }

    public List<Professional> getProfessionals(String categoryId) {
        return mProfessionals.get(categoryId, true);
    }

    public Professional getProfessional(String professionalId, String categoryId) {
        for (Professional professional : getProfessionals(categoryId)) {
            if (professional.id.equals(professionalId)) {
                return professional;
            }
        }
        return null;
    }

    /**
     * Sets each user_distance from the location; without one the distances stay as they are.
     */
    public List<Professional> updateProfessionalsDistance(String categoryId, Location location) {
        List<Professional> professionals = getProfessionals(categoryId);
        if (location != null) {
            for (Professional professional : professionals) {
                // The objects in the cached list are changed in place, so any list already handed
                // out sees the new distances.
                professional.user_distance = Utilities.distanceInKm(location.getLatitude(), location.getLongitude(),
                        professional.address.latitude, professional.address.longitude);
            }
        }
        return professionals;
    }
}
