package com.ralnoro.modelmanager.ws.impl;

import com.ralnoro.util.RBBase;

/**
 * Internationalization utility class: the strings of the "Resources" bundle of this package.
 */
public final class RB extends RBBase {

  private static RB rb = new RB("Resources");

  protected RB(final String res) {
    super(res);
  }

  /** The string of the key, or the key when the bundle has none. */
  public static String getStringResource(final String key) {
    return rb._getStringResource(key);
  }
}
