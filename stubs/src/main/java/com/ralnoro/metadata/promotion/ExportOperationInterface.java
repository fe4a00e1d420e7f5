package com.ralnoro.metadata.promotion;

import com.ralnoro.services.information.ServerInterface;

/**
 * Stand-in for the metadata console's export operation (not available).
 */
public interface ExportOperationInterface {
  public Log getLogger();
  public ContentHandlerInterface getContentHandler();
  /** The metadata server exported from. */
  public ServerInterface getServer();
  /** 0 for an export to a package. */
  public int getPromotionType();
}
