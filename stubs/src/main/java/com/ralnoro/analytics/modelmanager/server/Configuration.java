package com.ralnoro.analytics.modelmanager.server;

/**
 * Stand-in for the maker's services library (not available): Configuration.
 */
public class Configuration implements java.io.Serializable {

  static final long serialVersionUID = 1L;
}
