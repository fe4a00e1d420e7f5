package com.ralnoro.analytics.modelmanager.template;

/**
 * Stand-in for the maker's Model Manager server (not available): the template a kind of model is
 * registered with: its name and the model function (classification, prediction...) it serves.
 */
public class ModelTemplate implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final String name;
  private final String function;

  public ModelTemplate(String name, String function) {
    this.name = name;
    this.function = function;
  }

  public String getName() {
    return name;
  }

  public String getFunction() {
    return function;
  }
}
