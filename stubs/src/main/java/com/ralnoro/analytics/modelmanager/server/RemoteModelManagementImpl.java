package com.ralnoro.analytics.modelmanager.server;

/**
 * Stand-in for the maker's Model Manager server (not available): RemoteModelManagementImpl.
 */
public class RemoteModelManagementImpl implements java.io.Serializable {

  static final long serialVersionUID = 1L;
}
