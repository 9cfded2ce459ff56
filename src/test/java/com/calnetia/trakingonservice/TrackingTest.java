/*
 * Robolectric tests that run the tracking app's services, its content provider and TCPManager
 * against the host's server, which answers HTTP from its JSON state and collects tracking lines on
 * a socket. Most tests call activate() before startTracking(), because the server refuses config
 * to a handheld that is not active on this device, and startTracking() blocks until that config
 * arrives. Each test records the service controllers it starts so stopServices can destroy them. A
 * MediaPlayer create listener collects every player so sounds can be checked by resource. The Room
 * database is opened lazily and closed after each test.
 */
package com.calnetia.trakingonservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import androidx.room.Room;

import com.calnetia.trakingonservice.database.TrackingProvider;
import com.calnetia.trakingonservice.db.RunDAO;
import com.calnetia.trakingonservice.db.RunOffline;
import com.calnetia.trakingonservice.db.RunningDatabase;
import com.calnetia.trakingonservice.services.SendDataService;
import com.calnetia.trakingonservice.services.TrackingService;
import com.calnetia.trakingonservice.trakingonservice.UnActivationActivity;
import com.calnetia.trakingonservice.util.ConfigInformation;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import timber.log.Timber;

public class TrackingTest extends AppHost {

    /**
     * Every tracking line for HH0001 of ACME begins with this prefix; tests check the rest through
     * the flag before ",ts,##", which is 1 for a line sent online and 0 for one stored offline.
     */
    private static final String HEAD = "SM,ACME,HH0001," + DEVICE_ID + ",A100,";

    /**
     * battery test removes the first entry itself so that a second start reads a new sticky
     * battery state.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();
    /**
     * Synchronized because players may be created on service threads while the test reads the
     * list; players() also locks it while streaming, since iterating a synchronized list needs the
     * lock.
     */
    private final List<ShadowMediaPlayer> players = Collections.synchronizedList(new ArrayList<>());
    /**
     * Null until dao() first runs; stopServices closes it only if it was opened.
     */
    private RunningDatabase db;

    @Before
    public void listenForPlayers() {
        // Set before each test so even the players a service makes in onCreate are captured.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void stopServices() {
        // Destroying the services ends their timers and listeners before the next test starts.
        services.forEach(ServiceController::destroy);
        if (db != null) db.close();
    }

