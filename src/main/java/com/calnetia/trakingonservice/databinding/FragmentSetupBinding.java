/*
 * Gives typed handles to the seven views of the fragment_setup layout: two TextInputEditText
 * fields inside two TextInputLayout wrappers, an image, a welcome text and a continue button. The
 * static inflate overloads fill in defaults for the binding component, parent and attach flag,
 * then reach ViewDataBinding.inflateInternal with R.layout.fragment_setup. The bind overloads
 * reach ViewDataBinding.bind with that layout id. The fields are final and set once by the
 * protected constructor, which the subclass calls after finding the views.
 */
package com.calnetia.trakingonservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calnetia.trakingonservice.R;

@SuppressWarnings("unchecked")
public abstract class FragmentSetupBinding extends ViewDataBinding {
    /**
     * Text entry field. Its TextInputLayout wrapper, tilName, is where the hint and any error are
     * shown.
     */
    @NonNull
    public final TextInputEditText etName;

    @NonNull
    public final TextInputEditText etWeight;

    @NonNull
    public final AppCompatImageView signUpImageView;

    @NonNull
    public final TextInputLayout tilName;

    @NonNull
    public final TextInputLayout tilWeight;

    @NonNull
    public final AppCompatButton tvContinue;

    @NonNull
    public final AppCompatTextView tvWelcome;

    /**
     * The parameter order fixes which cast view from the subclass lands in which field. Reordering
     * here needs the same change in the subclass's super call.
     */
    protected FragmentSetupBinding(final Object _bindingComponent, final View _root,
            final int _localFieldCount, TextInputEditText etName, TextInputEditText etWeight,
            AppCompatImageView signUpImageView, TextInputLayout tilName, TextInputLayout tilWeight,
            AppCompatButton tvContinue, AppCompatTextView tvWelcome) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etName = etName;
        this.etWeight = etWeight;
        this.signUpImageView = signUpImageView;
        this.tilName = tilName;
        this.tilWeight = tilWeight;
        this.tvContinue = tvContinue;
        this.tvWelcome = tvWelcome;
    }

    /**
     * Delegates with the default component. attachToRoot true adds the inflated view to root.
     */
    public static FragmentSetupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_setup, root, attachToRoot, component)
     */
    @NonNull
    @Deprecated
    public static FragmentSetupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentSetupBinding>inflateInternal(inflater, R.layout.fragment_setup, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, leaving placement to the caller.
     */
    public static FragmentSetupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_setup, null, false, component)
     */
    @NonNull
    @Deprecated
    public static FragmentSetupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentSetupBinding>inflateInternal(inflater, R.layout.fragment_setup, null, false, component);
    }

    /**
     * Binds a view that was inflated from fragment_setup elsewhere.
     */
    public static FragmentSetupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     * @Deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static FragmentSetupBinding bind(@NonNull View view, @Nullable Object component) {
        // The root of any other layout yields a different binding type, so the cast is only valid
        // for a fragment_setup root.
        return (FragmentSetupBinding)bind(component, view, R.layout.fragment_setup);
    }
}
