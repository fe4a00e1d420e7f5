package com.ralnoro.modelmanager.client;

/**
 * Stand-in for the maker's Model Manager client service interface (not available): the aggregated report definition service.
 */
public interface AggregatedReportDefineServiceInterface {
}
