package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.io.InputStream;
import java.rmi.RemoteException;

/**
 * Stand-in for the maker's content interface (not available): a metadata item holding a text
 * or binary document with a content type.
 */
public interface ContentInterface extends PublicObjectInterface {
  public void setContentType(String contentType) throws RemoteException;
  public String getContentType() throws RemoteException;
  public byte[] getContentAsBytes() throws RemoteException;
  public void setContentFromBytes(byte[] bytes) throws RemoteException;
  /** A property of the content (an attribute). */
  public String getProperty(String name) throws RemoteException;
  public void setProperty(String name, String value) throws RemoteException;
  /** Stores the text as UTF-8. */
  public void setContent(String text) throws ServiceException, RemoteException;
  /** Reads the stream to its end and closes it. */
  public void setContentFromStream(InputStream in) throws RemoteException;
  public InputStream getContentAsStream() throws ServiceException, RemoteException;
  /** The content as UTF-8 text. */
  public String getContentAsString() throws RemoteException;
}
