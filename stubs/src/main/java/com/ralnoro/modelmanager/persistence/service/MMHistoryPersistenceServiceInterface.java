package com.ralnoro.modelmanager.persistence.service;

/**
 * Stand-in for the maker's Model Manager persistence and WebDAV access (not available): MMHistoryPersistenceServiceInterface.
 */
public interface MMHistoryPersistenceServiceInterface {
}
