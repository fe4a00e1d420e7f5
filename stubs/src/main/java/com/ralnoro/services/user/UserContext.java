package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.DAVRepository;
import com.ralnoro.services.information.MetadataServer;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.security.ApplicationAuthorization;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the maker's user context (not available): a logged-on user with a name, a locale
 * and, when they were given, a profile, a person object, the metadata server it authenticated
 * with, its identities and the actions it may take by application. toByteArray writes the name,
 * locale, identities and actions (the server and profile stay in this JVM).
 */
public class UserContext implements UserContextInterface {

  private final String name;
  private final Locale locale;
  private final ProfileInterface profile;
  private PersonInterface person;
  private ServerInterface authServer;
  private final List<UserIdentityInterface> identities = new ArrayList<UserIdentityInterface>();
  private final Map<String, List<String>> actions = new LinkedHashMap<String, List<String>>();
  private final Map<String, RepositoryInterface> repositories = new LinkedHashMap<String, RepositoryInterface>();
  private volatile boolean destroyed;

  public UserContext(String name, Locale locale, ProfileInterface profile) {
    this.name = name;
    this.locale = locale == null ? Locale.getDefault() : locale;
    this.profile = profile;
  }

  public UserContext(String name) {
    this(name, null, null);
  }

  public ProfileInterface getProfile() {
    return profile;
  }

  public PersonInterface getPerson() {
    return person;
  }

  public void setPerson(PersonInterface person) {
    this.person = person;
  }

  public String getName() {
    return name;
  }

  public Locale getLocale() {
    return locale;
  }

  public void setAuthServer(ServerInterface authServer) {
    this.authServer = authServer;
  }

  /** The server the user authenticated with; a metadata server of this JVM is used as this user. */
  public ServerInterface getAuthServer() throws ServiceException {
    if (destroyed) {
      throw new ServiceException("The user context of " + name + " was destroyed.");
    }
    if (authServer == null) {
      throw new ServiceException("The user " + name + " has not authenticated with a metadata server.");
    }
    return authServer instanceof MetadataServer ? ((MetadataServer) authServer).connect(name) : authServer;
  }

  /** Makes the repository one the user has opened (a DAVRepository under its own name). */
  public void addRepository(String name, RepositoryInterface repository) {
    synchronized (repositories) {
      repositories.put(name, repository);
    }
  }

  /** Opens the repositories, each under its name. */
  public void setRepositories(java.util.List<DAVRepository> list) {
    for (DAVRepository r : list) {
      addRepository(r.getName(), r);
    }
  }

  public RepositoryInterface getRepository(String name) {
    synchronized (repositories) {
      return repositories.get(name);
    }
  }

  public void addIdentity(UserIdentityInterface identity) {
    synchronized (identities) {
      identities.add(identity);
    }
  }

  public List getIdentities() {
    synchronized (identities) {
      return new ArrayList<UserIdentityInterface>(identities);
    }
  }

  /** Sets the actions (identifiers) the user may take, by application. */
  public void setActions(Map<String, List<String>> byApplication) {
    synchronized (actions) {
      actions.clear();
      for (Map.Entry<String, List<String>> e : byApplication.entrySet()) {
        actions.put(e.getKey(), new ArrayList<String>(e.getValue()));
      }
    }
  }

  public List getActions(String application) {
    List<ApplicationAuthorization> list = new ArrayList<ApplicationAuthorization>();
    synchronized (actions) {
      List<String> ids = actions.get(application);
      if (ids != null) {
        for (String id : ids) {
          list.add(new ApplicationAuthorization(id));
        }
      }
    }
    return list;
  }

  public void destroy() {
    destroyed = true;
  }

  public byte[] toByteArray() throws ServiceException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try {
      ObjectOutputStream out = new ObjectOutputStream(bytes);
      out.writeObject(name);
      out.writeObject(locale);
      out.writeObject(getIdentities());
      synchronized (actions) {
        out.writeObject(new LinkedHashMap<String, List<String>>(actions));
      }
      out.close();
    } catch (IOException e) {
      throw new ServiceException(e, "Cannot write the user context of " + name);
    }
    return bytes.toByteArray();
  }

  public boolean isInGroup(String group) throws ServiceException, java.rmi.RemoteException {
    return findGroup(person, group, false, new java.util.HashSet<Object>());
  }

  public boolean isInRole(String role) throws ServiceException, java.rmi.RemoteException {
    return findGroup(person, role, true, new java.util.HashSet<Object>());
  }

  /** Whether a group (a role when roleOnly) of the name is among the identity's groups, followed through. */
  private static boolean findGroup(com.ralnoro.services.information.metadata.IdentityInterface identity, String name,
      boolean roleOnly, java.util.Set<Object> seen) throws ServiceException, java.rmi.RemoteException {
    if (identity == null || !seen.add(identity)) {
      return false;
    }
    for (com.ralnoro.services.information.metadata.IdentityInterface g : identity.getIdentityGroups()) {
      if (g.getName().equals(name) && (!roleOnly || g instanceof com.ralnoro.services.information.metadata.RoleInterface)) {
        return true;
      }
      if (findGroup(g, name, roleOnly, seen)) {
        return true;
      }
    }
    return false;
  }
}
