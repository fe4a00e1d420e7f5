package com.ralnoro.graphics.silk.util.nld;

import com.ralnoro.graphics.util.nld.NLDLink;
import com.ralnoro.graphics.util.nld.VectorNodeModel;

/**
 *  Implementation of a link in a data viewer.
 */
public class DvrLink extends NLDLink {
  /**
   *  From node
   */
  Object From;
  /**
   *  To node
   */
  Object To;

  /**
   *  ID of the link
   */
  String id;



  /**
   * Nodes in the data model
   */
  VectorNodeModel nodes;


  /**
   *  The constructor
   *
   * @param f     From node
   * @param t     To node
   * @param list  Nodes in the data model
   */
  public DvrLink(Object f, Object t, VectorNodeModel list) {
    // Both stored indices start at -1, which getFromIndex and getToIndex treat as "not yet looked
    // up". The nodes are resolved against the model only when first asked for.
    super(-1,-1);
    this.From = f;
    this.To = t;
    nodes = list;
  }



  /**
   * Get the node beeing the source of this link.
   *
   * @return    node beeing the source of this link
   */
  public Object getFromNode() {
    return From;
  }


  /**
   * Get the node ending the source of this link.
   *
   * @return    node ending the source of this link
   */
  public Object getToNode() {
    return To;
  }



  /**
   *  Set the node beeing the source of this link.
   *
   * @param node    node beeing the source of this link
   */
  public void setFromNode(Object node) {
    From = node;
    from = -1;
  }


  /**
   *  Set the node ending the source of this link.
   *
   * @param node    node ending the source of this link
   */
  public void setToNode(Object node) {
    To = node;
    to = -1;
  }


  /**
   *  Returns the index of the node beeing the source of this link.
   *
   *  @return The index of the node beeing the source of this link.
   */
  public int getFromIndex() {
    // the index is looked up lazily in the node model and then cached
    if (from == -1 &&  From != null ) {
	  // The cast binds the call to DataFilterNodeModel's getIndexOf.
	  if (nodes instanceof DataFilterNodeModel) {
		from = ((DataFilterNodeModel)nodes).getIndexOf(From);
	  } else {
		from = nodes.getIndexOf( From );
	  }
      return from;
    }
    // With a null From node no lookup happens, and the stored value is returned as it stands.
    return from;
  }


  /**
   *  Returns the index of the node ending the source of this link.
   *
   *  @return The index of the node ending the source of this link.
   */
  public int getToIndex() {
    // the index is looked up lazily in the node model and then cached
    if (to == -1 && To != null ) {
	  // This is the same lazy lookup as getFromIndex, done for the To node.
	  if (nodes instanceof DataFilterNodeModel) {
		to = ((DataFilterNodeModel)nodes).getIndexOf(To);
	  } else {
		to = nodes.getIndexOf( To );
	  }
      return to;
    }
    return to;
  }

  /**
   * Set the id for this link .
   *
   * @param aID   The new ID value
   */
  public void setID(String aID) {
    id = aID;
  }


  /**
   *  Gets the id for this link .
   *
   * @return    The iD value
   */
  public String getID() {
    return id;
  }


  /**
   *  Set a new node set for this link; null is ignored.
   *
   * @param ns    The new VectorNodeModel value
   */
  public void setNodeModel(VectorNodeModel ns) {
    if (ns != null) {
      this.nodes = ns;
    }
  }

}
