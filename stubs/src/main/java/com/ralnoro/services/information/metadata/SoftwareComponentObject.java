package com.ralnoro.services.information.metadata;

import java.util.List;

/**
 * Stand-in for the maker's software component class (not available): a software component of
 * the metadata server: its class identifier (attribute ClassIdentifier), the software trees it is
 * in and its property sets.
 */
public class SoftwareComponentObject extends Metadata implements SoftwareComponentInterface {

  static final long serialVersionUID = 1L;

  public SoftwareComponentObject(String type) {
    entity.type = type;
  }

  public String getClassIdentifier() {
    return entity.attributes.get("ClassIdentifier");
  }

  public void setClassIdentifier(String classIdentifier) {
    entity.attributes.put("ClassIdentifier", classIdentifier);
  }

  public List getSoftwareTrees() {
    return partList("softwareTrees");
  }

  public void setSoftwareTrees(List trees) {
    setPartList("softwareTrees", trees);
  }

  public List getPropertySets() {
    return partList("propertySets");
  }

  public void setPropertySets(List propertySets) {
    setPartList("propertySets", propertySets);
  }
}
