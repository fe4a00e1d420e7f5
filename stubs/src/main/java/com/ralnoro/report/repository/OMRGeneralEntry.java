/*
 * Keeps an entry's content as UTF-8 text in the "Content" attribute of its metadata object. A
 * write is buffered in memory and, only when its stream is closed, replaces or appends to that
 * text. Attribute values are stored as strings, with a Date as its millisecond count. Lookups by
 * name work only when the object is a folder.
 */
package com.ralnoro.report.repository;

import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's metadata-server report entry (not available): content kept with a
 * metadata object (its "Content" attribute, UTF-8 text); its parent entry is the object's folder.
 * A folder's entry is a directory of the entries of its items.
 */
public class OMRGeneralEntry implements DirectoryInterface, EntryInstantiatorInterface {

  private final MetadataInterface object;

  public OMRGeneralEntry(MetadataInterface object) {
    this.object = object;
  }

  public String getName() {
    try {
      return object.getName();
    } catch (java.rmi.RemoteException e) {
      throw new IllegalStateException(e);
    }
  }

  public InputStream getInputStream() throws RepositoryException {
    String content = (String) getAttribute("Content");
    return new ByteArrayInputStream((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
  }

  public OutputStream getOutputStream(final boolean append) throws RepositoryException {
    return new ByteArrayOutputStream() {
      public void close() throws IOException {
        try {
          String old = append ? (String) getAttribute("Content") : null;
          setAttribute("Content", (old == null ? "" : old) + toString("UTF-8"));
        } catch (RepositoryException e) {
          throw new IOException(e);
        }
      }
    };
  }

  public void renameTo(String name) throws RepositoryException {
    Entry.validateName(name);
    try {
      object.setName(name);
      object.update();
    } catch (Exception e) {
      throw new RepositoryException("Cannot rename " + getName(), e);
    }
  }

  public void delete() throws RepositoryException {
    try {
      object.delete();
    } catch (Exception e) {
      throw new RepositoryException("Cannot delete " + getName(), e);
    }
  }

  public void setAttribute(String name, Object value) throws RepositoryException {
    try {
      object.setAttribute(name, value instanceof java.util.Date
          ? String.valueOf(((java.util.Date) value).getTime()) : String.valueOf(value));
    } catch (Exception e) {
      throw new RepositoryException("Cannot set " + name + " of " + getName(), e);
    }
  }

  public Object getAttribute(String name) throws RepositoryException {
    try {
      return object.getAttribute(name);
    } catch (Exception e) {
      throw new RepositoryException("Cannot read " + name + " of " + getName(), e);
    }
  }

  public MetadataInterface getMetadataObject() {
    return object;
  }

  public EntryInterface getParentEntry() throws RepositoryException {
    try {
      FolderInterface parent = object.getParent();
      return parent == null ? null : new OMRGeneralEntry(parent);
    } catch (Exception e) {
      throw new RepositoryException("Cannot read the folder of " + getName(), e);
    }
  }

  public boolean entryExists(String name) throws RepositoryException {
    return getEntry(name) != null;
  }

  public EntryInterface getEntry(String name) throws RepositoryException {
    if (!(object instanceof FolderInterface)) {
      return null;
    }
    try {
      MetadataInterface item = ((FolderInterface) object).getItem(name);
      return item == null ? null : new OMRGeneralEntry(item);
    } catch (Exception e) {
      throw new RepositoryException("Cannot read " + name + " in " + getName(), e);
    }
  }
}
