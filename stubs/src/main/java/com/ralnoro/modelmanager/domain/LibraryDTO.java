package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.metadata.MMLibraryInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import java.rmi.RemoteException;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): a data library: name, libref and the statement that assigns it.
 */
public class LibraryDTO implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  public LibraryDTO(MMLibraryInterface library) throws RemoteException {
    this.name = library.getName();
    this.libref = library.getLibref();
    this.librefStatement = library.generateLibref();
  }

  public LibraryDTO(SASLibraryInterface library) throws RemoteException, ServiceException {
    this.name = library.getName();
    this.libref = library.getLibref();
    this.librefStatement = library.generateLibref();
  }

  private String name;
  private String libref;
  private String librefStatement;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getLibref() {
    return libref;
  }

  public void setLibref(String libref) {
    this.libref = libref;
  }

  public String getLibrefStatement() {
    return librefStatement;
  }

  public void setLibrefStatement(String librefStatement) {
    this.librefStatement = librefStatement;
  }
}
