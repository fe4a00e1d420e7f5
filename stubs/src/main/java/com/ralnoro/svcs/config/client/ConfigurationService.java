package com.ralnoro.svcs.config.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the maker's configuration server (not available): a configuration held in one
 * properties file. Lines of the form
 * <pre>
 *   component.&lt;name&gt;/&lt;setting&gt;=value
 *   application.&lt;name&gt;/productId=..., /host=..., /externalUrl=..., /externalContext=...
 *   application.&lt;name&gt;/setting/&lt;setting&gt;=value
 * </pre>
 * define software components and applications (names and settings may hold dots; spaces in
 * names are written "\ ").
 */
public class ConfigurationService implements ConfigurationServiceInterface {

  private final Map<String, Properties> components = new HashMap<String, Properties>();
  private final Map<String, Properties> applications = new HashMap<String, Properties>();

  public ConfigurationService() {
  }

  public ConfigurationService(Properties config) {
    load(config);
  }

  public ConfigurationService(InputStream in) throws IOException {
    Properties config = new Properties();
    config.load(in);
    load(config);
  }

  private void load(Properties config) {
    for (String key : config.stringPropertyNames()) {
      String value = config.getProperty(key);
      if (key.startsWith("component.")) {
        put(components, key.substring("component.".length()), value);
      } else if (key.startsWith("application.")) {
        put(applications, key.substring("application.".length()), value);
      }
    }
  }

  /** Splits name/setting at the first slash. */
  private static void put(Map<String, Properties> into, String nameAndSetting, String value) {
    int slash = nameAndSetting.indexOf('/');
    if (slash <= 0) {
      return;
    }
    String name = nameAndSetting.substring(0, slash);
    Properties p = into.get(name);
    if (p == null) {
      p = new Properties();
      into.put(name, p);
    }
    p.setProperty(nameAndSetting.substring(slash + 1), value);
  }

  /** Sets one setting of a software component. */
  public void setSetting(String componentName, String setting, String value) {
    put(components, componentName + "/" + setting, value);
  }

  public Properties getSettings(String componentName) {
    Properties p = components.get(componentName);
    if (p == null) {
      return null;
    }
    Properties copy = new Properties();
    copy.putAll(p);
    return copy;
  }

  public ApplicationRegistration getRegistration(String applicationName) {
    Application app = getApplication(applicationName);
    return app == null ? null : app.getRegistration();
  }

  public Application getApplication(String applicationName) {
    Properties p = applications.get(applicationName);
    if (p == null) {
      return null;
    }
    Properties settings = new Properties();
    for (String key : p.stringPropertyNames()) {
      if (key.startsWith("setting/")) {
        settings.setProperty(key.substring("setting/".length()), p.getProperty(key));
      }
    }
    return new Application(new ApplicationConfiguration(p.getProperty("productId")),
        new ApplicationRegistration(p.getProperty("host"), p.getProperty("externalUrl"),
            p.getProperty("externalContext")), settings);
  }
}
