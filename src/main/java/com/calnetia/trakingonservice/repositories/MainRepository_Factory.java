/*
 * Builds MainRepository objects for Dagger. get() takes a RunDAO from the injected Provider on
 * each call and passes it to the MainRepository constructor, so each call returns a new
 * repository. create wraps a provider, and newInstance skips the provider when a RunDAO is already
 * at hand.
 */
package com.calnetia.trakingonservice.repositories;

import com.calnetia.trakingonservice.db.RunDAO;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainRepository_Factory implements Factory<MainRepository> {
  private final Provider<RunDAO> runDAOProvider;

  public MainRepository_Factory(Provider<RunDAO> runDAOProvider) {
    this.runDAOProvider = runDAOProvider;
  }

  @Override
  public MainRepository get() {
    return newInstance(runDAOProvider.get());
  }

  public static MainRepository_Factory create(Provider<RunDAO> runDAOProvider) {
    return new MainRepository_Factory(runDAOProvider);
  }

  /**
   * Used by get(), and also callable directly with a RunDAO the caller already holds.
   */
  public static MainRepository newInstance(RunDAO runDAO) {
    return new MainRepository(runDAO);
  }
}
