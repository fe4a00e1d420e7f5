package com.ralnoro.modelmanager.dao;

/**
 * Stand-in for the maker's Model Manager persistence and WebDAV access (not available): WebDavDAO.
 */
public class WebDavDAO implements java.io.Serializable {

  static final long serialVersionUID = 1L;
}
