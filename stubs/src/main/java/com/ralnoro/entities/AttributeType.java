package com.ralnoro.entities;

import java.sql.Types;

/**
 * Stand-in for the entities library's attribute type (not available): a named type with a
 * java.sql.Types code; the value class follows from the code.
 */
public class AttributeType implements AttributeTypeInterface, java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final String name;
  private final int sqlType;

  public AttributeType(String name, int sqlType) {
    this.name = name;
    this.sqlType = sqlType;
  }

  public String getName() {
    return name;
  }

  public int getSQLType() {
    return sqlType;
  }

  /** The class of values of the SQL type: String, Boolean, Integer, Long, Double, BigDecimal, dates. */
  public String getObjectType() {
    switch (sqlType) {
      case Types.BIT:
      case Types.BOOLEAN:
        return Boolean.class.getName();
      case Types.TINYINT:
      case Types.SMALLINT:
      case Types.INTEGER:
        return Integer.class.getName();
      case Types.BIGINT:
        return Long.class.getName();
      case Types.REAL:
      case Types.FLOAT:
      case Types.DOUBLE:
        return Double.class.getName();
      case Types.NUMERIC:
      case Types.DECIMAL:
        return java.math.BigDecimal.class.getName();
      case Types.DATE:
        return java.sql.Date.class.getName();
      case Types.TIME:
        return java.sql.Time.class.getName();
      case Types.TIMESTAMP:
        return java.sql.Timestamp.class.getName();
      default:
        return String.class.getName();
    }
  }

  public String toString() {
    return name + "(" + sqlType + ")";
  }
}
