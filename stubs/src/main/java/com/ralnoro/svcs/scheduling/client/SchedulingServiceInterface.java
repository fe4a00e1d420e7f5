package com.ralnoro.svcs.scheduling.client;

/**
 * Stand-in for the maker's scheduling service client (not available): SchedulingServiceInterface.
 */
public interface SchedulingServiceInterface {
}
