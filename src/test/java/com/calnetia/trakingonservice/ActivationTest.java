/*
 * Drives activation end to end under Robolectric. Each test types a company code and HHID through
 * AppHost.activate, follows every started screen with next, and checks both what the app stored
 * and the server's record of the handheld. Depending on the answer, activation either opens the
 * status screen directly or first opens QR_ScanTruck_Regis_Login, which updates and registers a
 * known handheld or creates an unknown one. Server state is read under a lock on server and
 * copied, and every wait runs the main looper through await.
 */
package com.calnetia.trakingonservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnetia.trakingonservice.database.TrackingProvider;
import com.calnetia.trakingonservice.model.CTranModel;
import com.calnetia.trakingonservice.model.TrackingModel;
import com.calnetia.trakingonservice.trakingonservice.ActivationActivity;
import com.calnetia.trakingonservice.trakingonservice.UnActivationActivity;
import com.calnetia.trakingonservice.util.DataInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

/**
 * Puts AnyGeocoder behind every Geocoder in these tests, so address lookups answer from
 * AnyGeocoder.answer.
 */
@Config(shadows = ActivationTest.AnyGeocoder.class)
public class ActivationTest extends AppHost {

    /**
     * Text of the registration prompt that the QR screen shows after a successful save and after a
     * skip.
     */
    private static final String REGISTER_NOW = "คุณต้องการลงทะเบียนเข้าใช้งานหรือไม่ ?";

    /** Robolectric's ShadowGeocoder keeps its answer per Geocoder; the app makes its own, so this answers all. */
    @Implements(Geocoder.class)
    public static class AnyGeocoder {
        /**
         * Static, so one list serves every Geocoder the app creates and keeps whatever a test last
         * assigned; it is empty at first.
         */
        static List<Address> answer = List.of();

