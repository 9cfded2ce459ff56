/*
 * Checks that the package's launch intent resolves to the dashboard, and that a fresh, visible
 * dashboard has its gauge views and all-zero distance readouts.
 */
package com.calnetia.trakingonservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.calnetia.trakingonservice.trakingonservice.TrackingUIActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppHost {

    @Test
    public void launcherOpensTheDashboard() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Loading the named class and comparing it with the dashboard class fails if the launcher
        // points anywhere else.
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        assertEquals(TrackingUIActivity.class, launcher);

        Activity activity = Robolectric.buildActivity(TrackingUIActivity.class, launch).setup().visible().get();

        assertNotNull(activity.findViewById(R.id.img_pin_trk));
        assertNotNull(activity.findViewById(R.id.imageView10_trk));
        // With no stored total, both readouts show zeros in the padded layout the seeded total
        // uses.
        assertEquals("  0  0  0", TrackingUIActivity.tvDistKM.getText().toString());
        assertEquals("  0   0   0   0", TrackingUIActivity.tvDistM.getText().toString());
        assertNotNull(TrackingUIActivity.tvSpeedLimit);
    }
}
