package com.ralnoro.analytics.modelmanager;

/**
 * Stand-in for the maker's Model Manager server (not available): a model package that is not a valid model.
 */
public class ModelValidationException extends Exception {

  static final long serialVersionUID = 1L;

  public ModelValidationException(String message) {
    super(message);
  }
}
