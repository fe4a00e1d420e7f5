package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): a model, with its role
 * in its version and the version's name.
 */
public class ModelDTO extends MetadataDTO {

  static final long serialVersionUID = 1L;

  /** Champion, challenger or none. */
  public AnalyticalModelInterface.Role role;

  public String versionName;

  public ModelDTO() {
  }

  public ModelDTO(AnalyticalModelInterface model) throws RemoteException, ServiceException {
    super(model);
    role = model.isChampion() ? AnalyticalModelInterface.Role.CHAMPION
        : model.isChallenger() ? AnalyticalModelInterface.Role.CHALLENGER : AnalyticalModelInterface.Role.PLAIN;
    VersionInterface version = model.findParentVersion();
    versionName = version == null ? null : version.getName();
  }
}
