package com.ralnoro.entities;

import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Stand-in for the entities library's attribute type helpers (not available): conversions of
 * text to attribute values and questions about types.
 */
public final class AttributeTypeUtility {

  /** The supplemental property that marks a String attribute as holding a colour. */
  public static final String COLOR_PROPERTY = "COLOR";

  private AttributeTypeUtility() {
  }

  /** Reads an ISO date ("yyyy-MM-dd", optionally followed by a time). */
  public static java.sql.Date convertToDate(String text) throws ParseException {
    if (text == null) {
      throw new ParseException("null", 0);
    }
    String t = text.trim();
    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
    f.setLenient(false);
    return new java.sql.Date(f.parse(t.length() > 10 ? t.substring(0, 10) : t).getTime());
  }

  /** The text as a value of the type: a date, time, timestamp, number, boolean or the text. */
  public static Object transformDefaultValue(Object value, AttributeTypeInterface type) throws ParseException {
    if (!(value instanceof String) || type == null) {
      return value;
    }
    String text = ((String) value).trim();
    try {
      switch (type.getSQLType()) {
        case Types.DATE:
          return convertToDate(text);
        case Types.TIME:
          return java.sql.Time.valueOf(text);
        case Types.TIMESTAMP:
          return java.sql.Timestamp.valueOf(text);
        case Types.TINYINT:
        case Types.SMALLINT:
        case Types.INTEGER:
          return Integer.valueOf(text);
        case Types.BIGINT:
          return Long.valueOf(text);
        case Types.REAL:
        case Types.FLOAT:
        case Types.DOUBLE:
          return Double.valueOf(text);
        case Types.NUMERIC:
        case Types.DECIMAL:
          return new java.math.BigDecimal(text);
        case Types.BIT:
        case Types.BOOLEAN:
          return Boolean.valueOf(text);
        default:
          return text;
      }
    } catch (IllegalArgumentException e) {
      throw new ParseException(text, 0);
    }
  }

  /** True when the descriptor is marked as a colour. */
  public static boolean isColor(AttributeDescriptorInterface descriptor) {
    return descriptor != null && Boolean.TRUE.equals(descriptor.getSupplementalProperty(COLOR_PROPERTY));
  }

  /** Null stands for "no value" in character types only. */
  public static boolean isNullValidForAttributeType(int sqlType) {
    switch (sqlType) {
      case Types.CHAR:
      case Types.VARCHAR:
      case Types.LONGVARCHAR:
      case Types.CLOB:
      case Types.JAVA_OBJECT:
      case Types.OTHER:
        return true;
      default:
        return false;
    }
  }
}
