package com.ralnoro.util.xmlpersist.impl;

import com.ralnoro.util.xmlpersist.PromptsWritingContext;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Stand-in for the persistence library's write helpers (not available).
 */
public final class PersistHelper {

  /** The attribute that gives a written object an id, and the one that refers to such an id. */
  public static final String ID_ATTRIBUTE = "persistenceID";
  public static final String REF_ATTRIBUTE = "persistenceIDRef";

  private PersistHelper() {
  }

  /**
   * Removes the persistence ids that nothing in the element refers to. A written root element
   * that is not yet in its document becomes the document element, so the document holds it.
   */
  public static void removeUnreferencedPersistenceIDs(Element element, PromptsWritingContext context) {
    if (element == null) {
      return;
    }
    Set refs = new HashSet();
    collectRefs(element, refs);
    removeIds(element, refs);
    Document doc = element.getOwnerDocument();
    if (element.getParentNode() == null && doc != null && doc.getDocumentElement() == null) {
      doc.appendChild(element);
    }
  }

  private static void collectRefs(Node node, Set refs) {
    if (node instanceof Element && ((Element) node).hasAttribute(REF_ATTRIBUTE)) {
      refs.add(((Element) node).getAttribute(REF_ATTRIBUTE));
    }
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
      collectRefs(child, refs);
    }
  }

  private static void removeIds(Node node, Set refs) {
    if (node instanceof Element) {
      Element e = (Element) node;
      if (e.hasAttribute(ID_ATTRIBUTE) && !refs.contains(e.getAttribute(ID_ATTRIBUTE))) {
        e.removeAttribute(ID_ATTRIBUTE);
      }
    }
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
      removeIds(child, refs);
    }
  }
}
