package com.ralnoro.prompts.datatypes.values;

import com.ralnoro.util.xmlpersist.PersistenceInterface;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;
import com.ralnoro.util.xmlpersist.impl.AbstractPersistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Stand-in for the prompt library's persisted single value (not available): a value written as
 * &lt;PersistedValue type="java.lang.Integer"&gt;42&lt;/PersistedValue&gt;. Strings, numbers,
 * booleans and dates (as java.sql types) come back as the same class.
 */
public class BasePersistedValue extends AbstractPersistence implements PersistenceInterface {

  static final long serialVersionUID = 1L;

  public static final String ELEMENT = "PersistedValue";

  private final Object value;

  public BasePersistedValue(Object value) {
    this.value = value;
  }

  public Object getValue() {
    return value;
  }

  public Element write(Document doc, PromptsWritingContext context) {
    Element e = doc.createElement(ELEMENT);
    if (value == null) {
      e.setAttribute("missing", "true");
    } else {
      e.setAttribute("type", value.getClass().getName());
      e.setTextContent(value.toString());
    }
    return e;
  }

  /** Reads an element written by write. */
  public static BasePersistedValue read(Element e) {
    if ("true".equals(e.getAttribute("missing"))) {
      return new BasePersistedValue(null);
    }
    String type = e.getAttribute("type");
    String text = e.getTextContent();
    Object value;
    if (type.equals(Integer.class.getName())) {
      value = Integer.valueOf(text);
    } else if (type.equals(Long.class.getName())) {
      value = Long.valueOf(text);
    } else if (type.equals(Double.class.getName())) {
      value = Double.valueOf(text);
    } else if (type.equals(java.math.BigDecimal.class.getName())) {
      value = new java.math.BigDecimal(text);
    } else if (type.equals(Boolean.class.getName())) {
      value = Boolean.valueOf(text);
    } else if (type.equals(java.sql.Date.class.getName())) {
      value = java.sql.Date.valueOf(text);
    } else if (type.equals(java.sql.Time.class.getName())) {
      value = java.sql.Time.valueOf(text);
    } else if (type.equals(java.sql.Timestamp.class.getName())) {
      value = java.sql.Timestamp.valueOf(text);
    } else {
      value = text;
    }
    return new BasePersistedValue(value);
  }
}
