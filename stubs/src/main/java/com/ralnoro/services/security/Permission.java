package com.ralnoro.services.security;

/**
 * Stand-in for the maker's permission class (not available): a permission (such as {DAV:}read)
 * that is granted or denied, with an optional condition.
 */
public class Permission implements PermissionInterface {

  static final long serialVersionUID = 1L;

  private final String type;
  private final String name;
  private final String condition;

  /**
   * @param type GRANT or DENY
   * @param name the permission's qualified name
   * @param condition a condition, or null
   */
  public Permission(String type, String name, String condition) {
    this.type = type;
    this.name = name;
    this.condition = condition;
  }

  public String getType() {
    return type;
  }

  public String getName() {
    return name;
  }

  public String getCondition() {
    return condition;
  }

  public String toString() {
    return type + " " + name;
  }
}
