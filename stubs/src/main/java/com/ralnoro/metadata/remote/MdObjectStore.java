package com.ralnoro.metadata.remote;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's remote metadata object store (not available): the objects read from a
 * metadata repository, by id.
 */
public class MdObjectStore {

  private final Map<String, Root> objects = new LinkedHashMap<String, Root>();

  public void add(Root object) {
    objects.put(object.getId(), object);
  }

  public Root get(String id) {
    return objects.get(id);
  }

  /** The objects of the metadata type, in the order they were added. */
  public List<Root> getObjects(String metadataType) {
    List<Root> result = new ArrayList<Root>();
    for (Root r : objects.values()) {
      if (r.getCMetadataType().equals(metadataType)) {
        result.add(r);
      }
    }
    return result;
  }
}
