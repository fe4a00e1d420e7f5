package com.ralnoro.modelmanager.domain;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): an access control entry
 * of a workflow: the name of the user, group or role it names, and its type (a participant type,
 * for example USER, GROUP or ORGANIZATIONAL_ROLE).
 */
public class AceDTO implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  public String name;
  public String type;
}
