package com.ralnoro.report.repository;

import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the maker's report repository entry (not available): a named piece of content
 * (a report, a dashboard definition...) with attributes, in a directory entry.
 */
public interface EntryInterface {
  public String getName();
  public InputStream getInputStream() throws RepositoryException;
  /** A stream that replaces the content (or adds to it when append) once closed. */
  public OutputStream getOutputStream(boolean append) throws RepositoryException;
  public void renameTo(String name) throws RepositoryException;
  public void delete() throws RepositoryException;
  public void setAttribute(String name, Object value) throws RepositoryException;
  public Object getAttribute(String name) throws RepositoryException;
  /** The metadata object the entry belongs to, or null. */
  public MetadataInterface getMetadataObject();
  /** The directory entry holding this one. */
  public EntryInterface getParentEntry() throws RepositoryException;
  /** Whether this (directory) entry holds an entry of the name. */
  public boolean entryExists(String name) throws RepositoryException;
}
