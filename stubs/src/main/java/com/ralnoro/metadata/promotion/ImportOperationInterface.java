package com.ralnoro.metadata.promotion;

import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.information.ServerInterface;

/**
 * Stand-in for the metadata console's import operation (not available).
 */
public interface ImportOperationInterface {
  public Log getLogger();
  public ContentHandlerInterface getContentHandler();
  public ServerInterface getServer();
  public MdObjectStore getStore();
  /** The folders the package is imported into. */
  public Tree[] getFolderImportingInto();
  public boolean importIntoRoot();
  public boolean isProjectRepository();
  public int getPromotionType();
}
