package com.calnetia.trakingonservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calnetia.trakingonservice.database.TrackingProvider;
import com.calnetia.trakingonservice.model.CTranModel;
import com.calnetia.trakingonservice.services.SendDataService;
import com.calnetia.trakingonservice.services.TrackingService;
import com.calnetia.trakingonservice.trakingonservice.TrackingUIActivity;
import com.calnetia.trakingonservice.trakingonservice.UnActivationActivity;
import com.calnetia.trakingonservice.util.ConfigInfo;
import com.calnetia.trakingonservice.util.ConfigInformation;
import com.calnetia.trakingonservice.util.DataInfo;
import com.calnetia.trakingonservice.util.Utility;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatusScreenTest extends AppHost {

    /**
     * Filled by open before each controller's setup, and emptied of live screens by closeScreens.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Each screen observes the service's static LiveData with the same observers: none may outlive its test. */
    @After
    public void closeScreens() {
        screens.forEach(ActivityController::close);
    }

    // The status screen.

    @Test
    public void showsTheActivatedProfileAndKeepsTheRadioChoicesAcrossARestart() {
        // Activation must finish before the screen opens, so the screen shows the profile the
        // server returned.
        activate();
        ActivityController<UnActivationActivity> screen = open(new Intent());
        UnActivationActivity s = screen.get();
        assertEquals("ACME", text(s, R.id.tv_comID_value));
        assertEquals("Acme Logistics", text(s, R.id.tv_comname_value));
        assertEquals("HH0001", text(s, R.id.tv_hhid_value));
        // Expects the UUID readout to match what Utility reports for this device.
        assertEquals(new Utility().getUUID(), text(s, R.id.tv_uuid_value));
        assertEquals("2099-12-31", text(s, R.id.tv_expire_value));
        assertEquals("T1", text(s, R.id.tv_short_value));
        assertEquals("Yes", text(s, R.id.tv_master_value));
        assertEquals("1.11.1", text(s, R.id.tv_version_name_value));
        // The key config arrives by a fetch after open, so the test waits for it before the radio
        // clicks and the recreate.
        await(() -> "CFG-1".equals(ConfigInfo.getKeyConfig()));
        s.findViewById(R.id.radioChkoff).performClick();
        s.findViewById(R.id.radioChkGG).performClick();

        // recreate destroys and rebuilds the activity, so the checks below see what the screen
        // restores, not what it held in memory.
        s = screen.recreate().get();

        assertEquals("CFG-1", text(s, R.id.tv_key_config_value));
        assertTrue(checked(s, R.id.radioChkoff));
        assertFalse(checked(s, R.id.radioChkon));
        assertTrue(checked(s, R.id.radioChkGG));
        assertFalse(checked(s, R.id.radioChkMT));
    }

    @Test
    public void refreshFetchesConfigAndDeviceStatus() {
        activate();
        synchronized (server) {
            // Changed before open, so the fetch the screen makes on opening already reads T2.
            handheld().addProperty("shortname", "T2");
        }
        UnActivationActivity s = open(new Intent()).get();
        await(() -> "T2".equals(DataInfo.getShortName()) && "CFG-1".equals(ConfigInfo.getKeyConfig()));
        synchronized (server) {
            JsonObject config = company().getAsJsonObject("config");
            config.addProperty("speedLimit", 70);
            config.addProperty("refCode", "CFG-2");
            handheld().addProperty("shortname", "T3");
            handheld().addProperty("master", false);
        }

        // The edits above change the speed limit, key config, short name and master flag together,
        // so one refresh must bring all four.
        s.findViewById(R.id.btn_refresh).performClick();

        await(() -> "CFG-2".equals(ConfigInfo.getKeyConfig()) && "T3".equals(DataInfo.getShortName()));
        // ConfigInformation reads the shared stored limit: 70 here instead of its default of 120.
        assertEquals(70, new ConfigInformation().getSpeedLimit());
        assertFalse(ConfigInfo.isMaster());
    }

    @Test
    public void theFirstVisitAfterActivationOffersTheUrlUpdate() {
        activate();
        ActivityController<UnActivationActivity> screen = open(new Intent());

        // The flag is awaited because the test expects it to be stored only after the work the
        // click starts.
        click(dialog("อัพเดทสำเร็จ"));
        await(() -> "1".equals(row("KEY_CHECK_EDIT_URL")));
        screen.recreate();

        // Once KEY_CHECK_EDIT_URL is 1, a rebuilt screen no longer offers the update.
        assertNull(dialog("อัพเดทสำเร็จ"));
    }

    @Test
    public void refreshConfigStoresFreshUrlsAndRunsTheLicenceCheck() {
        activate();
        UnActivationActivity s = open(new Intent()).get();
        SharedPreferences urls = app.getSharedPreferences("UrlPreferencesTracking", 0);
        // A stale value, so the check below proves the refresh wrote a new one.
        urls.edit().putString("BASESOAP", "http://stale").commit();

        s.findViewById(R.id.btn_refresh_config).performClick();

        await(() -> dialog("อัพเดทข้อมูลสำเร็จ") != null);
        // The stored base is the server URL followed by the company path /c/ACME.
        String base = server.url() + "/c/ACME";
        assertEquals(base, urls.getString("BASESOAP", null));
        assertEquals(server.socket().port(), urls.getInt("POSTSOCKET", 0));
        assertEquals("HH0001", urls.getString("HHID", null));
        assertEquals(base, row("KEY_BASE_SOAP"));
        assertEquals("1", row("KEY_CHECK_EDIT_URL"));
        assertEquals("true", row("U_success"));
        // The app then reports its version name 1.11.1 to the server. The test reads it under the
        // lock that guards the server's state.
        await(() -> "1.11.1".equals(serverValue(() -> handheld().has("version") ? handheld().get("version").getAsString() : null)));
    }

    // Unactivation.

    @Test
    public void unactivateClearsTheActivationStopsTheServicesAndShowsTheDashboard() {
        activate();
        UnActivationActivity s = open(new Intent()).get();

        s.findViewById(R.id.btn_unactive).performClick();
        // After confirming, the test expects the dashboard to start, the server to mark the
        // activation inactive, the row to hold false, the URL settings to be emptied and both
        // services to be stopped.
        click(dialog("คุณต้องการออกจากการลงทะเบียนใช่หรือไม่่"));

        await(() -> started(TrackingUIActivity.class));
        assertFalse(serverValue(() -> handheld().getAsJsonObject("activation").get("active").getAsBoolean()));
        assertEquals("false", new CTranModel(app).getTrackingModel().getU_success());
        assertTrue(app.getSharedPreferences("UrlPreferencesTracking", 0).getAll().isEmpty());
        List<String> stopped = new ArrayList<>();
        // Drains every stopped-service intent, so the check holds whatever order the services
        // stopped in.
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            stopped.add(i.getComponent().getClassName());
        }
        assertTrue(stopped.containsAll(Arrays.asList(TrackingService.class.getName(), SendDataService.class.getName())));
        assertTrue(s.isFinishing());
    }

    @Test
    public void theServersMessageIsShownWhenUnactivationIsRefused() {
        activate();
        UnActivationActivity s = open(new Intent()).get();
        synchronized (server) {
            // The server already holds the activation as inactive, so the test expects its refusal
            // message as a dialog.
            handheld().getAsJsonObject("activation").addProperty("active", false);
        }

        s.findViewById(R.id.btn_unactive).performClick();
        click(dialog("คุณต้องการออกจากการลงทะเบียนใช่หรือไม่่"));

        await(() -> dialog("Device is not activated") != null);
    }

    @Test
    public void theExpiredLicencePromptSendsTheUnactivation() {
        activate();
        // The checkLicense extra makes the screen open with the expired-licence prompt.
        open(new Intent().putExtra("checkLicense", true));

        click(dialog("ExprieLicense"));

        await(() -> started(TrackingUIActivity.class));
        assertFalse(serverValue(() -> handheld().getAsJsonObject("activation").get("active").getAsBoolean()));
    }

    // Location permission.

    @Test
    public void missingLocationPermissionIsAskedAndGrantingRestartsTheService() {
        activate();
        // Denied after activation, so the screen finds no location permission when it opens.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        UnActivationActivity s = open(new Intent()).get();

        ShadowActivity.PermissionsRequest asked = shadowOf(s).getLastRequestedPermission();
        assertEquals(0, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // From Android 11 a request that also names background location is refused as a whole.
        assertFalse(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION));
        // Clearing first means the next service taken is the one the grant starts, not one from
        // the screen's opening.
        shadowOf(app).clearStartedServices();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The test calls the callback itself, with request code 0 and every permission granted.
        s.onRequestPermissionsResult(0, asked.requestedPermissions, granted);

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(TrackingService.class.getName(), service.getComponent().getClassName());
        assertEquals("ACTION_START_OR_RESUME_SERVICE", service.getAction());
    }

    // The branches the jobs rest on.

    @Test
    public void aDeviceTheServerMarksInactiveEndsNotActivated() {
        // DeviceStatus answers status false for a disabled handheld, refcode 00007 for an
        // activation the server no longer holds.
        for (String mark : new String[] {"status", "activation"}) {
            // Each pass activates afresh, because the previous pass ended with the device not
            // activated.
            activate();
            synchronized (server) {
                JsonObject target = mark.equals("status") ? handheld() : handheld().getAsJsonObject("activation");
                // The status pass sets the handheld's status to false. The activation pass sets
                // the activation's active flag to false.
                target.addProperty(mark.equals("status") ? "status" : "active", false);
            }
            ActivityController<UnActivationActivity> screen = open(new Intent());

            await(() -> "false".equals(new CTranModel(app).getTrackingModel().getU_success()));
            // Closing here keeps this screen from running beside the next pass's screen.
            screen.close();
            synchronized (server) {
                // Re-enabling the handheld lets the next pass activate. The activation pass's flag
                // stays false, since nothing runs after it.
                handheld().addProperty("status", true);
            }
        }
    }

    @Test
    public void licenceCheckRefcodesShowTheirDialogs() {
        activate();
        UnActivationActivity s = open(new Intent()).get();
        synchronized (server) {
            // The test expects a different udid on the activation to bring refcode 00002.
            handheld().getAsJsonObject("activation").addProperty("udid", "another-device");
        }

        // 00002: the message only.
        s.findViewById(R.id.btn_refresh_config).performClick();
        await(() -> dialog("HHID is in use on another device") != null);
        click(dialog("HHID is in use on another device"));
        // started drains the started-activity queue, so the later check sees only activities
        // started after this point.
        assertFalse(started(TrackingUIActivity.class));
        // A message-only answer leaves the stored company in place.
        assertEquals("ACME", DataInfo.getCompanyID());

        // 00004: an expired licence clears the activation and leads to the dashboard.
        synchronized (server) {
            handheld().getAsJsonObject("activation").addProperty("udid", DEVICE_ID);
            // With the udid restored, that check passes, and the past expiry date brings 00004.
            company().addProperty("licenseExpire", "2000-01-01");
        }
        s.findViewById(R.id.btn_refresh_config).performClick();
        await(() -> dialog("License expired") != null);
        // The activation is cleared, so the company id becomes - and the row's success becomes
        // false, before the dialog is acknowledged.
        assertEquals("-", DataInfo.getCompanyID());
        assertEquals("false", new CTranModel(app).getTrackingModel().getU_success());
        click(dialog("License expired"));
        assertTrue(started(TrackingUIActivity.class));
    }

    /** Activates ACME / HH0001 through the app's own activation screen. */
    private void activate() {
        activate("ACME", "HH0001");
        // A successful activation moves on to the status screen, so its start marks the end of
        // activation.
        await(() -> started(UnActivationActivity.class));
        // and the handheld info that follows it (the model as btname) has been stored, so that it
        // cannot overwrite a test's later change
        String device = Build.MODEL + " V" + Build.VERSION.RELEASE;
        await(() -> device.equals(serverValue(() -> handheld().get("btname").getAsString())));
    }

    private ActivityController<UnActivationActivity> open(Intent intent) {
        // The controller is added before setup, so it is still closed if setup throws.
        ActivityController<UnActivationActivity> controller = Robolectric.buildActivity(UnActivationActivity.class, intent);
        screens.add(controller);
        return controller.setup();
    }

    /** Whether an activity of the class was started, taking the started intents up to it. */
    private boolean started(Class<?> activity) {
        // Takes intents off the application's queue, so each is seen by one call only. An intent
        // with no component is skipped.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) return true;
        }
        return false;
    }

    /** The showing alert dialog with this title or message, or null. */
    private static AlertDialog dialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ProgressDialog is itself an AlertDialog, so it is excluded. Dialogs shown earlier
            // but dismissed since are skipped too.
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
                AlertDialog a = (AlertDialog) d;
                // String.valueOf turns a missing title or message into "null", so a missing one
                // never matches an ordinary text.
                if (text.equals(String.valueOf(shadowOf(a).getTitle())) || text.equals(String.valueOf(shadowOf(a).getMessage()))) return a;
            }
        }
        return null;
    }

    private static void click(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(UnActivationActivity s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    private static boolean checked(UnActivationActivity s, int id) {
        return ((RadioButton) s.findViewById(id)).isChecked();
    }

    private String row(String column) {
        try (Cursor c = app.getContentResolver().query(TrackingProvider.TRACKING_CONTENT_URI, null, null, null, null)) {
            // The first tracking row's value, or null when the table is empty. A column missing
            // from the table throws.
            return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow(column)) : null;
        }
    }

    private JsonObject company() {
        // The ACME company inside the server's live state, which the tests' edits change directly.
        return server.state().getAsJsonObject("companies").getAsJsonObject("ACME");
    }

    private JsonObject handheld() {
        // The first handheld listed for ACME, which the tests treat as HH0001.
        return company().getAsJsonArray("handhelds").get(0).getAsJsonObject();
    }

    private <T> T serverValue(java.util.function.Supplier<T> read) {
        // Takes the same lock the tests hold while editing the server's state.
        synchronized (server) {
            return read.get();
        }
    }
}
