package com.ralnoro.svcs.registry.client;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.session.SessionContextInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's service registry (not available): the registered SOAP services of
 * this JVM, by name (names compare without regard to case), with the application each was
 * registered for.
 */
public class SoapRegistry implements SoapRegistryInterface, ServiceRegistrationInterface {

  private final Map<String, RegisteredService> services = new ConcurrentHashMap<String, RegisteredService>();
  private final Map<String, String> applications = new ConcurrentHashMap<String, String>();

  public RegisteredService getSoapService(SessionContextInterface securityContext, String name) {
    return name == null ? null : services.get(name.toLowerCase());
  }

  public void register(SessionContextInterface securityContext, RegisteredService service,
                       String applicationName) throws ServiceException {
    String key = service.getName().toLowerCase();
    if (services.putIfAbsent(key, service) != null) {
      throw new ServiceException("The service " + service.getName() + " is registered already");
    }
    applications.put(key, applicationName);
  }

  /** The application the service was registered for, or null. */
  public String getApplication(String name) {
    return applications.get(name.toLowerCase());
  }

  public List<RegisteredService> getServices() {
    return new ArrayList<RegisteredService>(services.values());
  }
}
