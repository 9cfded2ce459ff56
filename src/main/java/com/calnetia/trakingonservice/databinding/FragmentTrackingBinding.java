package com.calnetia.trakingonservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.calnetia.trakingonservice.R;

/**
 * Typed access to the views of R.layout.fragment_tracking. The views are fixed when the binding is
 * built.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentTrackingBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton btnFinishRun;

    @NonNull
    public final MaterialButton btnToggleRun;

    @NonNull
    public final ConstraintLayout clInnerLayout;

    @NonNull
    public final MapView mapView;

    @NonNull
    public final MaterialTextView tvLetsGo;

    @NonNull
    public final MaterialTextView tvTimer;

    protected FragmentTrackingBinding(final Object _bindingComponent, final View _root,
            final int _localFieldCount, MaterialButton btnFinishRun, MaterialButton btnToggleRun,
            ConstraintLayout clInnerLayout, MapView mapView, MaterialTextView tvLetsGo,
            MaterialTextView tvTimer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnFinishRun = btnFinishRun;
        this.btnToggleRun = btnToggleRun;
        this.clInnerLayout = clInnerLayout;
        this.mapView = mapView;
        this.tvLetsGo = tvLetsGo;
        this.tvTimer = tvTimer;
    }

    /**
     * Uses the default component. With attachToRoot false, root only supplies layout parameters
     * for the inflated view.
     */
    public static FragmentTrackingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_tracking, root, attachToRoot, component)
     */
    @NonNull
    @Deprecated
    public static FragmentTrackingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentTrackingBinding>inflateInternal(inflater, R.layout.fragment_tracking, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the layout parameters declared on the layout's root view are not
     * applied.
     */
    public static FragmentTrackingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_tracking, null, false, component)
     */
    @NonNull
    @Deprecated
    public static FragmentTrackingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentTrackingBinding>inflateInternal(inflater, R.layout.fragment_tracking, null, false, component);
    }

    /**
     * view must be the root of an inflated fragment_tracking layout. The result is cast to this binding
     * type.
     */
    public static FragmentTrackingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     * @Deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static FragmentTrackingBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentTrackingBinding)bind(component, view, R.layout.fragment_tracking);
    }
}
