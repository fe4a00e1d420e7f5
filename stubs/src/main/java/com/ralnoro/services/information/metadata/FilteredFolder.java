package com.ralnoro.services.information.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's filtered folder (not available): a view of a searched folder (same
 * name, path and repository) that holds only the items a search matched, and as subfolders the
 * views of the searched subfolders that hold matches.
 */
public class FilteredFolder extends Folder implements FilteredFolderInterface {

  static final long serialVersionUID = 1L;

  private final List<MetadataInterface> items;
  private final List<FilteredFolder> subfolders;

  public FilteredFolder(Folder searched, List<MetadataInterface> items, List<FilteredFolder> subfolders) {
    super(searched);
    this.items = new ArrayList<MetadataInterface>(items);
    this.subfolders = new ArrayList<FilteredFolder>(subfolders);
  }

  /** The matching items (not the subfolders). */
  public List getItems() {
    return new ArrayList<MetadataInterface>(items);
  }

  public List getSubfolders() {
    return new ArrayList<FilteredFolder>(subfolders);
  }

  /** The matching items, then the subfolders that hold matches. */
  public List<MetadataInterface> getChildren() {
    List<MetadataInterface> list = new ArrayList<MetadataInterface>(items);
    list.addAll(subfolders);
    return list;
  }
}
