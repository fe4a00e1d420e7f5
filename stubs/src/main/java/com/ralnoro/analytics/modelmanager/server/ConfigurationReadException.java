package com.ralnoro.analytics.modelmanager.server;

/**
 * Stand-in for the maker's Model Manager server (not available): the server's configuration (or
 * a template of it) could not be read.
 */
public class ConfigurationReadException extends Exception {

  static final long serialVersionUID = 1L;

  public ConfigurationReadException(String message) {
    super(message);
  }
}
