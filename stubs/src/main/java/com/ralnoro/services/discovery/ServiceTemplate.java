package com.ralnoro.services.discovery;

import com.ralnoro.services.AbstractRemoteService;
import com.ralnoro.services.RemoteServiceInterface;

/**
 * Stand-in for the maker's discovery template (not available): what a wanted service must be.
 * A service satisfies it when it implements every given type and, if attributes are given,
 * offers each of them (AbstractRemoteService.getServiceAttributes). Null arrays ask for nothing.
 */
public class ServiceTemplate implements java.io.Serializable {

  static final long serialVersionUID = 1L;

  private final Class[] serviceTypes;
  private final Object[] serviceAttributes;

  public ServiceTemplate(Class[] serviceTypes, Object[] serviceAttributes) {
    this.serviceTypes = serviceTypes;
    this.serviceAttributes = serviceAttributes;
  }

  public boolean isSatisfiedBy(RemoteServiceInterface service) {
    if (service == null)
      return false;
    if (serviceTypes != null)
      for (int i = 0; i < serviceTypes.length; i++)
        if (serviceTypes[i] != null && !serviceTypes[i].isInstance(service))
          return false;
    if (serviceAttributes != null && serviceAttributes.length > 0) {
      if (!(service instanceof AbstractRemoteService))
        return false;
      for (int i = 0; i < serviceAttributes.length; i++)
        if (!((AbstractRemoteService) service).getServiceAttributes().contains(serviceAttributes[i]))
          return false;
    }
    return true;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer("ServiceTemplate[");
    for (int i = 0; serviceTypes != null && i < serviceTypes.length; i++)
      sb.append(i > 0 ? ", " : "").append(serviceTypes[i] == null ? null : serviceTypes[i].getName());
    return sb.append(']').toString();
  }
}
