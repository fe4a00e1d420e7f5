package com.ralnoro.services.information;

/**
 * Stand-in for the maker's WebDAV repository interface (not available): a repository of folders
 * and content reached over WebDAV, whose objects are found by path.
 */
public interface DAVRepositoryInterface extends RepositoryInterface {
}
