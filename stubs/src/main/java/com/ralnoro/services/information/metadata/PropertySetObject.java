package com.ralnoro.services.information.metadata;

import java.util.List;

/**
 * Stand-in for the maker's property set class (not available): a property set (type PropertySet)
 * with its properties, nested sets and the objects it applies to.
 */
public class PropertySetObject extends Metadata implements PropertySetInterface {

  static final long serialVersionUID = 1L;

  public PropertySetObject() {
    entity.type = "PropertySet";
  }

  public List getSetProperties() {
    return partList("setProperties");
  }

  public void setSetProperties(List properties) {
    setPartList("setProperties", properties);
  }

  public List getPropertySets() {
    return partList("propertySets");
  }

  public void setPropertySets(List propertySets) {
    setPartList("propertySets", propertySets);
  }

  public List getImplementors() {
    return partList("implementors");
  }

  public void setImplementors(List implementors) {
    setPartList("implementors", implementors);
  }
}
