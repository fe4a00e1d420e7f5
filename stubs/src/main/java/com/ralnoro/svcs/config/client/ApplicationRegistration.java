package com.ralnoro.svcs.config.client;

/**
 * Stand-in for the maker's configuration service client (not available): where a registered
 * web application is reached from outside.
 */
public class ApplicationRegistration {

  private final String host;
  private final String externalUrl;
  private final String externalContext;

  public ApplicationRegistration(String host, String externalUrl, String externalContext) {
    this.host = host;
    this.externalUrl = externalUrl;
    this.externalContext = externalContext;
  }

  public String getHost() {
    return host;
  }

  /** The URL up to and including the context path, for example http://host:8080/app. */
  public String getExternalUrl() {
    return externalUrl;
  }

  /** The context path, for example /app. */
  public String getExternalContext() {
    return externalContext;
  }
}
