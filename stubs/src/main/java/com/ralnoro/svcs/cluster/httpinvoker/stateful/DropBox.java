package com.ralnoro.svcs.cluster.httpinvoker.stateful;

/**
 * Stand-in for the maker's stateful-service drop box (not available): keeps objects (such as
 * open connections and result packages) under a key for a while, for a later call to retrieve;
 * when an item is removed or expires its handler is told.
 */
public interface DropBox {

  /** Why an item left the drop box: 1 it timed out, 2 it was removed. */
  public static class RemovalEvent extends java.util.EventObject {
    static final long serialVersionUID = 1L;
    private final int type;
    private final Object item;
    private final String key;

    public RemovalEvent(Object source, String key, Object item, int type) {
      super(source);
      this.key = key;
      this.item = item;
      this.type = type;
    }

    public int getType() { return type; }
    public Object getItem() { return item; }
    public String getKey() { return key; }
  }

  /** Told when an item it was stored with leaves the drop box. */
  public interface RemovalNotificationInterface {
    public void handleRemoval(RemovalEvent event);
  }

  /** Stores the item for at most timeout milliseconds and returns its key. */
  public String store(Object item, RemovalNotificationInterface handler, long timeout);

  /** The item of the key (null when gone); it stays in the drop box. */
  public Object retrieve(String key);

  /** Removes the item of the key, telling its handler. */
  public Object remove(String key);
}
