package com.ralnoro.analytics.modelmanager.server;

/**
 * Stand-in for the maker's Model Manager server (not available): MMRepositoryImpl.
 */
public class MMRepositoryImpl implements java.io.Serializable {

  static final long serialVersionUID = 1L;
}
