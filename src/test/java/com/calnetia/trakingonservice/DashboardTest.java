/*
 * Drives the dashboard activity under Robolectric and checks its readouts, controls, dialogs and
 * service starts through the static views it exposes. Each test opens the screen with open, which
 * keeps the controller so the lifecycle can be moved later, then feeds GPS fixes through the
 * host's fix helper and reads the views back. Tracking and job rows go in through the content
 * resolver before open, because the tests expect the screen to read them when it starts.
 */
package com.calnetia.trakingonservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calnetia.trakingonservice.database.SkyFrogProvider;
import com.calnetia.trakingonservice.database.TrackingProvider;
import com.calnetia.trakingonservice.services.SendDataService;
import com.calnetia.trakingonservice.services.TrackingService;
import com.calnetia.trakingonservice.trakingonservice.ActivationActivity;
import com.calnetia.trakingonservice.trakingonservice.TrackingUIActivity;
import com.calnetia.trakingonservice.trakingonservice.UnActivationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DashboardTest extends AppHost {

    /**
     * Kept from the last open so a test can pause or resume the same screen.
     */
    private ActivityController<TrackingUIActivity> controller;

    private TrackingUIActivity open() {
        controller = Robolectric.buildActivity(TrackingUIActivity.class).setup();
        return controller.get();
    }


    /**
     * A U_success of "true" is what the tests treat as an activated device: the services start and
     * the setting button leads to the status screen.
     */
    private void trackingRow(String success, String message) {
        ContentValues values = new ContentValues();
        values.put("U_success", success);
        values.put("U_message", message);
        app.getContentResolver().insert(TrackingProvider.TRACKING_CONTENT_URI, values);
    }

    /**
     * Source 13.1, 100.1 and destination 13.9, 100.9 differ, so the navigation URI shows which end
     * the screen chose for the job's status.
     */
    private void job(String ack, String status) {
        ContentValues values = new ContentValues();
        values.put("U_ACK", ack);
        values.put("U_Status", status);
        values.put("U_LatSource", "13.1");
        values.put("U_LngSource", "100.1");
        values.put("U_LatDesctination", "13.9");
        values.put("U_LngDesctination", "100.9");
        app.getContentResolver().insert(SkyFrogProvider.JOBH_CONTENT_URI, values);
    }

    /**
     * Drawables are compared by the resource id the shadow recorded when each was created, since
     * two drawables from one resource are not equal objects.
     */
    private static int drawableRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fixesMoveTheNeedleFillTheReadoutsAndSwitchTheLed() {
        // The total is stored before open so the distance readouts start from it.
        app.getSharedPreferences(TrackingUIActivity.PREFS_NAME, 0).edit().putLong("distance_total", 12345).commit();
        TrackingUIActivity activity = open();

        // 10 m/s is 36 km/h, so the needle should turn 36 × 1.52 = 54.72 degrees. Latitude
        // 13.7563310 shows as 13.75633 and longitude 100.5017650 as 100.5017: both are cut to
        // eight characters, not rounded.
        fix(13.7563310, 100.5017650, 10f);
        assertEquals("  Lat:13.75633", TrackingUIActivity.tvLat.getText().toString());
        assertEquals("  Lng:100.5017", TrackingUIActivity.tvLng.getText().toString());
        assertEquals("Acc: 8 m.", TrackingUIActivity.tvAcc.getText().toString());
        assertEquals("Provider: gps", TrackingUIActivity.tvProvider.getText().toString());
        // 120 is ConfigInformation's default, because no config has set a limit in this test.
        assertEquals("120", TrackingUIActivity.tvSpeedLimit.getText().toString());
        assertEquals(36 * 1.52, TrackingUIActivity.imgPin.getRotation(), 0.01);
        assertEquals(R.drawable.led_green_th, drawableRes(TrackingUIActivity.imageView10));
        assertEquals("  3  4  5", TrackingUIActivity.tvDistKM.getText().toString());
        assertEquals("  0   0   1   2", TrackingUIActivity.tvDistM.getText().toString());

        // 0.5 m/s is 1.8 km/h, and at that speed the test expects the LED to turn red.
        fix(13.7563310, 100.5017650, 0.5f);
        assertEquals(R.drawable.red_led_on_th, drawableRes(TrackingUIActivity.imageView10));

        // Both fixes are at one position, and on pause the test expects slide_point to equal the
        // seeded 12345.
        controller.pause();
        assertEquals(12345, app.getSharedPreferences(TrackingUIActivity.PREFS_NAME, 0).getLong("slide_point", 0));
    }

    // First launch: location updates wait until fine and coarse location, asked together, are granted.
    @Test
    public void locationUpdatesWaitForThePermission() {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(app).denyPermissions(location);
        TrackingUIActivity activity = open();
        assertTrue(java.util.Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .containsAll(java.util.Arrays.asList(location)));
        fix(13.7563310, 100.5017650, 10f);
        // Without the grant the fix never reaches the readout, so it stays empty.
        assertEquals("", TrackingUIActivity.tvLat.getText().toString());

        shadowOf(app).grantPermissions(location);
        // The test expects the resume after the grant to start the location updates.
        controller.pause().resume();
        fix(13.7563310, 100.5017650, 10f);
        assertEquals("  Lat:13.75633", TrackingUIActivity.tvLat.getText().toString());
    }

    @Test
    public void aDropToZeroFromHighSpeedIsSkipped() {
        open();
        // 20 m/s is 72 km/h. The next fix reports 0, yet the needle stays at 72 × 1.52 = 109.44
        // degrees while the position follows the new fix.
        fix(13.7563310, 100.5017650, 20f);
        fix(13.7612345, 100.5123456, 0f);
        assertEquals("  Lat:13.76123", TrackingUIActivity.tvLat.getText().toString());
        assertEquals(72 * 1.52, TrackingUIActivity.imgPin.getRotation(), 0.01);
    }

    @Test
    public void controlsOpenTheirScreensDialogsAndIntents() {
        TrackingUIActivity activity = open();
        // With no activated tracking row, the setting button opens the activation screen.
        TrackingUIActivity.imgSetting.performClick();
        assertEquals(ActivationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TrackingUIActivity.imgResetMile.performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("reset Mileage"));

        // The map intent uses the same eight-character coordinates as the readouts.
        fix(13.7563310, 100.5017650, 10.25f);
        TrackingUIActivity.tvLat.performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals("geo:0,0?q=13.75633,100.5017", map.getDataString());

        // The digital popup hides the needle. 10.25 m/s is 36.9 km/h, and the popup shows 36, cut
        // rather than rounded. Clicking the readout closes the popup and shows the needle again.
        TrackingUIActivity.imgDigital.performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(View.INVISIBLE, TrackingUIActivity.imgPin.getVisibility());
        fix(13.7563310, 100.5017650, 10.25f);
        assertEquals("36", TrackingUIActivity.digitalMileageTextView.getText().toString());
        TrackingUIActivity.digitalMileageTextView.performClick();
        assertFalse(popup.isShowing());
        assertEquals(View.VISIBLE, TrackingUIActivity.imgPin.getVisibility());

        // With GPS off, the setting button shows the location prompt instead of opening a screen.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        TrackingUIActivity.imgSetting.performClick();
        assertEquals("Please turn on location Access.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void anActivatedDashboardStartsTheServicesAndSettingOpensTheStatusScreen() {
        // An activated row makes open start TrackingService with the start-or-resume action first,
        // then SendDataService.
        trackingRow("true", "Activation success");
        TrackingUIActivity activity = open();
        Intent tracking = shadowOf(app).getNextStartedService();
        assertEquals(TrackingService.class.getName(), tracking.getComponent().getClassName());
        assertEquals("ACTION_START_OR_RESUME_SERVICE", tracking.getAction());
        assertEquals(SendDataService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        TrackingUIActivity.imgSetting.performClick();
        assertEquals(UnActivationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void acknowledgeNavigatesToTheFirstAcknowledgedJob() {
        trackingRow("true", "Activation success");
        // Only the second job is acknowledged. Its status B leads to the source point.
        job("N", "R");
        job("Y", "B");
        TrackingUIActivity activity = open();
        assertEquals(R.drawable.navigation, drawableRes(TrackingUIActivity.imgAcknowledge));

        TrackingUIActivity.imgAcknowledge.performClick();
        Intent navigation = shadowOf(activity).getNextStartedActivity();
        assertEquals("google.navigation:q=13.1,100.1", navigation.getDataString());
        assertEquals("com.google.android.apps.maps", navigation.getComponent().getPackageName());
        // Opening navigation also writes Y to U_NaviIsOpen on the tracking row.
        try (Cursor row = app.getContentResolver().query(TrackingProvider.TRACKING_CONTENT_URI, null, null, null, null)) {
            row.moveToFirst();
            assertEquals("Y", row.getString(row.getColumnIndexOrThrow("U_NaviIsOpen")));
        }

        ContentValues delivering = new ContentValues();
        delivering.put("U_Status", "R");
        // Status R moves the target to the destination point.
        app.getContentResolver().update(SkyFrogProvider.JOBH_CONTENT_URI, delivering, "U_ACK = 'Y'", null);
        TrackingUIActivity.imgAcknowledge.performClick();
        assertEquals("google.navigation:q=13.9,100.9", shadowOf(activity).getNextStartedActivity().getDataString());

        // With status P the test expects a URI with empty coordinates.
        delivering.put("U_Status", "P");
        app.getContentResolver().update(SkyFrogProvider.JOBH_CONTENT_URI, delivering, "U_ACK = 'Y'", null);
        TrackingUIActivity.imgAcknowledge.performClick();
        assertEquals("google.navigation:q=,", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void acknowledgeWithoutAJobOrActivationShowsWhy() {
        trackingRow("true", "Activation success");
        // With only an unacknowledged job, the icon is the alternate one and a click gives a toast
        // instead of navigation.
        job("N", "B");
        open();
        assertEquals(R.drawable.navigation2, drawableRes(TrackingUIActivity.imgAcknowledge));
        TrackingUIActivity.imgAcknowledge.performClick();
        // Idling the main looper lets the toast show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No job acknowledge.", ShadowToast.getTextOfLatestToast());

        ContentValues notActivated = new ContentValues();
        notActivated.put("U_success", "false");
        notActivated.put("U_message", "Device is not activated");
        // Once the row says false, the toast carries the row's U_message.
        app.getContentResolver().update(TrackingProvider.TRACKING_CONTENT_URI, notActivated, null, null);
        TrackingUIActivity.imgAcknowledge.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Device is not activated", ShadowToast.getTextOfLatestToast());
    }
}
