package com.ralnoro.metadata.logical;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;

import java.rmi.RemoteException;

/**
 * Stand-in for the metadata console's folder content mapping (not available): where the content
 * of a folder's objects is kept: in the metadata server (backing type 0) or on a content server
 * (1), or nowhere when the folder is not mapped (-1). The mapping is the attribute
 * "ContentMapping" of the folder or component: "metadata" or a content server URL.
 */
public class FolderContentMappingModel {

  private final Root folder;
  private int backingType;

  public FolderContentMappingModel(Root folder) {
    this.folder = folder;
  }

  public void loadMetadata() {
    String mapping = folder.getAttribute("ContentMapping");
    if (mapping == null || mapping.length() == 0) {
      backingType = -1;
    } else {
      backingType = mapping.equalsIgnoreCase("metadata") ? 0 : 1;
    }
  }

  public int getBackingType() {
    return backingType;
  }

  public static boolean isContentMapped(Tree rootTree) throws MdException, RemoteException {
    FolderContentMappingModel m = new FolderContentMappingModel(rootTree);
    m.loadMetadata();
    return m.getBackingType() >= 0;
  }
}
