package com.ralnoro.svcs.jobexecution.client;

/**
 * Stand-in for the maker's job execution service client API (not available): JobInterface.
 */
public interface JobInterface {
}
