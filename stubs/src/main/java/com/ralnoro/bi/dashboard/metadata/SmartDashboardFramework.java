package com.ralnoro.bi.dashboard.metadata;

import com.ralnoro.metadata.remote.Root;
import com.ralnoro.report.repository.OMRGeneralEntry;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.PathUrl;

/**
 * Stand-in for the maker's dashboard metadata object (not available): the repository object of a
 * dashboard framework object (dashboard, indicator, range...), whose definition (XML) is kept
 * with it; newServiceObject gives the entry to read and write it. The remote (console) object it
 * is shown as is its repository entity.
 */
public class SmartDashboardFramework extends Metadata {

  static final long serialVersionUID = 1L;

  private transient Root repositoryEntity;

  public SmartDashboardFramework() {
    super();
  }

  public Object newServiceObject() {
    return new OMRGeneralEntry(this);
  }

  public Root getRepositoryEntity() {
    return repositoryEntity;
  }

  public void setRepositoryEntity(Root entity) {
    repositoryEntity = entity;
  }

  public PathUrl getPathUrl() throws java.rmi.RemoteException {
    return new PathUrl("METASERVER", getEntity().path, getType());
  }
}
