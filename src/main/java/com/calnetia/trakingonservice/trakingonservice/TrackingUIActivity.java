/*
 * Shows a live driving dashboard fed by fused location updates. Each fix reaches the static
 * updateView, which turns speed into a needle angle, splits the stored odometer value into digits,
 * shows coordinates and accuracy, and steps a scrolling strip; the callback also switches an LED
 * between green and red. Updates are requested in onCreate and onResume and removed in onPause and
 * onDestroy, while distM is saved to preferences in onPause and read back in onResume. Views,
 * counters and the popup flag are static and shared with updateView. Buttons open activation
 * screens, a digital speed popup, navigation to the acknowledged job, and a map at the current
 * position.
 */
package com.calnetia.trakingonservice.trakingonservice;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.calnetia.trakingonservice.R;
import com.calnetia.trakingonservice.database.SkyFrogProvider;
import com.calnetia.trakingonservice.database.TrackingProvider;
import com.calnetia.trakingonservice.manager.Contextor;
import com.calnetia.trakingonservice.model.CTranModel;
import com.calnetia.trakingonservice.other.TrackingUtility;
import com.calnetia.trakingonservice.services.SendDataService;
import com.calnetia.trakingonservice.services.TrackingService;
import com.calnetia.trakingonservice.util.ConfigInformation;
import com.calnetia.trakingonservice.util.Connectivity;
import com.calnetia.trakingonservice.util.DBHelper;
import com.calnetia.trakingonservice.util.Utility;

import java.util.List;
import java.util.Locale;

import dagger.hilt.android.AndroidEntryPoint;
import timber.log.Timber;

/**
 * Extends the Hilt-generated base class, so the annotation and the Hilt_ superclass name must stay
 * in step.
 */
@AndroidEntryPoint
public class TrackingUIActivity extends Hilt_TrackingUIActivity {

    /**
     * Filled lazily by getInstance; onCreate never assigns it.
     */
    private static TrackingUIActivity instance = null;
    public static final String PREFS_NAME = "MyPrefsFile";

    /**
     * Static so that the static updateView can reach them; initInstance rebinds them on every
     * onCreate, so they point at the layout of the most recently created activity.
     */
    public static TextView tvSpeedLimit, tvAcc, tvLat, tvLng, tvDistKM, tvDistM, tvProvider;
    public static ImageView imgPin, imgSpot, imgDashboard, imageView4, imageView7, imgAcknowledge, imageView10;
    public static ImageButton imgResetMile, imgSetting, imgDigital;

    /**
     * Asked for all at once in onCreate; onRequestPermissionsResult reads grant slots 0 and 1, so
     * fine location must stay first and storage second.
     */
    String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Must equal the case label checked in onRequestPermissionsResult.
     */
    int permsRequestCode = 200;

    private static ConfigInformation configInformation;

    /**
     * Odometer value whose decimal digits updateView copies into distN; read from "distance_total"
     * in onResume and written in onPause.
     */
    private static long distM;
    /**
     * Digits of distM with the least significant first, so distN[0] is the units digit; 20 slots
     * exceed the 19 digits a positive long can have.
     */
    private static int[] distN = new int[20];
    /**
     * st_com is the strip direction (0 moves j up, 1 moves j down, 2 holds); i is the needle
     * bitmap angle set in initDashboard; j is the strip position, kept in 0..887 and scrolled as j
     * - 444.
     */
    private static int st_com = 1, i = 0, j = 0;
    /**
     * Speeds in km/h; OldSpeed is the last accepted reading and is used to filter sudden drops to
     * zero.
     */
    private static double OldSpeed, Gps_speed;
    /**
     * Set from the "KEY" extra in onNewIntent.
     */
    private static String key;
    /**
     * Built from the Application in onCreate before checkServiceRunning, which reads the stored
     * tracking record through it.
     */
    public CTranModel cTranModel;
    DBHelper mHelper;
    private LinearLayout layout;
    private PopupWindow popupWindow;
    /**
     * True while the digital speed popup is open; it blocks a second popup and gates updateView's
     * writes to digitalMileageTextView.
     */
    private static boolean popup2st;
    public static TextView digitalMileageTextView;

