package com.ralnoro.web.services.maker;

import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.web.services.WSException;
import com.ralnoro.web.services.dao.StoredProcessDAOInterface;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Stand-in for the maker's web service maker helper (not available): checks the names a
 * MakeWebService request gives, builds service URLs and namespaces, and reads stored process
 * metadata. configure() gives it the URL services are published under and the stored process
 * metadata access.
 */
public final class Helper {

  private static String servicesUrl = "http://localhost:8080/biws/services";
  private static StoredProcessDAOInterface storedProcessDAO;

  private Helper() {
  }

  public static void configure(String servicesUrl, StoredProcessDAOInterface dao) {
    Helper.servicesUrl = servicesUrl.endsWith("/")
        ? servicesUrl.substring(0, servicesUrl.length() - 1) : servicesUrl;
    Helper.storedProcessDAO = dao;
  }

  /** The name, trimmed; it must be an XML name without colons (letters, digits, '_', '-', '.'). */
  public static String validateServiceName(String serviceName) throws WSException {
    String name = serviceName == null ? "" : serviceName.trim();
    if (name.length() == 0) {
      throw clientFault("A service name is required.");
    }
    if (!Character.isLetter(name.charAt(0)) && name.charAt(0) != '_') {
      throw clientFault("The service name " + name + " must start with a letter or '_'.");
    }
    for (char c : name.toCharArray()) {
      if (!Character.isLetterOrDigit(c) && c != '_' && c != '-' && c != '.') {
        throw clientFault("The service name " + name + " holds the character '" + c + "'.");
      }
    }
    return name;
  }

  /** Null when none is given; otherwise it must be an absolute URI. */
  public static String validateServiceNamespace(String namespace) throws WSException {
    if (namespace == null || namespace.trim().length() == 0) {
      return null;
    }
    String ns = namespace.trim();
    try {
      if (!new URI(ns).isAbsolute()) {
        throw clientFault("The namespace " + ns + " is not an absolute URI.");
      }
    } catch (URISyntaxException e) {
      throw clientFault("The namespace " + ns + " is not a URI.");
    }
    return ns;
  }

  public static String getServiceURL(String serviceName) {
    return servicesUrl + "/" + serviceName;
  }

  public static String getTargetNamespaceFromBase(String base, String serviceName) {
    return base + (base.endsWith("/") ? "" : "/") + serviceName;
  }

  /** The metadata of the stored processes at the paths (paths that name none are left out). */
  public static List<SPMetadata> processMetadata(SessionContextInterface session, String[] paths,
                                                 boolean fresh) throws WSGenerationException {
    if (storedProcessDAO == null) {
      throw new WSGenerationException("No stored process metadata access is configured.");
    }
    return storedProcessDAO.getStoredProcessMetadata(new LinkedHashSet<String>(Arrays.asList(paths)), fresh);
  }

  private static WSException clientFault(String message) {
    WSException e = new WSException(message);
    e.setErrorCode(2000);
    e.setClientFault(true);
    return e;
  }
}
