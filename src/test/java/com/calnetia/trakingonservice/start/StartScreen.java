/*
 * Runs the launcher flow under Robolectric in a fixed order. First the content provider is
 * registered, so it exists before any activity code runs. Then the launcher class is resolved from
 * the package manager, the activity is driven to a visible state, its view tree is printed, and
 * when asked a 480×800 PNG of the screen is written.
 */
package com.calnetia.trakingonservice.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnetia.trakingonservice.database.SkyFrogProvider;
import com.calnetia.trakingonservice.stubs.JobProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * Launches the activity that the manifest names as launcher, the way Android would, and prints
 * the text (else the hint) of every shown TextView. Not a test: run by Start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers JobProvider under SkyFrogProvider's authority before the activity is built.
        Robolectric.setupContentProvider(JobProvider.class, SkyFrogProvider.AUTHORITY);
        // The manifest must declare a launcher activity; with none, the intent is null and the
        // next line cannot get a class name.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window so the decor view holds the inflated layout.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().visible().get();
        View decor = activity.getWindow().getDecorView();
        System.out.println("screen: " + launcher.getSimpleName());
        print(decor);
        // The output path comes from the "screenshot" system property; without it no image is
        // written.
        String screenshot = System.getProperty("screenshot");
        if (screenshot != null) {
            // The decor view must be measured and laid out at exactly 480×800 before drawing;
            // otherwise it has no size and nothing would be drawn into the bitmap.
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
            Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
            try (FileOutputStream out = new FileOutputStream(screenshot)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void print(View view) {
        // An INVISIBLE or GONE view is skipped together with all its children, since this return
        // comes before the recursion.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint; a TextView with neither prints nothing.
            if (text.getText().length() > 0) {
                System.out.println("text: " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("hint: " + text.getHint());
            }
        } else if (view.getContentDescription() != null) {
            System.out.println("button: " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited depth first in their layout order, so the output follows the
            // view tree from top to bottom.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