        /**
         * Ignores the coordinates and the limit, so the address found never depends on the fix.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            return answer;
        }
    }

    // ---- activation without truck registration

    @Test
    public void activationStoresProfileAndOpensStatusScreen() {
        next(activate("ACME", "HH0001"), UnActivationActivity.class);

        // The tracking row stores the success flag as the string "true" next to the HHID.
        TrackingModel row = new CTranModel(app).getTrackingModel();
        assertEquals("true", row.getU_success());
        assertEquals("HH0001", row.getU_HHID());
        assertEquals("ACME", DataInfo.getCompanyID());
        assertEquals("HH0001", DataInfo.getHHID());
        // Activation also writes the HHID and the company name from the server into the file named
        // state.
        SharedPreferences state = app.getSharedPreferences("state", 0);
        assertEquals("HH0001", state.getString("HHID", null));
        assertEquals("Acme Logistics", state.getString("CompanyName", null));
        // Each base URL is server.url() followed by /c/ and the company code.
        String base = server.url() + "/c/ACME";
        SharedPreferences urls = app.getSharedPreferences("UrlPreferencesTracking", 0);
        assertEquals(base, urls.getString("NASESKYFRIGMOBILE", null));
        assertEquals(base, urls.getString("BASENODEAPI", null));
        assertEquals(server.socket().port(), urls.getInt("POSTSOCKET", 0));
        // The same base reaches the row TrackingProvider shares, read back through the content
        // resolver.
        try (Cursor c = app.getContentResolver().query(TrackingProvider.TRACKING_CONTENT_URI,
                new String[] {"KEY_BASE_SKYFROG_MOBILE"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(base, c.getString(0));
        }
        JsonObject act = handheld("ACME", "HH0001").getAsJsonObject("activation");
        assertTrue(act.get("active").getAsBoolean());
        // udid carries DEVICE_ID, the ANDROID_ID that AppHost put into the secure settings.
        assertEquals(DEVICE_ID, act.get("udid").getAsString());
        // then the handheld info goes out with this device's model as btname
        String device = Build.MODEL + " V" + Build.VERSION.RELEASE;
        // The handheld info goes out after the screen change, hence the wait; model X with release
        // 13 would give btname "X V13".
        await(() -> device.equals(handheld("ACME", "HH0001").get("btname").getAsString()));
    }

    // ---- known handheld: update, register the truck, activate from the extras

    @Test
    public void knownHandheldIsUpdatedRegisteredAndActivated() {
        // The fix is at 13.75, 100.49 and the geocoder answers 13.7563, 100.5018; the truck checks
        // below show that the registered position is the address's.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(13.75);
        fix.setLongitude(100.49);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(1);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        Address place = new Address(Locale.getDefault());
        place.setLatitude(13.7563);
        place.setLongitude(100.5018);
        AnyGeocoder.answer = List.of(place);

        QR_ScanTruck_Regis_Login qr = Robolectric.buildActivity(QR_ScanTruck_Regis_Login.class,
                next(activate("TRUCKCO", "HH2001"), QR_ScanTruck_Regis_Login.class)).setup().get();
        EditText comp = qr.findViewById(R.id.QR_Edit_Comp);
        // The form fills from the handheld lookup and then locks, so a disabled company field
        // marks the load as done.
        await(() -> !comp.isEnabled());
        assertEquals("TRUCKCO", comp.getText().toString());
        assertEquals("HH2001", text(qr, R.id.QR_Edit_HHID));
        // Hub and car type show as id:name pairs.
        assertEquals("H1:North hub", text(qr, R.id.QR_Edit_HUB));
        assertEquals("80:6 wheels", text(qr, R.id.QR_Edit_Cartype));
        assertEquals("70-1111", text(qr, R.id.QR_Edit_Vehicle_No));
        assertFalse(qr.findViewById(R.id.QR_Edit_HUB).isEnabled());

        ((EditText) qr.findViewById(R.id.QR_Edit_Vehicle_No)).setText("70-2222");
        qr.findViewById(R.id.btn_QrTruckScan_Save).performClick();
        press(qrDialog(REGISTER_NOW), DialogInterface.BUTTON_POSITIVE);
        // The edited vehicle number reaches the server as the handheld's tag.
        assertEquals("70-2222", handheld("TRUCKCO", "HH2001").get("tag").getAsString());

        Intent back = next(qr, ActivationActivity.class);
        JsonObject truck = handheld("TRUCKCO", "HH2001").getAsJsonObject("truck");
        assertEquals(13.7563, truck.get("lat").getAsDouble(), 1e-9);
        assertEquals(100.5018, truck.get("lng").getAsDouble(), 1e-9);
        // The QR screen returns to activation with update_int 1 and the HHID in hhid_edt.
        assertEquals(1, back.getIntExtra("update_int", 0));
        assertEquals("HH2001", back.getStringExtra("hhid_edt"));

        // Building ActivationActivity from those extras activates without typing and ends on the
        // status screen.
        next(Robolectric.buildActivity(ActivationActivity.class, back).setup().get(), UnActivationActivity.class);
        assertTrue(handheld("TRUCKCO", "HH2001").getAsJsonObject("activation").get("active").getAsBoolean());
        assertEquals("true", new CTranModel(app).getTrackingModel().getU_success());
    }

    // ---- new handheld: create, server errors listed, fixed, created

    @Test
    public void newHandheldIsCreatedAfterTheServersErrors() {
        QR_ScanTruck_Regis_Login qr = Robolectric.buildActivity(QR_ScanTruck_Regis_Login.class,
                next(activate("TRUCKCO", "HH2002"), QR_ScanTruck_Regis_Login.class)).setup().get();
        // HH2002 is unknown, so the lookup ends in a prompt to create it; its positive button
        // brings up the spinners.
        press(qrDialog("คุณต้องการสร้างใหม่หรือไม่ ?"), DialogInterface.BUTTON_POSITIVE);
        Spinner hub = qr.findViewById(R.id.Spinner_Edit_HUB);
        Spinner type = qr.findViewById(R.id.Spinner_Edit_Cartype);
        assertEquals(2, hub.getCount());
        assertEquals("H2:South hub", hub.getItemAtPosition(1));
        assertEquals("60:10 wheels", type.getItemAtPosition(1));
        hub.setSelection(1);
        type.setSelection(1);
        ((EditText) qr.findViewById(R.id.QR_Edit_Vehicle_No)).setText("71-0002");
        ((EditText) qr.findViewById(R.id.QR_Edit_Deliver)).setText("Boon");
        EditText shortName = qr.findViewById(R.id.QR_Edit_ShortName);
        // N1 is a short name the server already holds, so this first save is refused.
        shortName.setText("N1");

        qr.findViewById(R.id.btn_QrTruckScan_Save).performClick();
        // The refusal repeats the server's numbered error list in brackets, and nothing is
        // created.
        press(qrDialog("ไม่สามารถสร้างได้ : [(1) Short name already used]"), DialogInterface.BUTTON_POSITIVE);
        assertNull(handheld("TRUCKCO", "HH2002"));

        shortName.setText("N2");
        qr.findViewById(R.id.btn_QrTruckScan_Save).performClick();
        qrDialog(REGISTER_NOW);
        // Only the id before the colon is sent: H2:South hub gives H2, and 60:10 wheels gives 60.
        JsonObject created = handheld("TRUCKCO", "HH2002");
        assertEquals("H2", created.get("groupid").getAsString());
        assertEquals("60", created.get("speedlimitid").getAsString());
        assertEquals("N2", created.get("shortname").getAsString());
    }

    // ---- the checks of the activation screen

    @Test
    public void shortHhidIsRejectedWithoutARequest() {
        // HH001 has five characters, one short of the six required, so the check shows a toast and
        // no progress dialog opens.
        activate("ACME", "HH001");
        assertEquals("Required min 6 degit!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noNetworkIsReported() {
        // Without an active network the screen stops at its own check, before any dialog.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activate("ACME", "HH0001");
        assertEquals("Internet Unavailable!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unknownCompanyAsksForARecheck() {
        activate("NOSUCH", "HH0001");
        assertEquals("Re-check Company code or HHID", alertMessage());
    }

    @Test
    public void outdatedVersionAsksForTheUpdate() {
        // The server's answer for this company brings the update alert instead of activation.
        activate("OLDAPP", "HH9001");
        assertEquals("Please Update Version", alertMessage());
    }

    @Test
    public void refusedActivationShowsTheServersMessage() {
        // The live record is changed under the lock on server, the same lock handheld takes while
        // copying.
        synchronized (server) {
            handheldLive("ACME", "HH0001").addProperty("status", false);
        }
        activate("ACME", "HH0001");
        assertEquals("Device is inactive", alertMessage());
        // A refused activation leaves the tracking row's success flag null.
        assertNull(new CTranModel(app).getTrackingModel().getU_success());
    }

    @Test
    public void saveWithAnEmptyRequiredFieldSendsNothing() {
        Intent open = new Intent().putExtra("company", "TRUCKCO").putExtra("hhid", "HH2001");
        QR_ScanTruck_Regis_Login qr = Robolectric.buildActivity(QR_ScanTruck_Regis_Login.class, open).setup().get();
        EditText deliverer = qr.findViewById(R.id.QR_Edit_Deliver);
        // Waiting for the lookup to fill the deliverer field keeps the load from refilling it
        // after the test clears it.
        await(() -> deliverer.length() > 0);
        deliverer.setText("");
        qr.findViewById(R.id.btn_QrTruckScan_Save).performClick();
        qrDialog("กรุณากรอกข้อมูลให้ครบ!");
        // btname keeps its seeded value, so the empty field stopped the save before any update.
        assertEquals("Anan", handheld("TRUCKCO", "HH2001").get("btname").getAsString());
    }

    // ---- requests that fail: an HTTP error has no body, and each screen handles it as a failure

    @Test
    public void httpErrorsDuringActivationAreFailuresNotCrashes() {
        // unavailable makes the server fail the given paths with an HTTP error; this activation
        // only has to close its progress dialog.
        server.unavailable("/Systems/ServiceUrl2/NOSUCH");
        activate("NOSUCH", "HH0001");
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        await(() -> !wait.isShowing());

        // after the activation, the handheld update and then its lookup fail
        server.unavailable("/TruckRegister/UpdateHandheld");
        next(activate("ACME", "HH0001"), UnActivationActivity.class);
        // A failed handheld update still lets activation reach the status screen, and the failure
        // is logged under VSEND.
        await(() -> logged("VSEND", "v-send failed"));
        server.unavailable("/TruckRegister/ValidateHandheld");
        next(activate("ACME", "HH0001"), UnActivationActivity.class);
        // The failed lookup shows up in the SEND_PHONE_INFO log as a NullPointerException, while
        // activation still reaches the status screen.
        await(() -> logged("SEND_PHONE_INFO", "java.lang.NullPointerException"));
    }

    @Test
    public void failuresOfAKnownHandheldsRegistrationAreReported() {
        Intent open = new Intent().putExtra("company", "TRUCKCO").putExtra("hhid", "HH2001");
        QR_ScanTruck_Regis_Login qr = Robolectric.buildActivity(QR_ScanTruck_Regis_Login.class, open).setup().get();
        // Waits for the form to finish loading before the two registration paths are made to fail.
        await(() -> !qr.findViewById(R.id.QR_Edit_Comp).isEnabled());
        server.unavailable("/TruckRegister/UpdateHandheld", "/TruckRegister/ActivateTruck");

        qr.findViewById(R.id.btn_QrTruckScan_Save).performClick();
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        await(() -> "ไม่สามารถอัพเดทได้".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog is closed by the time the update failure toast shows.
        assertFalse(wait.isShowing());

        // Skip, then Yes without a known position: nothing is sent, and the user is told
        qr.findViewById(R.id.btn_QrTruckScan_Cancel).performClick();
        press(qrDialog(REGISTER_NOW), DialogInterface.BUTTON_POSITIVE);
        assertEquals("ไม่สามารถลงทะเบียนได้", ShadowToast.getTextOfLatestToast());

        // with a position, the refused ActivateTruck is reported
        Address place = new Address(Locale.getDefault());
        place.setLatitude(13.7563);
        place.setLongitude(100.5018);
        AnyGeocoder.answer = List.of(place);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(1);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        QR_ScanTruck_Regis_Login again = Robolectric.buildActivity(QR_ScanTruck_Regis_Login.class, open).setup().get();
        await(() -> !again.findViewById(R.id.QR_Edit_Comp).isEnabled());
        // The same failure text is already the latest toast, so without this reset the wait below
        // would pass at once.
        ShadowToast.reset();
        again.findViewById(R.id.btn_QrTruckScan_Cancel).performClick();
        press(qrDialog(REGISTER_NOW), DialogInterface.BUTTON_POSITIVE);
        await(() -> "ไม่สามารถลงทะเบียนได้".equals(ShadowToast.getTextOfLatestToast()));
        // The refused call leaves no truck on the server's record.
        assertNull(handheld("TRUCKCO", "HH2001").get("truck"));
    }

    @Test
    public void failedLookupAndCreateAreReported() {
        Intent open = new Intent().putExtra("company", "TRUCKCO").putExtra("hhid", "HH2002");
        QR_ScanTruck_Regis_Login qr = Robolectric.buildActivity(QR_ScanTruck_Regis_Login.class, open).setup().get();
        press(qrDialog("คุณต้องการสร้างใหม่หรือไม่ ?"), DialogInterface.BUTTON_POSITIVE);
        ((EditText) qr.findViewById(R.id.QR_Edit_Vehicle_No)).setText("71-0002");
        ((EditText) qr.findViewById(R.id.QR_Edit_Deliver)).setText("Boon");
        ((EditText) qr.findViewById(R.id.QR_Edit_ShortName)).setText("N2");
        // ValidateHandheld fails only from here on, after the create prompt, so just the next
        // screen's lookup sees it.
        server.unavailable("/Handheld/Create", "/TruckRegister/ValidateHandheld");

        qr.findViewById(R.id.btn_QrTruckScan_Save).performClick();
        await(() -> "ไม่สามารถสร้างได้".equals(ShadowToast.getTextOfLatestToast()));
        // A failed create shows a toast and closes the QR screen.
        assertTrue(qr.isFinishing());

        Robolectric.buildActivity(QR_ScanTruck_Regis_Login.class, open).setup();
        await(() -> "ไม่สามารถโหลดข้อมูลได้".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- helpers

    private static boolean logged(String tag, String start) {
        // Matches by prefix, since a failure message can carry more text after its start.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(start));
    }

    private Intent next(Activity from, Class<?> expected) {
        // peek leaves the intent in place so the wait can poll; get then takes it, so a later next
        // sees only newer starts.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The message of the android.app.AlertDialog shown next (not the progress dialog). */
    private String alertMessage() {
        // ProgressDialog extends android.app.AlertDialog, so the wait passes over it while only
        // the progress dialog is showing.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The showing appcompat AlertDialog of the QR screen, checked for its message. */
    private androidx.appcompat.app.AlertDialog qrDialog(String message) {
        // appcompat's AlertDialog is not an android.app.AlertDialog, so ShadowAlertDialog misses
        // it; the latest Dialog is taken instead, and its message is read from the
        // android.R.id.message view.
        await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        return (androidx.appcompat.app.AlertDialog) d;
    }

    private void press(androidx.appcompat.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling runs what the click posted, so the click's next dialog or request has started
        // when this returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private JsonObject handheld(String company, String hhid) {
        synchronized (server) {
            JsonObject h = handheldLive(company, hhid);
            // Copying under the lock hands the test a snapshot that the server cannot change while
            // it is read.
            return h == null ? null : h.deepCopy();
        }
    }

    private JsonObject handheldLive(String company, String hhid) {
        // Returns the live object, so changes to it and reads of it belong under the server lock.
        for (JsonElement e : server.state().getAsJsonObject("companies").getAsJsonObject(company)
                .getAsJsonArray("handhelds")) {
            if (e.getAsJsonObject().get("hhid").getAsString().equals(hhid)) return e.getAsJsonObject();
        }
        return null;
    }
}
