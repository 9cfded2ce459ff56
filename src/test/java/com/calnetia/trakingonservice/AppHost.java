package com.calnetia.trakingonservice;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.calnetia.trakingonservice.database.SkyFrogProvider;
import com.calnetia.trakingonservice.stubs.CompanyServer;
import com.calnetia.trakingonservice.stubs.JobProvider;
import com.calnetia.trakingonservice.trakingonservice.ActivationActivity;
import com.calnetia.trakingonservice.util.GetConfigPre;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host of every test: a device with an id, location permission, the delivery app's job
 * provider and the company server stand-in, which the app reaches through its own URL settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    protected static final String DEVICE_ID = "a1b2c3d4e5f60718";

    protected Application app;
    protected CompanyServer server;
    private long fixNanos;

    @Before
    public void setUpHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // GetConfigPre is a process-wide singleton holding the preferences of the first test's app.
        java.lang.reflect.Field instance = GetConfigPre.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Robolectric.setupContentProvider(JobProvider.class, SkyFrogProvider.AUTHORITY);
        try (InputStream seed = getClass().getResourceAsStream("/seed.json")) {
            server = CompanyServer.start(new String(seed.readAllBytes(), StandardCharsets.UTF_8));
        }
        // The app reads the server's address from its stored URL settings, as after a set-up.
        app.getSharedPreferences("UrlPreferencesTracking", 0).edit()
                .putString("NASESKYFRIGMOBILE", server.url())
                .putString("BASENODEAPI", server.url())
                .commit();
    }

    @After
    public void tearDownHost() {
        server.stop();
    }

    /** Types a company code and HHID into the activation screen and presses its button. */
    protected ActivationActivity activate(String company, String hhid) {
        ActivationActivity screen = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edt_companycode)).setText(company);
        ((EditText) screen.findViewById(R.id.edt_hhid)).setText(hhid);
        screen.findViewById(R.id.btn_active).performClick();
        return screen;
    }

    /** A GPS fix, 6 s after the last one (the app asks for one every 5 s), delivered to the app. */
    protected void fix(double lat, double lng, float metersPerSecond) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setSpeed(metersPerSecond);
        location.setAccuracy(8);
        location.setTime(System.currentTimeMillis());
        fixNanos += 6_000_000_000L;
        location.setElapsedRealtimeNanos(fixNanos);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, moving its clock on, until the condition holds or 10 s have passed. */
    protected void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
