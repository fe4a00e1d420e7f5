package com.ralnoro.modelmanager.client;

/**
 * Stand-in for the maker's Model Manager client service interface (not available): the dashboard indicator configuration service.
 */
public interface DRIndicatorConfigInterface {
}
