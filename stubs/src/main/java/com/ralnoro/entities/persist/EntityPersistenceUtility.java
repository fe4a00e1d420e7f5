package com.ralnoro.entities.persist;

import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.AttributeSetException;
import com.ralnoro.entities.Entity;
import com.ralnoro.entities.EntityInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Stand-in for the entities library's entity XML reader and writer (not available). An entity is
 * kept as a java.util.Properties XML document of its attribute values as text, with its key
 * under "entity.key" and its attribute names, in order, under "entity.attributes".
 */
public final class EntityPersistenceUtility {

  private EntityPersistenceUtility() {
  }

  /**
   * The entity as XML; withDeclaration keeps the XML declaration, indent is not used.
   */
  public static String writeXMLToString(EntityInterface entity, boolean withDeclaration, boolean indent) {
    Properties p = new Properties();
    p.setProperty("entity.key", entity.getEntityKey());
    AttributeDescriptorInterface[] descriptors = entity.getAttributeDescriptors();
    StringBuffer names = new StringBuffer();
    for (int i = 0; i < descriptors.length; i++) {
      String name = descriptors[i].getName();
      names.append(i == 0 ? "" : "\n").append(name);
      Object value = entity.getAttribute(name);
      if (value != null) {
        p.setProperty("attribute." + name, String.valueOf(value));
      }
    }
    p.setProperty("entity.attributes", names.toString());
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      p.storeToXML(out, null, "UTF-8");
      String xml = out.toString("UTF-8");
      if (!withDeclaration && xml.startsWith("<?xml")) {
        xml = xml.substring(xml.indexOf("?>") + 2).trim();
      }
      return xml;
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Reads what writeXMLToString wrote; attribute values come back as text. */
  public static EntityInterface createEntityFromXML(String xml) throws IOException {
    Properties p = new Properties();
    p.loadFromXML(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    Entity entity = new Entity();
    if (p.getProperty("entity.key") != null) {
      entity.setEntityKey(p.getProperty("entity.key"));
    }
    String names = p.getProperty("entity.attributes", "");
    if (names.length() > 0) {
      String[] list = names.split("\n");
      for (int i = 0; i < list.length; i++) {
        try {
          entity.setAttribute(list[i], p.getProperty("attribute." + list[i]));
        } catch (AttributeSetException e) {
          throw new IOException(e.getMessage());
        }
      }
    }
    return entity;
  }
}
