package com.ralnoro.services.information;

/**
 * Stand-in for the maker's information services repository interface (not available): a
 * metadata repository. Only passed along by the callers here.
 */
public interface RepositoryInterface extends java.rmi.Remote {
}
