package com.ralnoro.modelmanager.client;

/**
 * Stand-in for the maker's Model Manager client service interface (not available): the model retrain configuration service.
 */
public interface ModelRetrainConfigInterface {
}
