package com.ralnoro.iquery.metadata.business;

/**
 * Stand-in for the query library's result item role (not available): where a data item goes in
 * a result (row, column, hidden, background...). The roles are single instances.
 */
public final class Role implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  public static final Role ROW = new Role("ROW");
  public static final Role COLUMN = new Role("COLUMN");
  public static final Role HIDDEN = new Role("HIDDEN");
  public static final Role BACKGROUND = new Role("BACKGROUND");
  public static final Role PAGE = new Role("PAGE");
  public static final Role MEASURE = new Role("MEASURE");

  private final String name;

  private Role(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public String toString() {
    return name;
  }

  private Object readResolve() {
    Role[] all = { ROW, COLUMN, HIDDEN, BACKGROUND, PAGE, MEASURE };
    for (int i = 0; i < all.length; i++) {
      if (all[i].name.equals(name)) {
        return all[i];
      }
    }
    return this;
  }
}