    // A fix when online goes to the socket and the provider; the service runs in the foreground until stopped.
    @Test
    public void onlineFixIsSentAndSavedWhileTheServiceRunsInTheForeground() {
        activate();
        TrackingService service = startTracking();

        fix(13.75, 100.52, 10f);

        // Waits up to 5000 ms for one line on the server's socket; the line is sent, not stored,
        // because the device is online.
        String line = server.socket().awaitLines(1, 5000).get(0);
        assertTrue(line, line.startsWith(HEAD) && line.contains(",13.75,100.52,") && line.endsWith(",1,ts,##"));
        // The provider row is updated asynchronously, so this polls instead of reading once.
        await(() -> "13.75".equals(tracked("U_lat")));
        assertEquals("100.52", tracked("U_lng"));

        Notification foreground = shadowOf(service).getLastForegroundNotification();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The foreground notification must use the app's channel, and that channel must also be
        // registered with NotificationManager.
        assertEquals(BaseApplication.NOTIFICATION_CHANNEL_ID, foreground.getChannelId());
        assertEquals(BaseApplication.NOTIFICATION_CHANNEL_ID, nm.getNotificationChannel(foreground.getChannelId()).getId());
        // The elapsed text sits in notification id 1; waiting for it to change and then expecting
        // 1 to 9 seconds shows the clock ticks from zero.
        String shown = elapsed(nm);
        await(() -> !shown.equals(elapsed(nm)));
        assertTrue(elapsed(nm), elapsed(nm).matches("00:00:0[1-9]"));

        // The stop action goes straight to the running instance, with start id 2 after the first
        // start's 1.
        service.onStartCommand(new Intent(app, TrackingService.class).setAction("ACTION_STOP_SERVICE"), 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    // ACTION_STOP_SERVICE ends the elapsed-time clock and the battery timer.
    @Test
    public void stopEndsTheClockAndTheBatteryTimer() {
        // java.util.Timer names its threads "Timer-N", so taking a snapshot first leaves only the
        // timers this service start creates.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        activate();
        TrackingService service = startTracking();
        List<Thread> timers = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().startsWith("Timer-")).collect(Collectors.toList());
        assertFalse(timers.isEmpty());

        service.onStartCommand(new Intent(app, TrackingService.class).setAction("ACTION_STOP_SERVICE"), 0, 2);
        // Idling 200 ms lets the stop take effect; if the value has not moved after 2 more idle
        // seconds, the clock has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Long stoppedAt = TrackingService.Companion.getTimeRunInMillis().getValue();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(stoppedAt, TrackingService.Companion.getTimeRunInMillis().getValue());
        // Cancelled timers end their threads, which may take a moment, hence the poll.
        await(() -> timers.stream().noneMatch(Thread::isAlive));
    }

    // When the alarm's player cannot be made, the service still runs and sends.
    @Test
    public void theServiceRunsWithoutItsAlarmPlayer() {
        // No data source has media info, so the shadow cannot set up the alarm's player.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> null);
        activate();
        startTracking();

        fix(13.75, 100.52, 30f);

        assertEquals(1, server.socket().awaitLines(1, 5000).size());
    }

    // Offline (no active network, then one without capabilities) the line is stored in Room and not sent.
    @Test
    public void offlineFixesAreStoredInsteadOfSent() {
        activate();
        startTracking();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);

        // First fix: no active network at all.
        shadowOf(cm).setDefaultNetworkActive(false);
        fix(13.75, 100.52, 10f);
        shadowOf(cm).setDefaultNetworkActive(true);
        // Second fix: a network is active but reports null capabilities, which must also count as
        // offline.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), null);
        fix(13.76, 100.53, 10f);

        // Both fixes must end up as rows, and the short wait below shows the socket received
        // nothing.
        await(() -> stored().size() == 2);
        for (String line : stored()) {
            assertTrue(line, line.startsWith(HEAD) && line.endsWith(",0,ts,##"));
        }
        assertTrue(server.socket().awaitLines(1, 500).isEmpty());
    }

