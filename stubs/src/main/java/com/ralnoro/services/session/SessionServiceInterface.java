package com.ralnoro.services.session;

/**
 * Stand-in for the maker's services library (not available): SessionServiceInterface.
 */
public interface SessionServiceInterface {
}
