package com.ralnoro.services.information;

/**
 * Stand-in for the maker's services library (not available): DAVRepositoryInterface.
 */
public interface DAVRepositoryInterface {
}
