package com.ralnoro.modelmanager.persistence.service;

import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;

import java.util.List;

/**
 * Stand-in for the maker's Model Manager persistence service (not available): the history of
 * what was published.
 */
public interface MMHistoryPersistenceServiceInterface {

  /** Sets on each model the date it was last published, when it was. */
  public void getAllModelPublishedDate(List<PublishModelToDatabaseDTO> models);
}
