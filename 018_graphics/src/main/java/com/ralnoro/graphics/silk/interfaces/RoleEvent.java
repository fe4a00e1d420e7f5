/*
 * Plain mutable record of one role change, filled field by field and handed to
 * RoleListenerInterface.roleChanged.
 */
package com.ralnoro.graphics.silk.interfaces;

public class RoleEvent
{
  public static final int SET_ROLE = 1;
  public static final int ADD_ROLE = 2;
  public static final int REMOVE_ROLE = 3;
  public static final int SET_DISCRETE = 4;
  public static final int SET_SORT_ORDER = 5;
  public boolean isAdjusting;
  public boolean rangeChangeEvent;
  public int type;
  /**
   * Holds an int role code, unlike the Object roles that RoleInterface methods take.
   */
  public int role;
  public Object source;
  public Object dataSource;
  public Object target;
  public Object oldValue;
  public Object newValue;
}
