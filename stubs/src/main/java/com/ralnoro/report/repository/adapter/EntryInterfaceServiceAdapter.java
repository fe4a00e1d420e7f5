/*
 * Keeps content in a file, while attributes, renames and deletes also go to the metadata object
 * through OMRGeneralEntry. A rename moves the file first, using the text before any '|'. Only the
 * parent DirectoryEntry checks files in entryExists.
 */
package com.ralnoro.report.repository.adapter;

import com.ralnoro.report.repository.EntryInterface;
import com.ralnoro.report.repository.OMRGeneralEntry;
import com.ralnoro.report.repository.RepositoryException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the maker's adapter of content-server entries (not available): the content of a
 * metadata object kept as a file on a content server (a directory); the metadata object holds
 * the attributes. A rename may carry "name|publicType|role"; only the name part names the file.
 */
public class EntryInterfaceServiceAdapter implements EntryInterface {

  private final MetadataInterface object;
  private File file;

  public EntryInterfaceServiceAdapter(MetadataInterface object, File file) {
    this.object = object;
    this.file = file;
  }

  public String getName() {
    return file.getName();
  }

  public InputStream getInputStream() throws RepositoryException {
    try {
      return new FileInputStream(file);
    } catch (IOException e) {
      throw new RepositoryException("Cannot read " + file, e);
    }
  }

  public OutputStream getOutputStream(boolean append) throws RepositoryException {
    try {
      return new FileOutputStream(file, append);
    } catch (IOException e) {
      throw new RepositoryException("Cannot write " + file, e);
    }
  }

  public void renameTo(String name) throws RepositoryException {
    String fileName = name.split("\\|")[0];
    File to = new File(file.getParentFile(), fileName);
    if (!file.renameTo(to)) {
      throw new RepositoryException("Cannot rename " + file + " to " + fileName);
    }
    file = to;
    new OMRGeneralEntry(object).renameTo(fileName);
  }

  public void delete() throws RepositoryException {
    if (file.exists() && !file.delete()) {
      throw new RepositoryException("Cannot delete " + file);
    }
    new OMRGeneralEntry(object).delete();
  }

  public void setAttribute(String name, Object value) throws RepositoryException {
    new OMRGeneralEntry(object).setAttribute(name, value);
  }

  public Object getAttribute(String name) throws RepositoryException {
    return new OMRGeneralEntry(object).getAttribute(name);
  }

  public MetadataInterface getMetadataObject() {
    return object;
  }

  public EntryInterface getParentEntry() {
    return new DirectoryEntry(file.getParentFile());
  }

  public boolean entryExists(String name) {
    return false;
  }

  /** The content-server directory holding an entry. */
  static class DirectoryEntry extends EntryInterfaceServiceAdapter {
    private final File dir;

    DirectoryEntry(File dir) {
      super(null, dir);
      this.dir = dir;
    }

    public boolean entryExists(String name) {
      return new File(dir, name).exists();
    }
  }
}
