package com.ralnoro.metadata.logical.visuals;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the metadata console's property tab configuration (not available): which fields of
 * the general panel the tab itself controls (the panel leaves them alone).
 */
public class Config {

  private final Set<String> userControlled = new LinkedHashSet<String>();

  public void setUserControlled(String... fields) {
    userControlled.clear();
    for (String f : fields) {
      userControlled.add(f);
    }
  }

  public boolean isUserControlled(String field) {
    return userControlled.contains(field);
  }
}
