package com.ralnoro.modelmanager.domain;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): an object that refers to a data source, and how it uses it.
 */
public class DataSourceReferenceDTO implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private MetadataDTO metadataDTO;
  private String usage;

  public MetadataDTO getMetadataDTO() {
    return metadataDTO;
  }

  public void setMetadataDTO(MetadataDTO metadataDTO) {
    this.metadataDTO = metadataDTO;
  }

  public String getUsage() {
    return usage;
  }

  public void setUsage(String usage) {
    this.usage = usage;
  }
}
