package com.ralnoro.modelmanager.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): an object that refers to a data source, and how it uses it (TrainDS, ScoreInputDS...).
 */
public class DataSourceReferenceDTO implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private MetadataDTO metadataDTO;
  private List<String> usage = new ArrayList<String>();

  public MetadataDTO getMetadataDTO() {
    return metadataDTO;
  }

  public void setMetadataDTO(MetadataDTO metadataDTO) {
    this.metadataDTO = metadataDTO;
  }

  public List<String> getUsage() {
    return usage;
  }

  public void setUsage(List<String> usage) {
    this.usage = usage;
  }
}
