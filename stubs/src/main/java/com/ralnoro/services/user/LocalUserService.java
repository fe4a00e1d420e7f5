package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the maker's local user service (not available): makes the user contexts of this
 * JVM, authenticated with its metadata server (authServer). A user logging on keeps the identity
 * it logged on with; no password store is kept here, so credentials are not checked. Contexts
 * passed as bytes (UserContext.toByteArray) come back with their identities and actions.
 */
public class LocalUserService implements UserServiceInterface {

  private ServerInterface authServer;

  public void setAuthServer(ServerInterface authServer) {
    this.authServer = authServer;
  }

  public UserContextInterface newUser(String principal, String credential, String domain)
      throws UserInitializationException {
    AuthenticatedUser user = new AuthenticatedUser(principal);
    user.setAuthServer(authServer);
    if (principal == null || principal.length() == 0) {
      throw new UserInitializationException("No user id to log on with", user);
    }
    user.addIdentity(new SimpleUserIdentity(principal, credential, domain));
    return user;
  }

  public UserContextInterface fromByteArray(byte[] serialized) throws ServiceException {
    try {
      ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(serialized));
      AuthenticatedUser user = new AuthenticatedUser((String) in.readObject(), (Locale) in.readObject());
      for (Object identity : (List) in.readObject()) {
        user.addIdentity((UserIdentityInterface) identity);
      }
      user.setActions((Map<String, List<String>>) in.readObject());
      in.close();
      user.setAuthServer(authServer);
      return user;
    } catch (Exception e) {
      throw new ServiceException(e, "Cannot read a user context");
    }
  }
}