    /**
     * First eight characters of the latest coordinates, used by IntentToGGMap; they stay null
     * until the first fix reaches updateView.
     */
    private static String LAT, LNG;
    public static String LOCATION_RECEIVER = "com.calnetia.tracking.LOCATION_RECEIVER";
    public static String LED_RECEIVER = "com.calnetia.tracking.LED_RECEIVER";

    SharedPreferences pref;
    final String PREF_NAME_URL = "UrlPreferencesTracking";

    SharedPreferences.Editor editor;
    SharedPreferences sp;
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private int LOCATION_ACCESS_REQUEST = 1001;
    private int IGNORE_OPTIMIZATION_REQUEST = 1002;
    private boolean connected = false;
    String allow_perm2 = "";
    /**
     * High-accuracy fixes every 5 s nominally, accepted as often as every 2 s, batched for at most
     * 2 s, and without waiting for an accurate first fix.
     */
    LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 5000)
            .setWaitForAccurateLocation(false)
            .setMinUpdateIntervalMillis(2000)
            .setMaxUpdateDelayMillis(2000).build();

    /**
     * Runs on the main looper, as registered in updateLocationTracking, so it may touch views
     * directly.
     */
    private final LocationCallback callback = new LocationCallback() {
        @Override
        public void onLocationAvailability(@NonNull LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
        }


        @Override
        public void onLocationResult(@NonNull LocationResult locationResult) {
            super.onLocationResult(locationResult);
            List<Location> locationList = locationResult.getLocations();
            // A batch is ordered oldest to newest, so only the newest fix is used and older ones
            // in the same batch are dropped.
            Location location = locationList.isEmpty() ? null : locationList.get(locationList.size() - 1);
            if (location != null) {
                updateView(location);

                // Check speed zone to LED Green/Red
                if (location.getSpeed() * 3.6 > 2) {
                    // getSpeed is in m/s and times 3.6 gives km/h; for example 0.5 m/s is 1.8 km/h
                    // and gives red, while 1 m/s is 3.6 km/h and gives green.
                    updateViewLED(1);
                } else {
                    updateViewLED(0);
                }
            }
        }
    };

    /**
     * Returns an object built here with its constructor, not the activity the system created.
     */
    public static TrackingUIActivity getInstance() {
        if (instance == null) {
            instance = new TrackingUIActivity();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traking_ui);

        // Keeps the display awake while this screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mHelper = new DBHelper(this);

        cTranModel = new CTranModel(getApplication());
        pref = this.getSharedPreferences("user_details", Context.MODE_PRIVATE);

        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(
                getApplicationContext());

        checkServiceRunning();

        //TODO: Permission Control
        requestPermissions(perms, permsRequestCode);

        //URL preferences
        sp = Contextor.getInstance().getContext().getSharedPreferences(PREF_NAME_URL, MODE_PRIVATE);
        editor = sp.edit();

        //Initial parameter config
        configInformation = new ConfigInformation();

        //Re instance an object
        initInstance();
        //Initial Dashboard Analog mile & net direction
        initDashboard();

        layout = new LinearLayout(this);

        tvAcc.setText("");
        tvLat.setText("");
        tvLng.setText("");
        tvProvider.setText("");
        // distN is static, so a new activity in the same process shows the digits left by the last
        // update; in a fresh process they are all zeros.
        tvDistKM.setText("  " + distN[2] + "  " + distN[1] + "  " + distN[0]);
        tvDistM.setText("  " + distN[6] + "   " + distN[5] + "   " + distN[4] + "   " + distN[3]);

        //TODO: Action Click Button [Reset mileage]
        imgResetMile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                resetMile();
            }
        });

        //TODO: Action Click Button [Setting]
        imgSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // With GPS off, a dialog is shown instead; otherwise the stored U_success chooses
                // the screen, and a null value counts as false.
                if (!new Connectivity().isGpsEnabled(getApplicationContext())) {
                    checkGps();
                } else {
                    CTranModel cTranModel = new CTranModel(getApplicationContext());
                    // parseBoolean gives true only for "true" in any letter case, so any other
                    // stored text opens ActivationActivity.
                    boolean isSuccess = Boolean.parseBoolean(cTranModel.getTrackingModel().getU_success() == null ? "false" : cTranModel.getTrackingModel().getU_success());
                    Log.e("isSuccess", isSuccess + "");
                    Intent i;
                    if (!isSuccess) {
                        i = new Intent(TrackingUIActivity.this, ActivationActivity.class);
                        startActivity(i);
                    } else {
                        i = new Intent(TrackingUIActivity.this, UnActivationActivity.class);
                        startActivity(i);
                    }
                }
            }
        });

        //TODO: Action Click Button [Digital Speed Indicator Click]
        imgDigital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // Ignores taps while a popup is already open, so a second window is never
                    // stacked on the first.
                    if (!popup2st) {
                        showDigitalMileage();
                    }
                } catch (Exception e) {
                    Timber.tag("popupView mail").e(e.toString());
                }
            }

        });

        //TODO: Action Click Button [Enable Navi Acknowledge]
        imgAcknowledge.setOnClickListener(new View.OnClickListener() {
            // Fields of this listener, so they keep their values between clicks; if a read below
            // fails, the previous click's values are used.
            String message = "";
            String success = "";

            @Override
            public void onClick(View v) {

                //NaviJOBH
                ContentValues values = new ContentValues();
                // Marks navigation as opened in the tracking record, which is inserted when the
                // table is empty and updated otherwise.
                values.put("U_NaviIsOpen", "Y");
                final ContentResolver resolver = getContentResolver();
                Cursor cursor = resolver.query(TrackingProvider.TRACKING_CONTENT_URI, null, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    try {
                        // On an empty table moveToFirst fails and getString throws; the catch
                        // leaves success and message unchanged and the insert below still runs.
                        success = cursor.getString(cursor.getColumnIndex("U_success"));
                        message = cursor.getString(cursor.getColumnIndex("U_message"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (cursor.getCount() == 0) {
                        resolver.insert(TrackingProvider.TRACKING_CONTENT_URI, values);
                    } else {
                        resolver.update(TrackingProvider.TRACKING_CONTENT_URI, values, null, null);
                    }
                    cursor.close();
                }

                // Only an activated record, with success "true", may start navigation; otherwise
                // the stored message is shown.
                if (Boolean.parseBoolean(success)) {
                    //JOBH
                    Cursor cursor1 = null;
                    try {
                        // Takes only the first acknowledged job, with U_ACK equal to 'Y'.
                        cursor1 = getContentResolver().query(SkyFrogProvider.JOBH_CONTENT_URI, null, "U_ACK = 'Y'", null, null);

                        String lat = "",lng = "";
                        if (cursor1 != null) {
                            if (cursor1.getCount() != 0) {
                                cursor1.moveToFirst();
                                // Status "B" navigates to the job's source and "R" to its
                                // destination; any other status leaves lat and lng empty, and a
                                // null status makes the switch throw into the catch below.
                                switch (cursor1.getString(cursor1.getColumnIndex("U_Status"))) {
                                    case "B":
                                        lat = lat + cursor1.getString(cursor1.getColumnIndex("U_LatSource"));
                                        lng = lng + cursor1.getString(cursor1.getColumnIndex("U_LngSource"));
                                        break;
                                    case "R":
                                        lat = lat + cursor1.getString(cursor1.getColumnIndex("U_LatDesctination"));
                                        lng = lng + cursor1.getString(cursor1.getColumnIndex("U_LngDesctination"));
                                        break;
                                }
                                // For example, lat "13.7" and lng "100.5" give
                                // "google.navigation:q=13.7,100.5".
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+lat+","+lng+""));
                                // Targets the Google Maps app directly. If it is missing,
                                // startActivity throws, and the catch below logs it and closes
                                // the cursor.
                                i.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(i);
                            } else {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getApplication(), "No job acknowledge.", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                        if (cursor1 != null) {
                            cursor1.close();
                        }
                    } catch (Exception ex) {
                        if (cursor1 != null) {
                            cursor1.close();
                        }
                        Log.d("error",ex.toString());
                    }

                } else {
                    // message comes from the tracking row and is empty if no row has been read
                    // yet.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplication(), message, Toast.LENGTH_LONG).show();
                        }
                    });
                }


            }

        });

        //TODO: Action Click Map Mode
        tvLat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentToGGMap();
            }
        });

        //TODO: Action Click Map Mode
        tvLng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentToGGMap();
            }
        });

        // Hidden from the start; no other code here changes its visibility.
        imageView7.setVisibility(View.INVISIBLE);

        final ContentResolver resolver = getContentResolver();
        try {
            // Picks the navigation icon by whether any acknowledged job exists; onResume repeats
            // this so the icon follows changes made while the screen was away.
            Cursor cursor = resolver.query(SkyFrogProvider.JOBH_CONTENT_URI, null, "U_ACK = 'Y'", null, null);

            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    imgAcknowledge.setImageDrawable(getNavDrawable(R.drawable.navigation));
                } else {
                    imgAcknowledge.setImageDrawable(getNavDrawable(R.drawable.navigation2));
                }
            }

            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts updates at once if permission was already granted; otherwise onResume tries again
        // after the permission dialog closes.
        updateLocationTracking();


    }

    /**
     * Does nothing unless the stored record says activation succeeded, and starts both services
     * only when TrackingService is not already running; SendDataService is not checked on its own.
     */
    private void checkServiceRunning() {
        boolean isSuccess = Boolean.parseBoolean(cTranModel.getTrackingModel().getU_success() == null ? "false" : cTranModel.getTrackingModel().getU_success());
        if(isSuccess) {
            if (!isMyServiceRunning(getApplicationContext(), TrackingService.class)) {
                Intent startIntent = new Intent(getApplicationContext(), TrackingService.class);
                startIntent.setAction("ACTION_START_OR_RESUME_SERVICE");
                this.startService(startIntent);

                Intent sendIntent = new Intent(getApplicationContext(), SendDataService.class);
                this.startService(sendIntent);
            }
        }
    }

    /**
     * Sets the starting pose: the strip at its midpoint and the needle bitmap pre-rotated by -24
     * degrees, so the setRotation calls in updateView add to that angle.
     */
    private void initDashboard() {

        Bitmap bitmap = BitmapFactory
                .decodeResource(getResources(), R.drawable.slide5);

        // j = 444 matches this scroll, since updateView scrolls to j - 444 and would otherwise
        // jump on the first fix.
        imageView4.scrollTo(444, 0);
        j = 444;
        i = -24;
        Matrix matrix = new Matrix();
        matrix.postRotate(i);

        // Create a new bitmap which is rotated pic1 bit map
        Bitmap bmp2 = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // And finally set new bitmap on the image view
        imgPin.setImageBitmap(bmp2);

        imgPin.setScaleType(ImageView.ScaleType.CENTER);
    }

    private void initInstance() {
        imgPin = findViewById(R.id.img_pin_trk);
        imgSpot = findViewById(R.id.img_spot_trk);
        imgDashboard = findViewById(R.id.img_dashboard_trk);
        imageView4 = findViewById(R.id.imageView4_trk);
        imageView7 = findViewById(R.id.imageView7_trk);
        imgAcknowledge = findViewById(R.id.ima_enaable_navi_trk);
        imageView10 = findViewById(R.id.imageView10_trk);

        tvSpeedLimit = findViewById(R.id.tv_speed_limit_trk);
        tvAcc = findViewById(R.id.tv_acc_trk);
        tvLat = findViewById(R.id.tv_lat_trk);
        tvLng = findViewById(R.id.tv_long_trk);

        tvDistKM = findViewById(R.id.textView5_trk);
        tvDistM = findViewById(R.id.textView6_trk);
        tvProvider = findViewById(R.id.tv_provider_trk);

        imgResetMile =  findViewById(R.id.img_reset_trk);
        imgSetting =  findViewById(R.id.img_setting_trk);
        imgDigital =  findViewById(R.id.btn_digital_trk);

    }

    /**
     * True only when there is an active network and the system can report its capabilities.
     */
    private boolean isInternetConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetwork() != null && connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()) != null;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public Drawable getNavDrawable(int id) {
        return ContextCompat.getDrawable(this, id);
    }

    /**
     * A "geo:0,0?q=lat,lng" URI opens a search at those coordinates, and setPackage limits the
     * intent to the Maps app.
     */
    private void IntentToGGMap() {
        Uri gmmIntentUri = Uri.parse("geo:0,0?q="+LAT+","+LNG);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Stops updates, then records "checkAppClosed" = true in the "APP_CLOSED" preferences for
     * other code that reads it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        fusedLocationProviderClient.removeLocationUpdates(callback);
        doBindService();

        SharedPreferences preferences = getSharedPreferences("APP_CLOSED", MODE_PRIVATE);
        SharedPreferences.Editor editor2 = preferences.edit();
        editor2.putBoolean("checkAppClosed", true);
        editor2.apply();
    }

    /**
     * The first listener opens the system location settings under LOCATION_ACCESS_REQUEST, and the
     * second closes this activity.
     */
    public void checkGps() {
        Utility.AlertDialog("Warning", "Please turn on location Access.", this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, LOCATION_ACCESS_REQUEST);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
    }

    // Function to check if the service is running
    public boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void resetMile() {

        Utility.AlertDialog("Warning", "Do you want to reset Mileage ?", this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The popup is focusable, so a touch outside dismisses it; dismissal runs onDismiss, which
     * shows the analog needle again and clears popup2st.
     */
    public void showDigitalMileage() {

        View popupView = getLayoutInflater().inflate(R.layout.popupview2, null);
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // NO_GRAVITY with offsets 0,0 places it at the top-left of the window.
        popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, 0, 0);
        showAnalogMileage(View.INVISIBLE);
        // Static so that updateView can write the current speed into it while popup2st is true.
        digitalMileageTextView = popupView.findViewById(R.id.digitalTextView);

        popup2st = true;

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showAnalogMileage(View.VISIBLE);
                popupWindow.dismiss();
                popup2st = false;
            }
        });

        // Tapping the number closes the popup too; dismiss also runs onDismiss, which repeats the
        // same restore steps.
        digitalMileageTextView.setOnClickListener(view ->{
            if(popup2st) {
                showAnalogMileage(View.VISIBLE);
                popupWindow.dismiss();
                popup2st = false;
            }
        });
    }

    /**
     * Toggles the three analog gauge views together so that the digital popup can replace them.
     */
    private static void showAnalogMileage(int visible) {
        imgDashboard.setVisibility(visible);
        imgSpot.setVisibility(visible);
        imgPin.setVisibility(visible);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Keeps only the "KEY" extra, in the static key field.
        key = intent.getStringExtra("KEY");
        // Set the intent in this Activity
        super.onNewIntent(intent);
    }


    /**
     * Called only from the location callback on the main thread, since it touches views; it reads
     * and changes the static state.
     */
    public static void updateView(Location location) {

        // Convert meter / second to KM./hour
        Gps_speed = (location.getSpeed() * 3.6f);
        // For example, distM = 1234 walks "1234" from the right, giving distN[0]=4, [1]=3, [2]=2
        // and [3]=1, so the km text becomes "  2  3  4".
        String distm = String.valueOf(distM);
        int sLen = distm.length();
        int sTmp = 0;

        // Display on UI - Mileage
        for (int sPos = sLen; sPos > 0; sPos--) {
            String a = distm.substring(sPos - 1, sPos);
            distN[sTmp] = Integer.parseInt(a);
            sTmp++;
        }

        //Speed Limit
        String TextSpeedLimit = String.valueOf(configInformation.getSpeedLimit());
        // Shown from configInformation each fix rather than once, so a changed limit appears on
        // the next update.
        tvSpeedLimit.setText("" + String.format("%s", TextSpeedLimit));

        String sDistKM = "  " + distN[2] + "  " + distN[1] + "  " + distN[0];
        String sDistM = "  " + distN[6] + "   " + distN[5] + "   " + distN[4] + "   " + distN[3];

        tvDistKM.setText(sDistKM);
        tvDistM.setText(sDistM);

        try {
            // substring keeps the first eight characters, so 13.756331 becomes "13.75633"; a
            // shorter string such as "13.5" throws, and the empty catch skips the text updates and
            // the speed filter.
            LAT = String.valueOf(location.getLatitude()).substring(0, 8);
            LNG = String.valueOf(location.getLongitude()).substring(0, 8);
            String acc = String.format("%.0f", location.getAccuracy()) + " m.";

            tvLat.setText("  Lat:" + LAT);
            tvLng.setText("  Lng:" + LNG);
            tvAcc.setText("Acc: " + acc);
            tvProvider.setText("Provider: " + location.getProvider());

            // Ignore a sudden drop to zero from high speed
            if (OldSpeed > 15 && Gps_speed == 0) {
                // The early return also skips the needle, strip and digital updates, so the
                // display holds its last values; OldSpeed is not changed, so zeros keep being
                // ignored until a nonzero reading arrives, for example 40 then 0 (ignored) then 5
                // then 0 (accepted).
                return;
            }

            // Old Speed By GPS
            OldSpeed = Gps_speed;
        } catch (Exception ex){

        }

        // 1.52 degrees per km/h, on top of the -24 degrees baked into the bitmap; 100 km/h gives a
        // rotation of 152 degrees.
        imgPin.setRotation((float) (0 + (Gps_speed * 1.52)));

        // Each fix moves the strip 2 px; j wraps within 0..887, so the scroll offset j - 444 stays
        // between -444 and 443.
        if (st_com == 0) {
            j = j + 2;
            if (j >= 887) {
                j = 0;
            }
            imageView4.scrollTo((j - 444), 0);
        } else if (st_com == 1) {
            j = j - 2;
            if (j <= 0) {
                j = 887;
            }
            imageView4.scrollTo((j - 444), 0);
        }

        // aim is fixed at 0, so the strip always heads toward position 0.
        float aim = 0;

        // Chooses the shorter way around the 887-wide loop: more than 443 away means going up
        // through the wrap, otherwise down.
        if (aim < j) {
            if (j - aim > 443) {
                st_com = 0;
            } else {
                st_com = 1;
            }
        } else {
            if (aim - j > 443) {
                st_com = 1;
            } else {
                st_com = 0;
            }
        }

        // The 2 px window equals the step size, so j cannot jump past aim; from the start at 444
        // it takes 221 fixes to reach j = 2, after which st_com stays 2 and the strip holds.
        if ((aim >= (j - 2)) && (aim <= (j + 2))) {
            st_com = 2;
        }
        //Digital Mile
        if (popup2st) {
            // The cast truncates, so 57.9 km/h shows as 57.
            digitalMileageTextView.setText("" + (int) Gps_speed);
        }
    }

    @Override
    protected void onPause() {
        // Stops updates before saving, so no fix can change state during the save; distM is
        // written under two keys, but onResume reads only "distance_total".
        fusedLocationProviderClient.removeLocationUpdates(callback);
        // We need an Editor object to make preference changes.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("distance_total", distM);
        editor.putLong("slide_point", distM);
        editor.apply();

        super.onPause();
    }

    @Override
    protected void onResume() {
        // Also runs when the permission dialog closes, and re-requesting with the same callback
        // replaces the earlier request rather than adding a second one.
        super.onResume();
        updateLocationTracking();
        final ContentResolver resolver = getContentResolver();
        Cursor cursor = null;
        try {

            cursor = resolver.query(SkyFrogProvider.JOBH_CONTENT_URI, null, "U_ACK = 'Y'", null, null);

            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    imgAcknowledge.setImageDrawable(getNavDrawable(R.drawable.navigation));
                } else {
                    imgAcknowledge.setImageDrawable(getNavDrawable(R.drawable.navigation2));
                }
            }

            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            e.printStackTrace();
        }

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Fixes are delivered on the main looper and cannot run before onResume returns, so distM
        // is loaded before the first updateView sees it.
        distM = settings.getLong("distance_total", 0);

        checkServiceRunning();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sends the whole task to the background; super still receives the key afterwards.
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the location settings needs no action, because onResume runs again and
        // re-requests updates.
        if (requestCode == LOCATION_ACCESS_REQUEST && resultCode == RESULT_OK) {
            // Returned from location settings; nothing to do
        } else if (requestCode == IGNORE_OPTIMIZATION_REQUEST && resultCode == RESULT_OK) {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            boolean isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Matches permsRequestCode, and the grant slots follow the order of perms: 0 for fine
        // location, 1 for storage.
        switch (requestCode) {
            case 200:
                // Results are empty when the request was cancelled
                if (grantResults.length < 2) {
                    break;
                }
                boolean fineLocation = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean writeStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                break;
        }
    }

    private void updateLocationTracking() {
        // Without location permission the request would throw. The permission dialog pauses this
        // screen, so onResume asks again once it has been answered.
        if (!TrackingUtility.INSTANCE.hasLocationPermissions(this)) {
            return;
        }
        // The main looper delivers callbacks on the UI thread, which updateView needs to touch its
        // views.
        fusedLocationProviderClient.requestLocationUpdates(request, callback, Looper.getMainLooper());
    }

    /**
     * When the app is not exempt from battery optimization, shows a warning whose first listener
     * opens the system battery-optimization settings and whose second only dismisses.
     */
    private void CheckOptimizeMode() {
        String packageName = this.getPackageName();
        Intent intent = new Intent();
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        boolean isIgnoring = powerManager.isIgnoringBatteryOptimizations(packageName);

        if (!isIgnoring) {
            // Have not yet enabled support modes for work in the background
            Utility.AlertDialogWarning("โหมดเพิ่มประสิทธิภาพแบตเตอรี่ถูกเปิดอยู่", "คุณต้องการปิดโหมดเพิ่มประสิทธิภาพแบตเตอรี่หรือไม่?", this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                    startActivity(intent);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

        }
    }

    // LED indicator
    public void updateViewLED(int green) {
        try {
            if (green == 1) {
                //LED Green th
                imageView10.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.led_green_th));
            } else {
                //LED Red th
                imageView10.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.red_led_on_th));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks English text when the default locale language is "en" and the other text otherwise;
     * neither dialog can be cancelled, Allow stores "allow_perm2" = "allow" in "user_details" with
     * a synchronous commit, and the negative button closes the activity.
     */
    private void showdialog() {
        if (Locale.getDefault().getLanguage().equals("en")) {
            new AlertDialog.Builder(this)
                    .setTitle("Attention Required!")
                    .setCancelable(false)
                    .setMessage("1. ) As the next step, you will receive a popup for Roadtrace app to grant rights to access to location.\n\n 2. ) “This Roadtrace app collects location data to enable [\"GPS & NETWORK\"] even when the app is closed or not in use.”\n\n 3. ) This Roadtrace app are used location in the background by pinning the distance the vehicle travels along the route. To track the shipment of goods from the origin to the destination.")

                    .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            allow_perm2 = "allow";
                            dialog.dismiss();
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("allow_perm2", allow_perm2);
                            editor.commit();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    }).show();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("คำชี้แจง!")
                    .setMessage("1. ) ในขั้นตอนต่อไปคุณจะได้รับป๊อปอัปสำหรับแอป Roadtrace เพื่อให้สิทธิ์ในการเข้าถึงตำแหน่ง\n\n 2. ) “แอป Roadtrace นี้รวบรวมข้อมูลตำแหน่งเพื่อเปิดใช้งาน [\"GPS & NETWORK\"] แม้ว่าแอปจะปิดหรือไม่ได้ใช้งานก็ตาม”\n\n 3. ) แอป Roadtrace นี้ใช้ตำแหน่งในพื้นหลังโดยการปักหมุดระยะทางที่ยานพาหนะไปตามเส้นทาง เพื่อติดตามสถานะการขนส่งสินค้าจากต้นทางไปยังปลายทาง")
                    .setCancelable(false)
                    .setPositiveButton("อนุญาต", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            allow_perm2 = "allow";
                            dialog.dismiss();
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("allow_perm2", allow_perm2);
                            editor.commit();
                        }
                    })
                    .setNegativeButton("ยกเลิก", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    }).show();
        }

    }

    public void doBindService() {
    }

}
