package com.ralnoro.iquery.util;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Stand-in for the query library's persistence helpers (not available): finding and replacing the
 * information-map references ("SBIP://" locations in attribute values) of a saved query.
 */
public final class PersistenceUtilities {

  /** Status codes of checkExistence. */
  public static final int EXISTS = 0;
  public static final int NOT_FOUND = 1;

  private PersistenceUtilities() {
  }

  /** The distinct "SBIP://" locations in the attribute values of the element and below. */
  public static List getReferencesToInfoMapsForQueryElement(Element element) {
    List out = new ArrayList();
    collect(element, out);
    return out;
  }

  private static void collect(Node node, List out) {
    NamedNodeMap attrs = node.getAttributes();
    if (attrs != null) {
      for (int i = 0; i < attrs.getLength(); i++) {
        String value = attrs.item(i).getNodeValue();
        if (value != null && value.startsWith("SBIP://") && !out.contains(value)) {
          out.add(value);
        }
      }
    }
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
      collect(child, out);
    }
  }

  /** Replaces every attribute value equal to oldPath, in the element and below, by newPath. */
  public static void replaceReferencesToInfoMap(String oldPath, PathUrl newPath, Element element) {
    replace(element, oldPath, newPath.toString());
  }

  private static void replace(Node node, String oldPath, String newPath) {
    NamedNodeMap attrs = node.getAttributes();
    if (attrs != null) {
      for (int i = 0; i < attrs.getLength(); i++) {
        if (oldPath.equals(attrs.item(i).getNodeValue())) {
          attrs.item(i).setNodeValue(newPath);
        }
      }
    }
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
      replace(child, oldPath, newPath);
    }
  }

  /**
   * Whether the information map exists in the repository. No repository is reachable here, so
   * this fails with a MetadataException.
   */
  public static int checkExistence(String mapPath, SessionContextInterface session) throws MetadataException {
    throw new MetadataException("No metadata repository is available to look up " + mapPath);
  }
}
