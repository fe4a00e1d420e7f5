package com.ralnoro.svcs.registry.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's service registry entry (not available): a SOAP service with its name,
 * URL and description, whether it is enabled, public and has a WSDL, its keywords, the entity
 * keys of the objects it depends on, and named properties.
 */
public class RegisteredService implements Serializable {

  static final long serialVersionUID = 1L;

  private final String name;
  private final String url;
  private final String description;
  private final boolean enabled;
  private final boolean publicService;
  private final boolean hasWsdl;
  private final List<String> keywords = new ArrayList<String>();
  private final List<String> dependents = new ArrayList<String>();
  private final Map<String, String> properties = new LinkedHashMap<String, String>();

  public RegisteredService(String name, String url, String description, boolean enabled,
                           boolean publicService, boolean hasWsdl) {
    this.name = name;
    this.url = url;
    this.description = description;
    this.enabled = enabled;
    this.publicService = publicService;
    this.hasWsdl = hasWsdl;
  }

  public String getName() { return name; }
  public String getUrl() { return url; }
  public String getDescription() { return description; }
  public boolean isEnabled() { return enabled; }
  public boolean isPublic() { return publicService; }
  public boolean hasWsdl() { return hasWsdl; }

  public void addKeyword(String keyword) {
    if (!keywords.contains(keyword)) {
      keywords.add(keyword);
    }
  }

  public List<String> getKeywords() {
    return Collections.unmodifiableList(keywords);
  }

  public void addDependent(String entityKey) {
    dependents.add(entityKey);
  }

  public List<String> getDependents() {
    return Collections.unmodifiableList(dependents);
  }

  public void addProperty(String name, String value) {
    properties.put(name, value);
  }

  public String getProperty(String name) {
    return properties.get(name);
  }
}
