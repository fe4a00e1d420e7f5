package com.ralnoro.modelmanager.client;

/**
 * Stand-in for the maker's Model Manager client service interface (not available): ServiceClientFactory.
 */
public class ServiceClientFactory implements java.io.Serializable {

  static final long serialVersionUID = 1L;
}
