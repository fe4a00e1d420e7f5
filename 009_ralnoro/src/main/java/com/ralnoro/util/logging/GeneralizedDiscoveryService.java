/*
 * Forwards every discovery call to the default discovery service captured when the wrapper is
 * built, changing only how lookups fail. When findService is told no service is available, or
 * service classes cannot be loaded, it offers a new LocalLoggingService instead, provided the
 * template accepts it. The static findDiscoveryService probes the default service for a logging
 * service and hands out the default service itself when the probe succeeds, otherwise a new
 * wrapper.
 */
package com.ralnoro.util.logging;

import com.ralnoro.services.RemoteServiceInterface;
import com.ralnoro.services.discovery.AbstractDiscoveryService;
import com.ralnoro.services.discovery.DiscoveryService;
import com.ralnoro.services.discovery.DiscoveryServiceInterface;
import com.ralnoro.services.discovery.FindServiceInterface;
import com.ralnoro.services.discovery.ServiceTemplate;
import com.ralnoro.services.discovery.Services;

/**
 * This class is a wrapper class for the discovery service.
 * All calls are delegated to the default discovery service.
 * <p>
 * When <code>findService(template)</code> cannot locate a service,
 * either because none is available or because the service classes
 * cannot be loaded, a LocalLoggingService is returned instead if it
 * satisfies the template. This allows logging to work even in the
 * absence of a logging service.
 */
public class GeneralizedDiscoveryService extends AbstractDiscoveryService
  implements DiscoveryServiceInterface, java.io.Serializable {

  static final long serialVersionUID = 753874093114937331L;

  /**
   * Read once per instance at construction, so every delegated call below goes to whatever default
   * instance existed then.
   */
  private DiscoveryServiceInterface _discoveryService =
    DiscoveryService.defaultInstance();

  /**
   * Package-private, so code outside this package obtains a wrapper only through
   * findDiscoveryService.
   */
  GeneralizedDiscoveryService () {
  }

  public final void addDiscoveryDelegate (FindServiceInterface delegate)
      throws java.rmi.RemoteException {

    _discoveryService.addDiscoveryDelegate (delegate);
  }

  public final void removeDiscoveryDelegate (FindServiceInterface delegate)
    throws java.rmi.RemoteException {

    _discoveryService.removeDiscoveryDelegate (delegate);
  }

  public final java.util.Iterator getDiscoverers ()
    throws java.rmi.RemoteException {

    return _discoveryService.getDiscoverers();
  }

  public final void addService (RemoteServiceInterface service)
      throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {

    _discoveryService.addService (service);
  }

  public final void removeService (RemoteServiceInterface service)
      throws java.rmi.RemoteException {

    _discoveryService.removeService (service);
  }

  public java.util.Iterator getLocalServices()
    throws java.rmi.RemoteException {
    return _discoveryService.getLocalServices();
  }

  public java.util.Iterator getRemoteServices()
    throws java.rmi.RemoteException {
    return _discoveryService.getRemoteServices();
  }

  public RemoteServiceInterface findServiceUsingId (String id)
      throws com.ralnoro.services.ServiceException,
      com.ralnoro.services.discovery.ServiceNotAvailableException,
      java.rmi.RemoteException {

    return _discoveryService.findServiceUsingId (id);
  }

  public void configure (
      com.ralnoro.services.ServiceConfigurationInterface config)
      throws com.ralnoro.services.InitializationException {
    // RemoteException and ServiceException from the delegate are ignored here, so configure
    // returns normally for them; only InitializationException reaches the caller.
    try {
      _discoveryService.configure (config);
    } catch (java.rmi.RemoteException e) {
    } catch (com.ralnoro.services.ServiceException e) {
    }
  }

  public final RemoteServiceInterface findService (ServiceTemplate template)
      throws com.ralnoro.services.ServiceException,
      com.ralnoro.services.discovery.ServiceNotAvailableException,
      java.rmi.RemoteException {

    // Stays null only on the path that returns early from the delegate; each catch below either
    // rethrows or assigns it.
    LocalLoggingService service = null;
    try {
      return _discoveryService.findService (template);
      
    } catch (com.ralnoro.services.discovery.ServiceNotAvailableException e) {
      // A fresh local service per failed lookup; if the template rejects it, the caller sees the
      // original exception.
      service = new LocalLoggingService();
      if (!template.isSatisfiedBy(service))
        throw e;
        
    } catch (java.lang.NoClassDefFoundError e) {
      // Reached when service classes cannot be loaded; the same template check decides between the
      // fallback and rethrowing the Error.
      service = new LocalLoggingService();
      if (!template.isSatisfiedBy(service))
        throw e;

    }

    // Reached only after a catch has found the template satisfied by the local service.
    return service;
  }

  public final Services findServices (ServiceTemplate template,
					     int maxResults,
					     Services foundSet)
      throws com.ralnoro.services.ServiceException,
      com.ralnoro.services.discovery.ServiceNotAvailableException,
      java.rmi.RemoteException {
    // Unlike findService, this has no local fallback, so a failed multi-service lookup propagates
    // unchanged.
    return _discoveryService.findServices (template, maxResults, foundSet);
  }

  /**
   * Filled lazily on the first findDiscoveryService call and reused afterwards.
   */
  static Class loggingServiceInterfaceClass;

  /**
   * Returns the default discovery service if a logging service can be
   * found through it; otherwise returns a new GeneralizedDiscoveryService.
   *
   * @return a discovery service
   */
  public static DiscoveryServiceInterface findDiscoveryService() {
    DiscoveryServiceInterface dService = null;
    try {
      // The returned service is discarded; the probe matters only for whether it throws, and
      // catching both Exception and Error lets a missing class or unavailable service select the
      // wrapper.
      DiscoveryService.defaultInstance ().findService (
        new ServiceTemplate (new Class[]
          {(loggingServiceInterfaceClass == null)
             ? (loggingServiceInterfaceClass
                  = classForName ("com.ralnoro.services.logging.LoggingServiceInterface"))
              : loggingServiceInterfaceClass},
          null));
      // We didn't get an Exception or an Error...
      dService = DiscoveryService.defaultInstance();
    }
    catch (Exception e) {
      dService = new GeneralizedDiscoveryService();
    }
    catch (Error e) {
      dService = new GeneralizedDiscoveryService();
    }
    return dService;
  }

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      // Turns a missing class into an Error, which the catch (Error) in findDiscoveryService
      // handles.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
