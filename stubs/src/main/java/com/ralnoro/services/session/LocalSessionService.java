package com.ralnoro.services.session;

import com.ralnoro.services.user.UserContextInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's local session service (not available): the sessions of this JVM, found
 * by their key until they are destroyed.
 */
public class LocalSessionService implements SessionServiceInterface {

  private final Map<String, SessionContext> sessions = new ConcurrentHashMap<String, SessionContext>();

  public SessionContextInterface newSessionContext(UserContextInterface user) {
    SessionContext session = new SessionContext(user, this);
    sessions.put(session.getEntityKey(), session);
    return session;
  }

  public SessionContextInterface getSessionContext(UserContextInterface user, String key) {
    return getSessionContext(key);
  }

  public SessionContextInterface getSessionContext(String key) {
    return key == null ? null : sessions.get(key);
  }

  void forget(SessionContext session) {
    sessions.remove(session.getEntityKey());
  }
}
