/*
 * Gives typed access to the views of the fragment_run layout: a floating action button, a
 * RecyclerView, a Spinner and a TextView, held in final fields. Each inflate overload supplies the
 * default binding component or a null parent and ends in ViewDataBinding.inflateInternal with
 * R.layout.fragment_run. Each bind overload ends in ViewDataBinding.bind with the same layout id.
 * The object returned is built by a subclass that looks up the views and passes them to the
 * protected constructor.
 */
package com.calnetia.trakingonservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calnetia.trakingonservice.R;

@SuppressWarnings("unchecked")
public abstract class FragmentRunBinding extends ViewDataBinding {
    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final RecyclerView rvRuns;

    @NonNull
    public final Spinner spFilter;

    @NonNull
    public final TextView tvFilterBy;

    /**
     * The subclass passes views already found in the inflated tree. _localFieldCount is the number
     * of observable fields the binding watches.
     */
    protected FragmentRunBinding(final Object _bindingComponent, final View _root,
            final int _localFieldCount, FloatingActionButton fab, RecyclerView rvRuns,
            Spinner spFilter, TextView tvFilterBy) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fab = fab;
        this.rvRuns = rvRuns;
        this.spFilter = spFilter;
        this.tvFilterBy = tvFilterBy;
    }

    /**
     * With attachToRoot true the inflated view is added to root. With false, root only supplies
     * layout parameters.
     */
    public static FragmentRunBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_run, root, attachToRoot, component)
     */
    @NonNull
    @Deprecated
    public static FragmentRunBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentRunBinding>inflateInternal(inflater, R.layout.fragment_run, root, attachToRoot, component);
    }

    /**
     * No parent is given, so the root's XML layout parameters are not applied until a caller adds
     * the view somewhere.
     */
    public static FragmentRunBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_run, null, false, component)
     */
    @NonNull
    @Deprecated
    public static FragmentRunBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentRunBinding>inflateInternal(inflater, R.layout.fragment_run, null, false, component);
    }

    /**
     * For a view already inflated from fragment_run, such as one returned from a fragment's
     * onCreateView.
     */
    public static FragmentRunBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     * @Deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static FragmentRunBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id picks which binding class is created, so the cast holds only when view is
        // the root of fragment_run.
        return (FragmentRunBinding)bind(component, view, R.layout.fragment_run);
    }
}
