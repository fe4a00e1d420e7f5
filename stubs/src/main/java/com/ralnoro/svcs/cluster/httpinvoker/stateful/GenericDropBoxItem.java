package com.ralnoro.svcs.cluster.httpinvoker.stateful;

/**
 * Stand-in for the maker's generic drop box item (not available): an object kept in a drop box
 * with the handler told when it leaves, and how to destroy the object then.
 */
public class GenericDropBoxItem extends DropBoxItem implements DropBox.RemovalNotificationInterface {

  static final long serialVersionUID = 1L;

  /** Destroys an item that left the drop box. */
  public interface ItemDestruction {
    public void destroyItem(Object item);
  }

  private final transient DropBox.RemovalNotificationInterface handler;
  private final transient ItemDestruction destruction;

  public GenericDropBoxItem(Object item, DropBox.RemovalNotificationInterface handler, ItemDestruction destruction) {
    super(item);
    this.handler = handler;
    this.destruction = destruction;
  }

  /** Stores this item in the drop box for at most timeout milliseconds; returns its key. */
  public String storeIn(DropBox dropBox, long timeout) {
    return dropBox.store(this, this, timeout);
  }

  public void handleRemoval(DropBox.RemovalEvent event) {
    if (handler != null) {
      handler.handleRemoval(event);
    }
    if (destruction != null) {
      destruction.destroyItem(getItem());
    }
  }
}
