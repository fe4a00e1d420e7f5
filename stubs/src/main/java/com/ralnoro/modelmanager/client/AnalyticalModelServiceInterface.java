package com.ralnoro.modelmanager.client;

/**
 * Stand-in for the maker's Model Manager client service interface (not available): the analytical model service.
 */
public interface AnalyticalModelServiceInterface {
}
