package com.ralnoro.entities.persist;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the entities library's configuration XML reader and writer (not available). The
 * configuration is kept as a java.util.Properties XML document: enumeration items as
 * "enum.N.value"/"enum.N.label" (values as text), ranges as "range.KIND.minimum/maximum", the
 * numeric range with "numeric.minimum/maximum" and their ".exclusive" flags.
 */
public final class ConfigurationXMLPersistenceUtility {

  private ConfigurationXMLPersistenceUtility() {
  }

  public static String writeConfigurationXML(ParsedConfigurationXMLObject config) {
    Properties p = new Properties();
    List items = config.getEnumerationItems();
    for (int i = 0; i < items.size(); i++) {
      EnumerationItem item = (EnumerationItem) items.get(i);
      if (item.getValue() != null) {
        p.setProperty("enum." + i + ".value", String.valueOf(item.getValue()));
      }
      if (item.getTextLabel() != null) {
        p.setProperty("enum." + i + ".label", item.getTextLabel());
      }
    }
    if (config.isEnumerationOthersAllowedSet()) {
      p.setProperty("enum.othersAllowed", String.valueOf(config.isEnumerationOthersAllowed()));
    }
    putRange(p, "selection", config.getSelectionRange());
    putRange(p, "integer", config.getIntegerRange());
    putRange(p, "stringLength", config.getStringLengthRange());
    if (config.isNumericRangeMinimumSet()) {
      p.setProperty("numeric.minimum", String.valueOf(config.getNumericRangeMinimum()));
      p.setProperty("numeric.minimum.exclusive", String.valueOf(config.isNumericRangeMinimumExclusive()));
    }
    if (config.isNumericRangeMaximumSet()) {
      p.setProperty("numeric.maximum", String.valueOf(config.getNumericRangeMaximum()));
      p.setProperty("numeric.maximum.exclusive", String.valueOf(config.isNumericRangeMaximumExclusive()));
    }
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      p.storeToXML(out, null, "UTF-8");
      return out.toString("UTF-8");
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Reads what writeConfigurationXML wrote; unreadable XML throws IllegalArgumentException. */
  public static ParsedConfigurationXMLObject createParsedConfigurationXMLObject(String xml) {
    Properties p = new Properties();
    try {
      p.loadFromXML(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    } catch (IOException e) {
      throw new IllegalArgumentException("Unreadable configuration XML: " + e.getMessage());
    }
    ParsedConfigurationXMLObject config = new ParsedConfigurationXMLObject();
    List items = config.getEnumerationItems();
    for (int i = 0; p.containsKey("enum." + i + ".value") || p.containsKey("enum." + i + ".label"); i++) {
      EnumerationItem item = new EnumerationItem();
      item.setValue(p.getProperty("enum." + i + ".value"));
      item.setTextLabel(p.getProperty("enum." + i + ".label"));
      items.add(item);
    }
    if (p.containsKey("enum.othersAllowed")) {
      config.setEnumerationOthersAllowed(Boolean.valueOf(p.getProperty("enum.othersAllowed")).booleanValue());
    }
    config.setSelectionRange(getRange(p, "selection"));
    config.setIntegerRange(getRange(p, "integer"));
    config.setStringLengthRange(getRange(p, "stringLength"));
    if (p.containsKey("numeric.minimum")) {
      config.setNumericRangeMinimum(Double.valueOf(p.getProperty("numeric.minimum")),
          Boolean.valueOf(p.getProperty("numeric.minimum.exclusive")).booleanValue());
    }
    if (p.containsKey("numeric.maximum")) {
      config.setNumericRangeMaximum(Double.valueOf(p.getProperty("numeric.maximum")),
          Boolean.valueOf(p.getProperty("numeric.maximum.exclusive")).booleanValue());
    }
    return config;
  }

  private static void putRange(Properties p, String kind, Map range) {
    if (range == null) {
      return;
    }
    if (range.get("minimum") != null) {
      p.setProperty("range." + kind + ".minimum", String.valueOf(range.get("minimum")));
    }
    if (range.get("maximum") != null) {
      p.setProperty("range." + kind + ".maximum", String.valueOf(range.get("maximum")));
    }
  }

  private static Map getRange(Properties p, String kind) {
    String min = p.getProperty("range." + kind + ".minimum");
    String max = p.getProperty("range." + kind + ".maximum");
    if (min == null && max == null) {
      return null;
    }
    Map range = new HashMap();
    if (min != null) {
      range.put("minimum", Integer.valueOf(min));
    }
    if (max != null) {
      range.put("maximum", Integer.valueOf(max));
    }
    return range;
  }
}
