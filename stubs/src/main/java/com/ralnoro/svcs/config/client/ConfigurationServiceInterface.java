package com.ralnoro.svcs.config.client;

import java.util.Properties;

/**
 * Stand-in for the maker's configuration service client (not available): the registered
 * applications and software components of a deployment, with their settings.
 */
public interface ConfigurationServiceInterface {

  /** The settings of the named software component, or null when it is unknown. */
  public Properties getSettings(String componentName);

  /** The registration (where it is reached) of the named web application, or null. */
  public ApplicationRegistration getRegistration(String applicationName);

  /** The named application, or null when it is unknown. */
  public Application getApplication(String applicationName);
}
