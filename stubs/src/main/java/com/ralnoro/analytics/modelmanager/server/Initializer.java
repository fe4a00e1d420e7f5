package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * Stand-in for the maker's Model Manager server (not available): prepares the server once: the
 * repository's cache of the Model Manager tree.
 */
public class Initializer {

  private MMRepositoryImpl repository;
  private boolean initialized;

  public void setRepository(MMRepositoryImpl repository) {
    this.repository = repository;
  }

  public synchronized void init() {
    try {
      repository.reloadCache();
      initialized = true;
    } catch (RemoteException e) {
      throw new IllegalStateException(e);
    } catch (ServiceException e) {
      throw new IllegalStateException(e);
    }
  }

  public synchronized boolean isInitialized() {
    return initialized;
  }
}
