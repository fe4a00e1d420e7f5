package com.ralnoro.services.session;

import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's session context (not available): a user's session in this JVM, with a
 * random key, attributes and named locks, until it is destroyed; destroying it tells its service.
 */
public class SessionContext implements SessionContextInterface {

  private final UserContextInterface user;
  private final LocalSessionService service;
  private final String key = UUID.randomUUID().toString();
  private final Map<String, Object> attributes = new ConcurrentHashMap<String, Object>();
  private final Map<String, Object> locks = new ConcurrentHashMap<String, Object>();
  private volatile boolean destroyed;

  SessionContext(UserContextInterface user, LocalSessionService service) {
    this.user = user;
    this.service = service;
  }

  /** Sessions here write no log of their own. */
  public LoggerInterface getLogger() {
    return null;
  }

  public Object getAttribute(String name) {
    return attributes.get(name);
  }

  public void setAttribute(String name, Object value) {
    attributes.put(name, value);
  }

  public UserContextInterface getUserContext() {
    check();
    return user;
  }

  public String getEntityKey() {
    return key;
  }

  public Object lock(String name) throws LockingException {
    check();
    Object token = new Object[] {name};
    if (locks.putIfAbsent(name, token) != null) {
      throw new LockingException("The lock " + name + " is held");
    }
    return token;
  }

  public void unlock(Object token) throws LockingException {
    String name = (String) ((Object[]) token)[0];
    if (!locks.remove(name, token)) {
      throw new LockingException("The lock " + name + " is not held with this token");
    }
  }

  public void destroy() {
    destroyed = true;
    attributes.clear();
    locks.clear();
    service.forget(this);
  }

  private void check() {
    if (destroyed) {
      throw new IllegalStateException("The session has ended");
    }
  }
}
