package com.ralnoro.web.services;

import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.session.LockingException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContext;
import com.ralnoro.services.user.UserContextInterface;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's platform services access (not available): makes sessions for users of
 * this JVM. A session holds attributes and named locks until it is destroyed.
 */
public class PlatformServices {

  private String defaultUser = "webservices";

  public String getDefaultUser() {
    return defaultUser;
  }

  public void setDefaultUser(String defaultUser) {
    this.defaultUser = defaultUser;
  }

  /** A new session for the user (the default user when null). */
  public SessionContextInterface createSession(String userName) {
    return new Session(new UserContext(userName == null ? defaultUser : userName));
  }

  static class Session implements SessionContextInterface {
    private final UserContextInterface user;
    private final String key = UUID.randomUUID().toString();
    private final Map<String, Object> attributes = new ConcurrentHashMap<String, Object>();
    private final Map<String, Object> locks = new ConcurrentHashMap<String, Object>();
    private volatile boolean destroyed;

    Session(UserContextInterface user) {
      this.user = user;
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
    }

    private void check() {
      if (destroyed) {
        throw new IllegalStateException("The session has ended");
      }
    }
  }
}
