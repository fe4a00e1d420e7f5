package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's Model Manager server (not available): the logged-on user: names and
 * logins.
 */
public class UserManager {

  private UserContextInterface userContext;
  private final List<AuthenticationEntry> logins = new ArrayList<AuthenticationEntry>();

  public void setUserContext(UserContextInterface userContext) {
    this.userContext = userContext;
  }

  /** The name shown for the user: the person's description when set, else the login name. */
  public String getUserDisplayName() throws ServiceException, RemoteException {
    PersonInterface person = userContext.getPerson();
    if (person != null && person.getDescription() != null) {
      return person.getDescription();
    }
    return userContext.getName();
  }

  /** The user's person name, or the login name when the user has no person object. */
  public String getUserPersonName() throws ServiceException, RemoteException {
    PersonInterface person = userContext.getPerson();
    return person != null ? person.getName() : userContext.getName();
  }

  public void addLogin(AuthenticationEntry entry) {
    logins.add(entry);
  }

  public List<AuthenticationEntry> getAuthenticationEntries(AuthenticationFilter filter) {
    List<AuthenticationEntry> list = new ArrayList<AuthenticationEntry>();
    for (AuthenticationEntry e : logins) {
      if (filter == null || filter.accepts(e)) {
        list.add(e);
      }
    }
    return list;
  }
}
