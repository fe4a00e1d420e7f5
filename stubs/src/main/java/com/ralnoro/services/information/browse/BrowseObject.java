package com.ralnoro.services.information.browse;

import com.ralnoro.services.information.metadata.Metadata;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's browsed metadata object (not available): an object of the metadata
 * server as a browse template reads it: its name, type, members (of a tree or group) and the
 * objects of its associations, by association name.
 */
public class BrowseObject extends Metadata implements BrowseMetadataInterface {

  static final long serialVersionUID = 1L;

  public void setType(String type) {
    entity.type = type;
  }

  public List getMembers() {
    return partList("members");
  }

  public void setMembers(List members) {
    setPartList("members", members);
  }

  public Object get(String association) {
    Map<String, Object> associations = (Map<String, Object>) entity.get("associations");
    return associations == null ? null : associations.get(association);
  }

  public void setAssociations(Map<String, Object> associations) {
    entity.put("associations", new LinkedHashMap<String, Object>(associations));
  }
}
