package com.ralnoro.iquery.metadata.business;

import com.ralnoro.entities.EntityInterface;

/**
 * Stand-in for the query library's data selection (not available): a business query that is also
 * a business model based on another (base) model.
 */
public interface DataSelection extends BusinessQuery, BusinessModel {
  public BusinessModel getBaseModel();

  public EntityInterface getEntity();
}
