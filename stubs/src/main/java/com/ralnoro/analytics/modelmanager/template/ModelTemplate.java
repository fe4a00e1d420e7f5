package com.ralnoro.analytics.modelmanager.template;

/**
 * Stand-in for the maker's Model Manager server (not available): ModelTemplate.
 */
public class ModelTemplate implements java.io.Serializable {

  static final long serialVersionUID = 1L;
}
