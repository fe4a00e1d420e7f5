package com.ralnoro.svcs.config.client;

import java.util.Properties;

/**
 * Stand-in for the maker's configuration service client (not available): a registered
 * application with its configuration, registration and settings.
 */
public class Application {

  private final ApplicationConfiguration configuration;
  private final ApplicationRegistration registration;
  private final Properties settings;

  public Application(ApplicationConfiguration configuration, ApplicationRegistration registration,
                     Properties settings) {
    this.configuration = configuration;
    this.registration = registration;
    this.settings = settings == null ? new Properties() : settings;
  }

  public ApplicationConfiguration getConfiguration() {
    return configuration;
  }

  public ApplicationRegistration getRegistration() {
    return registration;
  }

  /** A copy of the application's settings. */
  public Properties getSettings() {
    Properties copy = new Properties();
    copy.putAll(settings);
    return copy;
  }

  public String getSetting(String name) {
    return settings.getProperty(name);
  }
}
