package com.ralnoro.metadata.remote;

/**
 * Stand-in for the maker's remote metadata model (not available): a deployed software component.
 */
public class SoftwareComponent extends Root {

  static final long serialVersionUID = 1L;

  public SoftwareComponent(String id, String name) {
    super(id, name, "SoftwareComponent");
  }
}
