package com.ralnoro.entities.persist;

import com.ralnoro.entities.Entity;
import com.ralnoro.entities.EntityInterface;

/**
 * Stand-in for the entities library's entity factory (not available): makes new, empty entities.
 */
public class EntityFactory {

  public EntityFactory() {
  }

  public EntityInterface createEntity() {
    return new Entity();
  }
}
