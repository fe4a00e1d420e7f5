package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the maker's deployed component class (not available): a deployed software
 * component (type DeployedComponent), such as a service with its configuration property sets.
 */
public class DeployedComponentObject extends SoftwareComponentObject {

  static final long serialVersionUID = 1L;

  public DeployedComponentObject() {
    super("DeployedComponent");
  }
}
