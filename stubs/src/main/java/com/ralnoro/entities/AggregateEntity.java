package com.ralnoro.entities;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the entities library's aggregate entity (not available): several entities, each
 * under a name.
 */
public class AggregateEntity implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final Map entities = new LinkedHashMap();

  public AggregateEntity() {
  }

  public void addEntity(EntityInterface entity, String name) {
    entities.put(entity, name);
  }

  /** The entities (keys) with their names (values), in the order added. */
  public Map getEntities() {
    return entities;
  }
}