    // The alarm plays above the speed limit from the server's config (90), not at it.
    @Test
    public void speedAlarmPlaysAboveTheLimitOnly() {
        activate();
        startTracking();
        // The first player made for R.raw.silent is the alarm this test watches.
        ShadowMediaPlayer alarm = players(R.raw.silent).get(0);
        AudioManager am = app.getSystemService(AudioManager.class);
        // When the alarm plays, the music stream is raised to this maximum, so the checks below
        // rely on the starting volume being lower.
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Read as metres per second, 25 gives 25 × 3.6 = 90 km/h, exactly the limit, so no alarm;
        // 25.5 gives 91.8 km/h, above it.
        fix(13.75, 100.52, 25f);
        // The line carries the limit from the fetched config as 90.0.
        assertTrue(server.socket().awaitLines(1, 5000).get(0).contains(",90.0,"));
        assertNotEquals(State.STARTED, alarm.getState());
        assertNotEquals(max, am.getStreamVolume(AudioManager.STREAM_MUSIC));

        fix(13.76, 100.53, 25.5f);
        assertEquals(State.STARTED, alarm.getState());
        assertEquals(max, am.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    // A low battery plays the battery sound three times; a charging one does not.
    @Test
    public void batterySoundPlaysWhenLowButNotWhileCharging() {
        activate();
        // Level 10 on scale 100 is 10 percent, but plugged into AC, so the service counts it as
        // charging.
        battery(10, android.os.BatteryManager.BATTERY_PLUGGED_AC);
        startTracking();
        assertTrue(players(R.raw.battery).isEmpty());
        // Destroys and drops the first service so the next start reads the unplugged state.
        services.remove(0).destroy();

        battery(10, 0);
        startTracking();
        // A player counts as played once its state leaves PREPARED; three battery players must
        // reach that.
        await(() -> players(R.raw.battery).stream().filter(p -> p.getState() != State.PREPARED).count() == 3);
    }

    // A device the server marks inactive is unactivated by the status check and sends nothing more.
    @Test
    public void deviceMarkedInactiveIsUnactivatedAndSendsNothing() {
        activate();
        // state() must be read and changed while holding the server's lock; only the status flag
        // flips, so activation still stands.
        synchronized (server) {
            JsonObject acme = server.state().getAsJsonObject("companies").getAsJsonObject("ACME");
            acme.getAsJsonArray("handhelds").get(0).getAsJsonObject().addProperty("status", false);
        }
        startTracking();
        // The status check writes "false" to U_success when the server reports the handheld
        // inactive.
        await(() -> "false".equals(tracked("U_success")));

        fix(13.75, 100.52, 10f);

        // The fix still updates the provider row, but it is neither sent nor stored.
        await(() -> "13.75".equals(tracked("U_lat")));
        assertTrue(server.socket().awaitLines(1, 500).isEmpty());
        assertTrue(stored().isEmpty());
    }

    // Stored lines reach tracking/offline and are removed.
    @Test
    public void storedLinesAreUploadedAndRemoved() {
        // Two well-formed lines that pass the server's checks: each starts with "SM," and ends
        // with "##".
        List<String> lines = List.of(HEAD + "1,,13.75,100.52,0,0,0,1,3,2,0,5,0,ts,##",
                HEAD + "2,,13.76,100.53,0,0,0,2,3,2,0,5,0,ts,##");
        lines.forEach(line -> dao().insertOffline(new RunOffline(line)));

        // SendDataService is started directly, with no activation, to upload whatever Room holds.
        services.add(Robolectric.buildService(SendDataService.class).create().startCommand(0, 1));

        await(() -> dao().getAllOffline().isEmpty());
        // The server keeps lines in arrival order, so equality also checks that the upload order
        // matches the insert order.
        assertEquals(lines, server.offlineLines());
    }

    // Rows the server refuses stay stored.
    @Test
    public void linesTheServerRefusesAreKept() {
        List<String> log = Collections.synchronizedList(new ArrayList<>());
        // Captures Timber messages so the test can wait for the service to log the server's 400.
        Timber.Tree tree = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                log.add(message);
            }
        };
        Timber.plant(tree);
        try {
            // This row fails the server's check for "SM," and "##", so the whole upload is
            // answered with 400.
            dao().insertOffline(new RunOffline("not a tracking line"));

            services.add(Robolectric.buildService(SendDataService.class).create().startCommand(0, 1));

            await(() -> log.contains("SendDataService : 400"));
            // The refused row must still be in Room after the 400.
            assertEquals(1, dao().getAllOffline().size());
            assertTrue(server.offlineLines().isEmpty());
        } finally {
            // Uprooted in finally so the tree does not catch messages from later tests.
            Timber.uproot(tree);
        }
    }

