package com.ralnoro.beans;

/**
 * Stand-in for the maker's bean library class of the same name (not available): the extra design
 * information a bean class hands out through its static getExtendedBeanInfo(). Callers fill the
 * public fields; propertyMetadata holds one entry per property, each a list of {key, value}
 * pairs such as {"Name", "value"}, {"Default value", ""}, {"Expert", "true"}.
 */
public class ExtendedBeanInfo implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  public String shortDescription;
  public String defaultInputPropertyName;
  public String defaultOutputPropertyName;
  public String[][][] propertyMetadata;
}
