package com.ralnoro.iquery.metadata.business;

import com.ralnoro.entities.EntityInterface;

/**
 * Stand-in for the query library's look-through data selection (not available).
 */
public interface LookThroughDataSelection extends DataSelection {
  /** The entity of this selection's own prompts, without those it inherits. */
  public EntityInterface getNonInheritedEntity();
}
