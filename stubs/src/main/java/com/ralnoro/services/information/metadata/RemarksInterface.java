package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Stand-in for the maker's remarks interface (not available): a list of comments kept as a
 * metadata item.
 */
public interface RemarksInterface extends MetadataInterface {
  public void addComment(CommentInterface comment) throws ServiceException, RemoteException;
  /** The comments, oldest first; only those by the author unless author is null. */
  public List<CommentInterface> getComments(String author) throws ServiceException, RemoteException;
}
