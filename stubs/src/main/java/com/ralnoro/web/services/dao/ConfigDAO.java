package com.ralnoro.web.services.dao;

import java.util.Properties;

/**
 * Stand-in for the maker's web services configuration access (not available): the web services'
 * metadata configuration (for example User, BaseNamespace), as properties set on the bean.
 */
public class ConfigDAO {

  private Properties metadataConfig = new Properties();

  public Properties getMetadataConfig() {
    Properties copy = new Properties();
    copy.putAll(metadataConfig);
    return copy;
  }

  public void setMetadataConfig(Properties metadataConfig) {
    this.metadataConfig = metadataConfig == null ? new Properties() : metadataConfig;
  }
}
