/*
 * Creates MainViewModel for Hilt's ViewModel factory. The repository Provider is injected once,
 * and each create call asks it for a repository, so whether instances share one depends on that
 * binding's scope. The SavedStateHandle is ignored.
 */
package com.calnetia.trakingonservice.ui.viewmodels;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.calnetia.trakingonservice.repositories.MainRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class MainViewModel_AssistedFactory implements ViewModelAssistedFactory<MainViewModel> {

  private final Provider<MainRepository> mainRepository;

  @Inject
  MainViewModel_AssistedFactory(Provider<MainRepository> mainRepository) {
    this.mainRepository = mainRepository;
  }

  @Override
  @NonNull
  public MainViewModel create(SavedStateHandle arg0) {
    return new MainViewModel(mainRepository.get());
  }
}
