package com.ralnoro.modelmanager.dao;

/**
 * Stand-in for the maker's Model Manager persistence and WebDAV access (not available): WebDavDAOInterface.
 */
public interface WebDavDAOInterface {
}
