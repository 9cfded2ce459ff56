/*
 * Adds MainViewModel's assisted factory to a Dagger map keyed by that class's fully qualified
 * name, where Hilt's view-model factory can look it up.
 */
package com.calnetia.trakingonservice.ui.viewmodels;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface MainViewModel_HiltModule {

    @Binds
    @IntoMap
    @StringKey("com.calnetia.trakingonservice.ui.viewmodels.MainViewModel")
    ViewModelAssistedFactory<? extends ViewModel> bind(MainViewModel_AssistedFactory factory);

}
