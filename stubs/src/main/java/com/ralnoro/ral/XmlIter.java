package com.ralnoro.ral;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

/**
 * Stand-in for the maker's XML tree library iterator (not available): walks the child elements
 * of one Xml node in document order. iterate() (re)starts the walk.
 */
public class XmlIter {

  private final Xml parent;
  private List<Xml> children = new ArrayList<Xml>();
  private int pos;

  public XmlIter(Xml parent) {
    this.parent = parent;
  }

  public void iterate() {
    children = new ArrayList<Xml>();
    for (Node n = parent.getElement().getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeType() == Node.ELEMENT_NODE) {
        children.add(new Xml((org.w3c.dom.Element) n));
      }
    }
    pos = 0;
  }

  public boolean hasNext() {
    return pos < children.size();
  }

  public Xml next() {
    return children.get(pos++);
  }
}
