/*
 * Each setter stores its argument as given, with no checks. setDefault also raises the flag that
 * isDefaultValueHasBeenSet reports, so a null default still counts as set. Labels and descriptions
 * keep one entry per Locale, in the order each Locale was first set.
 */
package com.ralnoro.entities;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the entities library's attribute descriptor (not available): the name, type,
 * flags, default, localized labels and descriptions, and configuration XML of an attribute.
 */
public class AttributeDescriptor implements AttributeDescriptorInterface, java.io.Serializable {

  static final long serialVersionUID = 1L;

  private String name;
  private AttributeTypeInterface type;
  private boolean modifiable;
  private boolean visible = true;
  private boolean required;
  private boolean expert;
  private boolean property;
  private boolean defaultSet;
  private Object defaultValue;
  private final Map labels = new LinkedHashMap();
  private final Map descriptions = new LinkedHashMap();
  private String configurationXML;
  private final Map supplemental = new HashMap();

  public AttributeDescriptor() {
  }

  public AttributeDescriptor(String name, AttributeTypeInterface type) {
    this.name = name;
    this.type = type;
  }

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public AttributeTypeInterface getType() { return type; }
  public void setType(AttributeTypeInterface type) { this.type = type; }
  public boolean isModifiable() { return modifiable; }
  public void setModifiable(boolean modifiable) { this.modifiable = modifiable; }
  public boolean isVisible() { return visible; }
  public void setVisible(boolean visible) { this.visible = visible; }
  public boolean isRequired() { return required; }
  public void setRequired(boolean required) { this.required = required; }
  public boolean isExpert() { return expert; }
  public void setExpert(boolean expert) { this.expert = expert; }
  public boolean isProperty() { return property; }
  public void setProperty(boolean property) { this.property = property; }
  public boolean isDefaultValueHasBeenSet() { return defaultSet; }
  public Object getDefault() { return defaultValue; }

  public void setDefault(Object value) {
    defaultValue = value;
    defaultSet = true;
  }

  public Map getLabels() { return labels; }
  public void setLabel(Locale locale, String label) { labels.put(locale, label); }
  public Map getDescriptions() { return descriptions; }
  public void setDescription(Locale locale, String description) { descriptions.put(locale, description); }
  public String getConfigurationXML() { return configurationXML; }
  public void setConfigurationXML(String configurationXML) { this.configurationXML = configurationXML; }
  public void setSupplementalProperty(String key, Object value) { supplemental.put(key, value); }
  public Object getSupplementalProperty(String key) { return supplemental.get(key); }
}
