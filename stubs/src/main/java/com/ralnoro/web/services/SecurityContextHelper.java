package com.ralnoro.web.services;

import com.ralnoro.services.session.SessionContextInterface;

import java.util.Properties;

/**
 * Stand-in for the maker's web services security context helper (not available): opens a
 * session for the user named by the "User" configuration property (the platform's default user
 * when absent) and ends it on destroy. The same session serves as the local session context and
 * as the security context passed to remote services.
 */
public class SecurityContextHelper {

  private final SessionContextInterface session;

  public SecurityContextHelper(Properties configProps, PlatformServices platformServices, boolean remote) {
    String user = configProps == null ? null : configProps.getProperty("User");
    session = platformServices.createSession(user);
  }

  public SessionContextInterface getLocalSessionContext() {
    return session;
  }

  public SessionContextInterface getRemoteSecurityContext() {
    return session;
  }

  public void destroy() {
    try {
      session.destroy();
    } catch (java.rmi.RemoteException e) {
      // a local session cannot fail to end
    }
  }
}
