package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's property class (not available): a property (type Property): its name
 * is its key, its value the attribute DefaultValue.
 */
public class PropertyObject extends Metadata implements PropertyInterface {

  static final long serialVersionUID = 1L;

  public PropertyObject() {
    entity.type = "Property";
  }

  public String getKey() {
    return entity.name;
  }

  public String getValue() {
    return entity.attributes.get("DefaultValue");
  }

  public void setValue(String value) {
    entity.attributes.put("DefaultValue", value);
  }
}
