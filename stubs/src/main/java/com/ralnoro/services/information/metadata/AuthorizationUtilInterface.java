package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's authorization helper interface (not available).
 */
public interface AuthorizationUtilInterface {
}
