package com.ralnoro.entities.persist;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the entities library's enumeration item (not available): one allowed value of an
 * attribute with a text label, optionally localized.
 */
public class EnumerationItem implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private Object value;
  private String textLabel;
  private final Map textLabels = new LinkedHashMap();

  public EnumerationItem() {
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public String getTextLabel() {
    return textLabel;
  }

  public void setTextLabel(String textLabel) {
    this.textLabel = textLabel;
  }

  /** The label for the locale (or its language), else the plain label. */
  public String getTextLabel(Locale locale) {
    if (locale != null) {
      String label = (String) textLabels.get(locale);
      if (label == null) {
        label = (String) textLabels.get(new Locale(locale.getLanguage()));
      }
      if (label != null) {
        return label;
      }
    }
    return textLabel;
  }

  public void setTextLabel(Locale locale, String label) {
    textLabels.put(locale, label);
  }

  /** Localized labels by Locale. */
  public Map getTextLabels() {
    return textLabels;
  }
}
