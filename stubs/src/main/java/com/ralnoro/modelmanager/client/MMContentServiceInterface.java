package com.ralnoro.modelmanager.client;

/**
 * Stand-in for the maker's Model Manager client service interface (not available): the Model Manager content service.
 */
public interface MMContentServiceInterface {
}
