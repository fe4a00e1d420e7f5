package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's filtered folder interface (not available): the result of a search under
 * a folder: a folder holding the matching items, with the searched subfolders that hold matches as
 * its subfolders.
 */
public interface FilteredFolderInterface extends FolderInterface {
}
