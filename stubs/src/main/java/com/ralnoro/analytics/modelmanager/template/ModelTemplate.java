package com.ralnoro.analytics.modelmanager.template;

/**
 * Stand-in for the maker's Model Manager server (not available): the template a kind of model is registered with. Only passed along by the callers here.
 */
public class ModelTemplate implements java.io.Serializable {

  static final long serialVersionUID = 1L;
}
