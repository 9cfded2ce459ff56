/*
 * Checks a set of app helpers against fixed inputs: the two DateFormatUtil classes and the two
 * DateTime classes are run side by side with the same inputs and expectations, then the battery,
 * distance and permission functions in ExtensionKt, and finally GetConfigPre reading its URL bases
 * from shared preferences. The app context and the server whose URL appears in the last test come
 * from AppHost.
 */
package com.calnetia.trakingonservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.BatteryManager;

import com.calnetia.trakingonservice.util.ExtensionKt;
import com.calnetia.trakingonservice.util.GetConfigPre;

import org.junit.Test;

import java.util.Date;

public class UtilitiesTest extends AppHost {

    @Test
    public void dateFormatUtilsCompactATimestampAndGiveEmptyForBadInput() {
        assertEquals("261217090534", com.calnetia.trakingonservice.util.DateFormatUtil.parseDateToyyMMddkkmmss("2026-12-17 09:05:34"));
        assertEquals("261217090534", com.calnetia.trakingonservice.services.DateFormatUtil.parseDateToyyMMddkkmmss("2026-12-17 09:05:34"));
        // The 00:30 input expects "00" as the hour, so midnight must come out as 00 and not 24.
        assertEquals("261217003000", com.calnetia.trakingonservice.util.DateFormatUtil.parseDateToyyMMddkkmmss("2026-12-17 00:30:00"));
        assertEquals("261217003000", com.calnetia.trakingonservice.services.DateFormatUtil.parseDateToyyMMddkkmmss("2026-12-17 00:30:00"));
        // A date in another layout, here day/month/year with slashes, must give an empty string
        // rather than throw.
        assertEquals("", com.calnetia.trakingonservice.util.DateFormatUtil.parseDateToyyMMddkkmmss("17/12/2026"));
        assertEquals("", com.calnetia.trakingonservice.services.DateFormatUtil.parseDateToyyMMddkkmmss("17/12/2026"));
    }

    @Test
    public void dateTimesRunAClockAndGiveTheMinutesPartOfADifference() throws Exception {
        // in the hour after midnight
        com.calnetia.trakingonservice.DateTime clock = new com.calnetia.trakingonservice.DateTime(2026, 11, 17, 0, 5, 30);
        // Month 11 comes out as "12" below, so both constructors take a zero-based month.
        com.calnetia.trakingonservice.model.DateTime modelClock = new com.calnetia.trakingonservice.model.DateTime(2026, 11, 17, 0, 5, 30);
        Thread.sleep(1500);
        // The pattern accepts seconds 32 to 39, so starting from :30 each clock must have moved on
        // by at least two seconds during the 1.5 s pause; the upper bound allows for slow runs.
        // The date is passed as the message so a failure shows the actual value.
        assertTrue(clock.getDate(), clock.getDate().matches("2026-12-17 00:05:3[2-9]"));
        assertTrue(modelClock.getDate(), modelClock.getDate().matches("2026-12-17 00:05:3[2-9]"));
        // Stops each clock's timer so it does not keep ticking after this test.
        clock.getTimer().cancel();
        modelClock.getTimer().cancel();

        Date login = new Date(0);
        // Here "now" is 26 h 5 min 30 s after "login", 1565.5 minutes in total. The expected 5
        // shows that only the minutes field of the difference is returned, with days, hours and
        // seconds dropped.
        Date now = new Date((26 * 60 + 5) * 60_000L + 30_000L);
        assertEquals(5, new com.calnetia.trakingonservice.DateTime().MinDifferentDateTime(login, now));
        assertEquals(5, new com.calnetia.trakingonservice.model.DateTime().MinDifferentDateTime(login, now));
        // A null login time must give 0 rather than throw.
        assertEquals(0, new com.calnetia.trakingonservice.DateTime().MinDifferentDateTime(null, now));
        assertEquals(0, new com.calnetia.trakingonservice.model.DateTime().MinDifferentDateTime(null, now));
    }

    /**
     * Sends a sticky battery broadcast with level 3 on a scale of 4, which is 75 %, and the given
     * plugged state, so later reads of the battery see it.
     */
    private void battery(int plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 3).putExtra(BatteryManager.EXTRA_SCALE, 4)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }

    @Test
    public void extensionsReadBatteryDistanceAndPermission() {
        // Before any battery broadcast has been sent, the percentage is expected to be -1.
        assertEquals(-1f, ExtensionKt.getBatteryPct(app), 0);
        battery(0);
        assertEquals(75f, ExtensionKt.getBatteryPct(app), 0);
        assertFalse(ExtensionKt.isPowerConnected(app));
        battery(BatteryManager.BATTERY_PLUGGED_AC);
        // While plugged into AC, the test expects the same 75 % to come back with its sign
        // flipped.
        assertEquals(-75f, ExtensionKt.getBatteryPct(app), 0);
        assertTrue(ExtensionKt.isPowerConnected(app));

        // The distance is in meters: 534.9 is truncated to "534 meters", not rounded, and 1534 m
        // becomes "1.53 Km" with two decimals.
        assertEquals("0 Km", ExtensionKt.getDistanceInKm("", 0.0));
        assertEquals("534 meters", ExtensionKt.getDistanceInKm("", 534.9));
        assertEquals("1.53 Km", ExtensionKt.getDistanceInKm("", 1534.0));

        assertTrue(ExtensionKt.hasLocationPermission(app));
        // Denying only coarse location is enough to turn the check false, so that permission is
        // required.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertFalse(ExtensionKt.hasLocationPermission(app));
    }

    @Test
    public void getConfigPreBuildsUrlsFromStoredBasesOrDefaultsAndClears() {
        // commit() writes the preferences synchronously, so the values are stored before
        // getInstance reads them.
        app.getSharedPreferences("UrlPreferencesTracking", 0).edit()
                .putString("BASESKYFROG", "http://127.0.0.1:9").putString("BASESOCKET", "127.0.0.1")
                .putInt("POSTSOCKET", 7000).commit();
        GetConfigPre config = GetConfigPre.getInstance();
        // The mobile base is expected from the test server's URL plus "/api/", not from the stored
        // BASESKYFROG value.
        assertEquals(server.url() + "/api/", config.getBaseSkyfrogMobile());
        assertEquals("http://127.0.0.1:9/store/", config.getBaseSkyfrog());
        assertEquals("127.0.0.1", config.getSocket());
        assertEquals(7000, config.getSocketPort());
        // Interface and SOAP bases were not seeded, so these are the built-in defaults.
        assertEquals("https://interface.trackhub.example/POD/api/", config.getBaseInterface());
        assertEquals("http://soap.trackhub.example/webservice.asmx?WSDL", config.getSoap());

        // After clear, the mobile base and the socket port fall back to their defaults, here port
        // 1301.
        config.clear();
        assertEquals("http://mobile.trackhub.example/api/", config.getBaseSkyfrogMobile());
        assertEquals(1301, config.getSocketPort());
    }
}
