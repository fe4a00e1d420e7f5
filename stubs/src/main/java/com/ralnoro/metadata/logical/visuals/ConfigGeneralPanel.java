package com.ralnoro.metadata.logical.visuals;

/**
 * Stand-in for the metadata console's general property panel (not available): the names of its
 * fields.
 */
public final class ConfigGeneralPanel {

  public static final String NAME = "Name";
  public static final String DESCRIPTION = "Description";

  private ConfigGeneralPanel() {
  }
}
