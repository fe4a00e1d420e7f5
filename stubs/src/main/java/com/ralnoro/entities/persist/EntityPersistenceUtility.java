package com.ralnoro.entities.persist;

import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.AttributeSetException;
import com.ralnoro.entities.Entity;
import com.ralnoro.entities.EntityInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Stand-in for the entities library's entity XML reader and writer (not available). An entity is
 * written as &lt;Entity key=".."&gt;&lt;Attribute name=".."&gt;value&lt;/Attribute&gt;...&lt;/Entity&gt;
 * (no XML declaration, so it can be placed inside another document); values are written as text
 * and read back as text.
 */
public final class EntityPersistenceUtility {

  private EntityPersistenceUtility() {
  }

  /**
   * The entity as XML; with includeValues false only the attribute names are written. indent is
   * not used.
   */
  public static String writeXMLToString(EntityInterface entity, boolean includeValues, boolean indent)
      throws java.rmi.RemoteException {
    StringBuffer sb = new StringBuffer("<Entity key=\"").append(escape(entity.getEntityKey())).append("\">");
    AttributeDescriptorInterface[] descriptors = entity.getAttributeDescriptors();
    for (int i = 0; i < descriptors.length; i++) {
      String name = descriptors[i].getName();
      Object value = includeValues ? entity.getAttribute(name) : null;
      sb.append("<Attribute name=\"").append(escape(name)).append('"');
      if (value == null) {
        sb.append("/>");
      } else {
        sb.append('>').append(escape(String.valueOf(value))).append("</Attribute>");
      }
    }
    return sb.append("</Entity>").toString();
  }

  /** Reads what writeXMLToString wrote. */
  public static EntityInterface createEntityFromXML(String xml) throws IOException {
    Element root;
    try {
      root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
    } catch (ParserConfigurationException e) {
      throw new IOException(e.getMessage());
    } catch (SAXException e) {
      throw new IOException("Unreadable entity XML: " + e.getMessage());
    }
    Entity entity = new Entity();
    if (root.hasAttribute("key")) {
      entity.setEntityKey(root.getAttribute("key"));
    }
    for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && n.getNodeName().equals("Attribute")) {
        Element a = (Element) n;
        try {
          entity.setAttribute(a.getAttribute("name"), a.hasChildNodes() ? a.getTextContent() : null);
        } catch (AttributeSetException e) {
          throw new IOException(e.getMessage());
        }
      }
    }
    return entity;
  }

  private static String escape(String s) {
    return (s == null) ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
