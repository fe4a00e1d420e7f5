package com.ralnoro.modelmanager.dao;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.DAVRepositoryInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;

import java.rmi.RemoteException;
import java.util.Date;

/**
 * Stand-in for the maker's Model Manager WebDAV access (not available): over one WebDAV
 * repository; a history entry is dated now.
 */
public class WebDavDAO implements WebDavDAOInterface {

  private final DAVRepositoryInterface repository;

  public WebDavDAO(DAVRepositoryInterface repository) {
    this.repository = repository;
  }

  public void addHistory(String itemId, String text) throws ServiceException, RemoteException {
    MetadataInterface m = repository.getObjectByPath(new PathUrl(itemId));
    if (!(m instanceof MMFolderInterface)) {
      throw new ServiceException("No Model Manager folder " + itemId);
    }
    ((MMFolderInterface) m).addHistory(new Date().toString(), text);
  }
}
