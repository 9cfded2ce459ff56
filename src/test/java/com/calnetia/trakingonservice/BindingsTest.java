/*
 * Inflates three view bindings, each through a different factory, and checks that every field a
 * binding exposes is the same view its root finds by that id. The run binding uses inflate with
 * only an inflater. The setup binding uses the three-argument inflate with no parent and no
 * attach. The tracking binding uses bind over a layout inflated by hand.
 */
package com.calnetia.trakingonservice;

import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;

import com.calnetia.trakingonservice.databinding.FragmentRunBinding;
import com.calnetia.trakingonservice.databinding.FragmentSetupBinding;
import com.calnetia.trakingonservice.databinding.FragmentTrackingBinding;

import org.junit.Test;

public class BindingsTest extends AppHost {

    @Test
    public void bindingsInflateAndBindTheirLayouts() {
        // Wrapping the application in the app's theme gives the inflater the theme an activity of
        // this app would carry.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme));

        FragmentRunBinding run = FragmentRunBinding.inflate(inflater);
        View root = run.getRoot();
        // assertSame checks identity, so it fails if a field holds some other view that only
        // shares the id.
        assertSame(root.findViewById(R.id.fab), run.fab);
        assertSame(root.findViewById(R.id.rvRuns), run.rvRuns);
        assertSame(root.findViewById(R.id.spFilter), run.spFilter);
        assertSame(root.findViewById(R.id.tvFilterBy), run.tvFilterBy);

        FragmentSetupBinding setup = FragmentSetupBinding.inflate(inflater, null, false);
        root = setup.getRoot();
        assertSame(root.findViewById(R.id.etName), setup.etName);
        assertSame(root.findViewById(R.id.etWeight), setup.etWeight);
        assertSame(root.findViewById(R.id.signUpImageView), setup.signUpImageView);
        assertSame(root.findViewById(R.id.tilName), setup.tilName);
        assertSame(root.findViewById(R.id.tilWeight), setup.tilWeight);
        assertSame(root.findViewById(R.id.tvContinue), setup.tvContinue);
        assertSame(root.findViewById(R.id.tvWelcome), setup.tvWelcome);

        // bind only looks views up in a root that is already inflated, so this part tests the
        // lookup apart from inflation.
        FragmentTrackingBinding tracking = FragmentTrackingBinding.bind(inflater.inflate(R.layout.fragment_tracking, null));
        root = tracking.getRoot();
        assertSame(root.findViewById(R.id.btnFinishRun), tracking.btnFinishRun);
        assertSame(root.findViewById(R.id.btnToggleRun), tracking.btnToggleRun);
        assertSame(root.findViewById(R.id.clInnerLayout), tracking.clInnerLayout);
        assertSame(root.findViewById(R.id.mapView), tracking.mapView);
        assertSame(root.findViewById(R.id.tvLetsGo), tracking.tvLetsGo);
        assertSame(root.findViewById(R.id.tvTimer), tracking.tvTimer);
    }
}
