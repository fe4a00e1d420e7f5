package com.ralnoro.framework.commons.util;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

/**
 * Stand-in for the maker's build information helper (not available): reads the build facts of
 * an application from the resource META-INF/build-info.properties of a class loader. Keys: build.id,
 * build.timestamp (yyyy-MM-dd'T'HH:mm:ss), build.branch, build.hotfix, and application data as
 * app.&lt;name&gt; (for example app.app_name, app.app_version). Missing keys read as null.
 */
public class BuildInfo {

  public static final String RESOURCE = "META-INF/build-info.properties";

  private final Properties props = new Properties();

  public BuildInfo(ClassLoader loader) {
    InputStream in = loader == null ? null : loader.getResourceAsStream(RESOURCE);
    if (in != null) {
      try {
        props.load(in);
      } catch (IOException e) {
        // an unreadable file gives no build facts
      } finally {
        try {
          in.close();
        } catch (IOException e) {
        }
      }
    }
  }

  public String getApplicationDataValue(String name) {
    return props.getProperty("app." + name);
  }

  public String getBuildId() {
    return props.getProperty("build.id");
  }

  public String getBranch() {
    return props.getProperty("build.branch");
  }

  public String getHotfix() {
    return props.getProperty("build.hotfix");
  }

  /** The build time in the locale's medium date-time form, or the raw text if it does not parse. */
  public String getFormattedBuildTimeStamp(Locale locale) {
    String stamp = props.getProperty("build.timestamp");
    if (stamp == null) {
      return null;
    }
    try {
      Date d = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(stamp);
      return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
          locale == null ? Locale.getDefault() : locale).format(d);
    } catch (ParseException e) {
      return stamp;
    }
  }
}
