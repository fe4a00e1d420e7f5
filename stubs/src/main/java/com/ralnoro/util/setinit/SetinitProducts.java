package com.ralnoro.util.setinit;

/**
 * Stand-in for the maker's licence (setinit) library constants (not available): product
 * numbers, one constant PRODNUMnnn per product id nnn.
 */
public final class SetinitProducts {
  public static final int PRODNUM000 = 0;
  public static final int PRODNUM001 = 1;
  public static final int PRODNUM002 = 2;
  public static final int PRODNUM003 = 3;
  public static final int PRODNUM004 = 4;
  public static final int PRODNUM005 = 5;
  public static final int PRODNUM006 = 6;
  public static final int PRODNUM007 = 7;
  public static final int PRODNUM008 = 8;
  public static final int PRODNUM009 = 9;
  public static final int PRODNUM010 = 10;

  private SetinitProducts() {
  }
}
