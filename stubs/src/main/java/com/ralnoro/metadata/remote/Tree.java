package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's remote metadata model (not available): a folder tree, with its parent
 * tree and members.
 */
public class Tree extends Root {

  static final long serialVersionUID = 1L;

  private Tree parent;
  private final List<Root> members = new ArrayList<Root>();

  public Tree(String id, String name) {
    super(id, name, "Tree");
  }

  public Tree getParentTree() throws RemoteException, MdException { return parent; }
  public void setParentTree(Tree parent) { this.parent = parent; }
  public List<Root> getMembers() { return members; }

  public void addMember(Root member) {
    members.add(member);
    if (member instanceof Tree) {
      ((Tree) member).setParentTree(this);
    } else if (member instanceof Transformation) {
      ((Transformation) member).setTree(this);
    }
  }
}
