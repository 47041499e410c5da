/*
 * Both overloads build an ordinary Snackbar and recolour its action text orange before returning
 * it for setAction and show.
 */
package com.quavebex.ineed.support;

import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.quavebex.ineed.R;

/**
 * Snackbars in the app's colours.
 */
public class INeedSnackbar {

    public static Snackbar make(View view, int text, int duration) {
        return colour(Snackbar.make(view, text, duration));
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return colour(Snackbar.make(view, text, duration));
    }

    private static Snackbar colour(Snackbar snackbar) {
        // The colour is resolved from the snackbar's own context.
        return snackbar.setActionTextColor(ContextCompat.getColor(snackbar.getContext(), R.color.orange));
    }
}
