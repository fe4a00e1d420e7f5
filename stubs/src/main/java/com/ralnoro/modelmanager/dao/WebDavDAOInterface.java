package com.ralnoro.modelmanager.dao;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * Stand-in for the maker's Model Manager WebDAV access (not available): writes to the Model
 * Manager objects of a WebDAV repository.
 */
public interface WebDavDAOInterface {

  /** Adds the text to the history of the Model Manager folder with the WebDAV id (its path). */
  public void addHistory(String itemId, String text) throws ServiceException, RemoteException;
}
