package com.ralnoro.modelmanager.ws.client;

/**
 * Stand-in for the maker's Model Manager web-service client types (not available): JobManagementServiceInterface.
 */
public interface JobManagementServiceInterface {
}
