package com.ralnoro.svcs.cluster.httpinvoker.stateful;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's stateful-service drop box (not available): the drop box of one JVM,
 * with a timer that expires items.
 */
public class LocalDropBox implements DropBox {

  private final Map<String, Object[]> items = new ConcurrentHashMap<String, Object[]>();
  private final Timer timer = new Timer("dropbox-expiry", true);

  public String store(Object item, RemovalNotificationInterface handler, long timeout) {
    final String key = UUID.randomUUID().toString();
    items.put(key, new Object[] {item, handler});
    if (timeout > 0) {
      timer.schedule(new TimerTask() {
        public void run() {
          removeWith(key, 1);
        }
      }, timeout);
    }
    return key;
  }

  public Object retrieve(String key) {
    Object[] e = key == null ? null : items.get(key);
    return e == null ? null : e[0];
  }

  public Object remove(String key) {
    return removeWith(key, 2);
  }

  private Object removeWith(String key, int type) {
    Object[] e = items.remove(key);
    if (e == null) {
      return null;
    }
    if (e[1] != null) {
      ((RemovalNotificationInterface) e[1]).handleRemoval(new RemovalEvent(this, key, e[0], type));
    }
    return e[0];
  }

  public int size() {
    return items.size();
  }
}
