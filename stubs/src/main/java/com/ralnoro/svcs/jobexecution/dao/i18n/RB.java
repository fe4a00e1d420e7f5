package com.ralnoro.svcs.jobexecution.dao.i18n;

import com.ralnoro.util.RBBase;

import java.util.ResourceBundle;

/**
 * Stand-in for the job execution service's message bundle accessor (not available): the
 * messages of the bundle com.ralnoro.svcs.jobexecution.dao.i18n.Resources (a missing key gives
 * the key).
 */
public final class RB extends RBBase {

  private static final RB rb = new RB("Resources");

  private RB(String name) {
    super(name);
  }

  public static String getStringResource(String key) {
    return rb._getStringResource(key);
  }

  public static ResourceBundle getResources() {
    return rb._getResources();
  }
}
