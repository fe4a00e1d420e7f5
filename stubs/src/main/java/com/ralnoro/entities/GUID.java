package com.ralnoro.entities;

import java.util.UUID;

/**
 * Stand-in for the maker's entities library (not available): makes globally unique ids.
 */
public class GUID {

  private GUID() {
  }

  /** A new random id in the usual 8-4-4-4-12 hexadecimal form, upper case. */
  public static String newGUID() {
    return UUID.randomUUID().toString().toUpperCase();
  }
}
