package com.ralnoro.util.xmlpersist;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

/**
 * Stand-in for the maker's XML persistence utilities (not available).
 */
public final class XmlUtil {

  private XmlUtil() {
  }

  /** The element as XML text (no declaration). */
  public static String documentToString(Element element) {
    try {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      StringWriter w = new StringWriter();
      t.transform(new DOMSource(element), new StreamResult(w));
      return w.toString();
    } catch (TransformerException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Appends the node as XML text to the buffer; indent adds line breaks and indentation,
   * withDeclaration keeps the XML declaration.
   */
  public static void serializeNode(org.w3c.dom.Node node, StringBuffer buffer, boolean indent, boolean withDeclaration) {
    try {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, withDeclaration ? "no" : "yes");
      t.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
      t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      StringWriter w = new StringWriter();
      t.transform(new DOMSource(node), new StreamResult(w));
      buffer.append(w.toString());
    } catch (TransformerException e) {
      throw new IllegalStateException(e);
    }
  }
}
