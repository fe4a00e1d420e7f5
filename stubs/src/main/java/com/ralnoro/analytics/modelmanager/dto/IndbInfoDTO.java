package com.ralnoro.analytics.modelmanager.dto;

/**
 * Stand-in for the maker's Model Manager server (not available): the in-database publishing configuration.
 */
public class IndbInfoDTO implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String defaultModelName;

  public String getDefaultModelName() {
    return defaultModelName;
  }

  public void setDefaultModelName(String defaultModelName) {
    this.defaultModelName = defaultModelName;
  }
}
