/*
 * Creates StatisticsViewModel in the same way MainViewModel_AssistedFactory creates MainViewModel.
 * Each create call makes one get on the injected Provider, so instances share a repository only if
 * its binding is scoped. The SavedStateHandle goes unused.
 */
package com.calnetia.trakingonservice.ui.viewmodels;

import androidx.annotation.NonNull;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.calnetia.trakingonservice.repositories.MainRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class StatisticsViewModel_AssistedFactory implements ViewModelAssistedFactory<StatisticsViewModel> {

  private final Provider<MainRepository> mainRepository;

  @Inject
  StatisticsViewModel_AssistedFactory(Provider<MainRepository> mainRepository) {
    this.mainRepository = mainRepository;
  }

  @Override
  @NonNull
  public StatisticsViewModel create(SavedStateHandle arg0) {
    return new StatisticsViewModel(mainRepository.get());
  }
}
