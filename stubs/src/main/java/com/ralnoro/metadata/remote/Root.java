package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the maker's remote metadata model (not available): the base of every object of a
 * metadata object store: its id, name, metadata type, fully qualified id (the entity key of the
 * object in the metadata repository it mirrors), attributes and change time.
 */
public class Root implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final String id;
  private String name;
  private final String metadataType;
  private String fqid;
  private final Map<String, String> attributes = new LinkedHashMap<String, String>();
  private long changed = System.currentTimeMillis();

  public Root(String id, String name, String metadataType) {
    this.id = id;
    this.name = name;
    this.metadataType = metadataType;
  }

  public String getId() { return id; }
  public String getName() throws RemoteException { return name; }
  public void setName(String name) throws RemoteException { this.name = name; touch(); }
  public String getCMetadataType() { return metadataType; }
  public String getFQID() { return fqid; }
  public void setFQID(String fqid) { this.fqid = fqid; }
  public String getAttribute(String name) { return attributes.get(name); }
  public void setAttribute(String name, String value) { attributes.put(name, value); changed = System.currentTimeMillis(); }
  public Map<String, String> getAttributes() { return attributes; }

  /** Marks the object changed now. */
  public void touch() throws RemoteException {
    changed = System.currentTimeMillis();
  }

  public long getChangeTime() { return changed; }

  public String toString() {
    return name + " (" + metadataType + " " + id + ")";
  }
}
