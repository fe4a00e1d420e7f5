package com.ralnoro.entities;

/**
 * Stand-in for the entities library's attribute type (not available): a named type with its
 * java.sql.Types code and the Java class name of its values.
 */
public interface AttributeTypeInterface {
  public String getName();

  public int getSQLType();

  public String getObjectType();
}