    // Another app reads, inserts and updates the shared tracking row.
    @Test
    public void otherAppsInsertUpdateAndQueryTheTrackingRow() {
        // The provider must be exported, or other apps could not reach the tracking row.
        assertTrue(app.getPackageManager().resolveContentProvider("com.calnetia.trackingprovider", 0).exported);
        ContentResolver resolver = app.getContentResolver();
        Uri tracks = Uri.parse("content://com.calnetia.trackingprovider/tracks");
        ContentValues row = new ContentValues();
        row.put("U_HHID", "HH0001");
        row.put("U_NaviIsOpen", "N");
        resolver.insert(tracks, row);
        ContentValues change = new ContentValues();
        change.put("U_NaviIsOpen", "Y");

        // With no selection, the update applies to the single row inserted above and reports one
        // row changed.
        assertEquals(1, resolver.update(tracks, change, null, null));

        try (Cursor c = resolver.query(tracks, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("HH0001", c.getString(c.getColumnIndexOrThrow("U_HHID")));
            assertEquals("Y", c.getString(c.getColumnIndexOrThrow("U_NaviIsOpen")));
        }
    }

    // One line over TCP, reported on the main thread; a refused port reports the error.
    @Test
    public void tcpManagerSendsALineOrReportsTheRefusal() throws Exception {
        // Each result records whether the callback ran on the main thread, then the outcome and
        // message.
        List<String> results = new ArrayList<>();
        TCPManager.SendCallback callback = new TCPManager.SendCallback() {
            @Override
            public void onSuccess(String message) {
                results.add((Looper.myLooper() == Looper.getMainLooper()) + " ok " + message);
            }

            @Override
            public void onFailed(String errorMessage) {
                results.add((Looper.myLooper() == Looper.getMainLooper()) + " failed " + errorMessage);
            }
        };

        TCPManager.getInstance().send("127.0.0.1", server.socket().port(), "SM,ACME,##", callback);
        await(() -> results.size() == 1);
        assertEquals("true ok Success", results.get(0));
        assertEquals(List.of("SM,ACME,##"), server.socket().awaitLines(1, 5000));

        // the connection ends after the line
        try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            peer.setSoTimeout(5000);
            TCPManager.getInstance().send("127.0.0.1", peer.getLocalPort(), "SM,ACME,##", callback);
            try (Socket connection = peer.accept()) {
                connection.setSoTimeout(5000);
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                assertEquals("SM,ACME,##", in.readLine());
                // A null second read shows TCPManager closed the connection after the single line.
                assertNull(in.readLine());
            }
        }
        await(() -> results.size() == 2);

        // Binding and then closing frees a port nobody listens on, so the connection is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        TCPManager.getInstance().send("127.0.0.1", closed.getLocalPort(), "SM,ACME,##", callback);
        await(() -> results.size() == 3);
        // The refusal reaches onFailed as a ConnectException, again on the main thread.
        assertTrue(results.get(2), results.get(2).startsWith("true failed java.net.ConnectException"));
    }

    /** Activates HH0001 of ACME through the app's own activation screen. */
    private void activate() {
        Activity screen = activate("ACME", "HH0001");
        // A successful activation screen starts UnActivationActivity, so its launch marks the
        // device as active.
        await(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(UnActivationActivity.class.getName());
        });
    }

    /** Starts the service as the app does and waits for its first config fetch (speed limit 90). */
    private TrackingService startTracking() {
        // Built with the same start action the app uses; start id 1 is the one later stop commands
        // follow.
        ServiceController<TrackingService> controller = Robolectric.buildService(TrackingService.class,
                new Intent(app, TrackingService.class).setAction("ACTION_START_OR_RESUME_SERVICE")).create().startCommand(0, 1);
        services.add(controller);
        // The stored speed limit becomes 90 only after the first config reply has been saved.
        await(() -> new ConfigInformation().getSpeedLimit() == 90);
        return controller.get();
    }


    private void battery(int level, int plugged) {
        // A sticky broadcast, so a service started later still reads this level and plug state
        // when it registers.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, level)
                .putExtra(android.os.BatteryManager.EXTRA_SCALE, 100)
                .putExtra(android.os.BatteryManager.EXTRA_PLUGGED, plugged));
    }

    private String tracked(String column) {
        try (Cursor c = app.getContentResolver().query(TrackingProvider.TRACKING_CONTENT_URI, null, null, null, null)) {
            // Gives null when the provider has no row yet, which the awaits treat as not done.
            return c != null && c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow(column)) : null;
        }
    }

    private String elapsed(NotificationManager nm) {
        return shadowOf(nm).getNotification(1).extras.getString(Notification.EXTRA_TEXT);
    }

    private RunDAO dao() {
        if (db == null) {
            // The services write and read stored lines in this database, so its name must match
            // theirs; main-thread queries are allowed because the tests call the DAO directly.
            db = Room.databaseBuilder(app, RunningDatabase.class, "database-name").allowMainThreadQueries().build();
        }
        return db.getRunDao();
    }

    private List<String> stored() {
        // Each stored row's text is in offlineJson, the raw tracking line.
        return dao().getAllOffline().stream().map(run -> run.offlineJson).collect(Collectors.toList());
    }

    private List<ShadowMediaPlayer> players(int resId) {
        synchronized (players) {
            // Matches on the resource a player was created from, so sounds can be told apart.
            return players.stream().filter(p -> p.getSourceResId() == resId).collect(Collectors.toList());
        }
    }
}
