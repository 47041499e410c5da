/*
 * Follows the rating reminder from a phone call to the rating popup. Tapping a phone stores the
 * professional's id and category in SharedPreferencesStorage and adds the id to a set. It then
 * dials when a dialer resolves and schedules an alarm a day later that targets LocalService.
 * LocalService posts a notification whose intent opens SplashScreen with the notification extra,
 * and MainActivity then shows a popup that offers the rating and the store page. Without a dialer
 * the numbers are listed in a dialog instead.
 */
package com.quavebex.ineed;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.quavebex.ineed.library.SharedPreferencesStorage;
import com.quavebex.ineed.notification.LocalService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Before
    public void setUp() throws IOException {
        App.up();
    }

    /**
     * The app's shared storage, read back to see what a call left there.
     */
    private static SharedPreferencesStorage storage() {
        return SharedPreferencesStorage.getInstance(App.app());
    }

    /** A dialer is installed. */
    private static void dialer() {
        // Registers an activity for ACTION_DIAL on tel:, so the package manager reports a dialer;
        // tests that skip this see none.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(App.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")), dialer);
    }

    @Test
    public void callingStoresTheProfessionalDialsAndSchedulesTheReminderADayLater() {
        dialer();
        ResultsActivity results = App.plumbers();

        // Nikos has two numbers: the app asks which.
        App.row(App.list(results), 0).findViewById(R.id.imageViewItemPhone).performClick();
        // Two numbers open a choice dialog; its positive button confirms the choice, which dials
        // 2101234567.
        AlertDialog which = (AlertDialog) ShadowDialog.getLatestDialog();
        which.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        Intent dial = App.started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:2101234567", dial.getDataString());
        // The call is stored as the professional to rate later: id 101 in category 19.
        assertEquals("101", storage().get("professional_id", ""));
        assertEquals("19", storage().get("professional_cat_id", ""));

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) results.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // The alarm must fire about a day from now: 24 h is 86,400,000 ms, and the lower bound of
        // 86,000,000 allows 400 s between scheduling and this line.
        long day = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue(day > 86_000_000 && day <= 86_400_000);
        // The alarm's PendingIntent targets LocalService, which posts the reminder.
        assertEquals(LocalService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Giorgos' two numbers are one: the profile's phone dials it at once.
        App.row(App.list(results), 2).findViewById(R.id.resultItem).performClick();
        App.next(ProfileActivity.class).findViewById(R.id.imageViewPhone).performClick();
        assertEquals("tel:2104111222", App.started().getDataString());
        // Each called professional's id is added to the set stored under professionals, so after
        // these two calls it holds 101 and 103.
        assertEquals(new HashSet<>(Arrays.asList("101", "103")), storage().get("professionals", new HashSet<String>()));
    }

    @Test
    public void withoutADialerTheNumbersAreListed() {
        ResultsActivity results = App.plumbers();
        // Row 1 has a single number; with no dialer installed it is shown as text in a dialog and
        // no activity starts, yet the professional is still stored.
        App.row(App.list(results), 1).findViewById(R.id.imageViewItemPhone).performClick();

        AlertDialog numbers = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Mobile: 6907654321", ((TextView) numbers.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(App.app()).getNextStartedActivity());
        assertEquals("102", storage().get("professional_id", ""));
    }

    @Test
    public void theReminderNotificationLeadsToTheRatingPopupOnce() {
        // handleIntent runs the service's work on the test thread, which is what posts the
        // notification.
        Robolectric.buildIntentService(LocalService.class).handleIntent();
        App.idle();
        Notification notification = shadowOf((NotificationManager) App.app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        Intent splash = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("notification", false));

        // MainActivity shows the rating popup; its negative button opens the app's store page.
        MainActivity main = App.main();
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.quavebex.ineed", App.started().getDataString());

        // Clearing ShadowDialog means any dialog from the second MainActivity would be seen; none
        // is, so the popup does not come back by itself.
        ShadowDialog.reset();
        App.main();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(main.isFinishing());

        // Opened with the extra, the popup shows once, not again when the user comes back.
        ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class,
                new Intent(App.app(), MainActivity.class).putExtra("notification", true)).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ShadowDialog.reset();
        // The same activity goes through pause, stop, restart, start and resume with the same
        // intent, and no second popup appears.
        opened.pause().stop().restart().start().resume();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void rateProfessionalOpensTheProfileOfTheOneCalled() {
        // These stored values are what a call followed by the reminder leaves behind, so
        // MainActivity shows the popup as soon as it is built.
        storage().set("professional_cat_id", "19");
        storage().set("professional_id", "103");
        storage().set("notification", true);
        App.main();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The profile opens only after a delay, hence the wait for a started activity.
        App.waitFor(() -> shadowOf(App.app()).peekNextStartedActivity() != null);
        ProfileActivity profile = App.next(ProfileActivity.class);
        assertEquals("Giorgos Ioannou", App.text(profile, R.id.professionalName));
    }
}
