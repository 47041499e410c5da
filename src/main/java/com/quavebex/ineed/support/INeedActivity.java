/*
 * Base class for the app's screens. attachBaseContext gives each screen a context in the saved
 * language before its views exist, and flagClick stores a new language and restarts a screen so
 * the language takes effect. Subclasses report request outcomes through internetNotFound and
 * internetFound and wrap requests in showProgressDialog and dismissProgressDialog. setupNavigation
 * must run after setContentView, on a layout holding drawerLayout and navigationList;
 * closeNavigation does nothing before it.
 */
package com.quavebex.ineed.support;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.quavebex.ineed.R;
import com.quavebex.ineed.adapters.NavigationAdapter;
import com.quavebex.ineed.library.LocaleHelper;
import com.quavebex.ineed.support.objects.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: the saved language, one progress dialog, messages and the drawer.
 */
public abstract class INeedActivity extends AppCompatActivity {

    private ProgressDialog mProgressDialog;
    private DrawerLayout mDrawerLayout;

    @Override
    protected void attachBaseContext(Context base) {
        // Swapping the context here, before onCreate, makes every string and layout resolve in the
        // chosen language.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    public abstract void internetNotFound();

    public abstract void internetFound();

    /**
     * One dialog per screen, so a second call while it shows changes nothing and one dismiss
     * closes it.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            // Not cancelable, so only dismissProgressDialog closes it and the user cannot back out
            // of a running request.
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Not cancelable, so only the OK button closes it, running the listener when one is given.
     */
    public void showMessage(int message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this, R.style.CustomAlertDialog)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, onClickListener)
                .show();
    }

    /**
     * The drawer of the layout, listing the menu items 1 to 4, opens from the toolbar's button.
     */
    public void setupNavigation(Toolbar toolbar, INeedActivity activity) {
        mDrawerLayout = findViewById(R.id.drawerLayout);

        List<MenuItem> items = new ArrayList<>();
        // Positions 1 to 4 are handed to Utilities, which supplies each entry's icon and title.
        for (int i = 1; i <= 4; i++) {
            items.add(new MenuItem(Utilities.menuItemIcon(i), Utilities.menuItemTitle(i)));
        }

        RecyclerView navigation = findViewById(R.id.navigationList);
        navigation.setLayoutManager(new LinearLayoutManager(this));
        navigation.setAdapter(new NavigationAdapter(items, activity));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }

    public void closeNavigation() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawers();
        }
    }

    /**
     * Stores the language and opens the given screen again, now in that language.
     */
    public void flagClick(String language, Class<?> activity) {
        LocaleHelper.setLanguage(this, language);
        startActivity(new Intent(this, activity));
        // finish drops the screen built in the old language from the back stack.
        finish();
    }
}
