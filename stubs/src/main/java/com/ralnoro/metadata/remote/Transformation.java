package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's remote metadata model (not available): a transformation object (the
 * metadata form of reports, dashboards, indicators...), with its public type, transform role,
 * the tree it is in and its time stamps.
 */
public class Transformation extends Root {

  static final long serialVersionUID = 1L;

  private final String publicType;
  private final String transformRole;
  private Tree tree;
  private final List<Timestamp> timestamps = new ArrayList<Timestamp>();

  public Transformation(String id, String name, String publicType, String transformRole) {
    super(id, name, "Transformation");
    this.publicType = publicType;
    this.transformRole = transformRole;
  }

  public String getPublicType() throws RemoteException { return publicType; }
  public String getTransformRole() throws RemoteException { return transformRole; }
  public Tree getTree() { return tree; }
  public void setTree(Tree tree) { this.tree = tree; }

  public void addTimestamp(Timestamp t) { timestamps.add(t); }

  /** The time stamps; fetch asks for them to be read from the server first (always so here). */
  public List<Timestamp> getTimestamps(boolean fetch) throws RemoteException, MdException {
    return new ArrayList<Timestamp>(timestamps);
  }
}
