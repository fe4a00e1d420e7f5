package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): a model, with its role
 * in its version and the version's name.
 */
public class ModelDTO extends MetadataDTO {

  static final long serialVersionUID = 1L;

  /** Champion, challenger or none. */
  public AnalyticalModelInterface.Role role;

  public String versionName;
}
