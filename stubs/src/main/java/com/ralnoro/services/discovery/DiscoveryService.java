package com.ralnoro.services.discovery;

import com.ralnoro.services.InitializationException;
import com.ralnoro.services.RemoteServiceInterface;
import com.ralnoro.services.ServiceConfigurationInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the maker's discovery service (not available): an in-process registry. Services
 * added here are "local"; a lookup tries them in the order added, then asks each delegate.
 * Services found through delegates are remembered as "remote". {@link #defaultInstance()} is the
 * JVM's shared instance.
 */
public class DiscoveryService extends AbstractDiscoveryService {

  static final long serialVersionUID = 1L;

  private static DiscoveryService defaultInstance;

  private final List localServices = new ArrayList();
  private final List remoteServices = new ArrayList();
  private final List delegates = new ArrayList();

  public DiscoveryService() {
    super();
  }

  public static synchronized DiscoveryServiceInterface defaultInstance() {
    if (defaultInstance == null)
      defaultInstance = new DiscoveryService();
    return defaultInstance;
  }

  public void configure(ServiceConfigurationInterface config) throws InitializationException {
  }

  public synchronized void addDiscoveryDelegate(FindServiceInterface delegate) {
    if (delegate != null && delegate != this && !delegates.contains(delegate))
      delegates.add(delegate);
  }

  public synchronized void removeDiscoveryDelegate(FindServiceInterface delegate) {
    delegates.remove(delegate);
  }

  public synchronized Iterator getDiscoverers() {
    return Collections.unmodifiableList(new ArrayList(delegates)).iterator();
  }

  public synchronized void addService(RemoteServiceInterface service) throws ServiceException {
    if (service == null)
      throw new ServiceException("no service to add");
    if (!localServices.contains(service))
      localServices.add(service);
  }

  public synchronized void removeService(RemoteServiceInterface service) {
    localServices.remove(service);
    remoteServices.remove(service);
  }

  public synchronized Iterator getLocalServices() {
    return Collections.unmodifiableList(new ArrayList(localServices)).iterator();
  }

  public synchronized Iterator getRemoteServices() {
    return Collections.unmodifiableList(new ArrayList(remoteServices)).iterator();
  }

  public synchronized RemoteServiceInterface findServiceUsingId(String id)
      throws ServiceException, RemoteException {
    List all = new ArrayList(localServices);
    all.addAll(remoteServices);
    for (Iterator it = all.iterator(); it.hasNext();) {
      RemoteServiceInterface s = (RemoteServiceInterface) it.next();
      if (s.getId() != null && s.getId().equals(id))
        return s;
    }
    throw new ServiceNotAvailableException("no service with id " + id);
  }

  public RemoteServiceInterface findService(ServiceTemplate template)
      throws ServiceException, RemoteException {
    Services found = findServices(template, 1, null);
    if (found.size() == 0)
      throw new ServiceNotAvailableException("no service for " + template);
    return found.get(0);
  }

  public Services findServices(ServiceTemplate template, int maxResults, Services foundSet)
      throws ServiceException, RemoteException {
    Services result = (foundSet == null) ? new Services() : foundSet;
    List localCopy;
    List delegateCopy;
    synchronized (this) {
      localCopy = new ArrayList(localServices);
      delegateCopy = new ArrayList(delegates);
    }
    for (Iterator it = localCopy.iterator(); it.hasNext() && !full(result, maxResults);) {
      RemoteServiceInterface s = (RemoteServiceInterface) it.next();
      if (template.isSatisfiedBy(s))
        result.add(s);
    }
    for (Iterator it = delegateCopy.iterator(); it.hasNext() && !full(result, maxResults);) {
      FindServiceInterface d = (FindServiceInterface) it.next();
      int before = result.size();
      try {
        d.findServices(template, maxResults, result);
      } catch (ServiceNotAvailableException e) {
        continue;
      }
      synchronized (this) {
        for (int i = before; i < result.size(); i++)
          if (!remoteServices.contains(result.get(i)))
            remoteServices.add(result.get(i));
      }
    }
    return result;
  }

  private static boolean full(Services s, int max) {
    return max > 0 && s.size() >= max;
  }
}
