/*
 * Immutable pair of a preference's stored value and the resource key of its description, offered
 * as one of the preference's valid values.
 */
package com.ralnoro.preferences;

/**
 * One valid value of a preference as defined in the preferences definition: the internal value
 * stored in the profile and the description (a resource key) shown to the user.
 */
public class OMRGuiDefValidValueItem implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final String value;
  private final String desc;

  public OMRGuiDefValidValueItem(String value, String desc) {
    this.value = value;
    this.desc = desc;
  }

  public String getValue() {
    return value;
  }

  public String getDesc() {
    return desc;
  }
}
