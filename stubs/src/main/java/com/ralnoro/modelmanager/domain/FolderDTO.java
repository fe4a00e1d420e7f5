package com.ralnoro.modelmanager.domain;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): a folder.
 */
public class FolderDTO extends MetadataDTO {

  static final long serialVersionUID = 1L;

}
