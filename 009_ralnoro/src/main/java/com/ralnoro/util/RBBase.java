/*
 * Looks up localized strings in a ResourceBundle whose name is built from the concrete subclass's
 * package, loading it through that subclass's class loader. Every lookup falls back to the key
 * itself, so a missing bundle or key shows the key text instead of throwing.
 */
package com.ralnoro.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Base of the RB resource classes. Each subclass names a bundle base name, such as "Resources",
 * that is looked up in the subclass's own package. A key that the bundle lacks, or a bundle that
 * is not there, gives the key itself.
 */
public class RBBase {

  private final String bundleName;

  /**
   * @param name the bundle base name, relative to the package of the subclass unless it is a
   *        qualified name.
   */
  protected RBBase(String name) {
    Package p = getClass().getPackage();
    // Example: a subclass in com.ralnoro.x with the name "Resources" reads
    // com.ralnoro.x.Resources; a dot anywhere in the name, or a class with no Package, leaves the
    // name as it is.
    bundleName = (name.indexOf('.') >= 0 || p == null) ? name : p.getName() + "." + name;
  }

  /** The bundle for the default locale, or null when it is missing. */
  public ResourceBundle _getResources() {
    return _getResources(Locale.getDefault());
  }

  /** The bundle for the given locale, or null when it is missing. */
  public ResourceBundle _getResources(Locale locale) {
    try {
      // The bundle is requested again on each call and ResourceBundle keeps its own cache; a null
      // locale means the default locale.
      return ResourceBundle.getBundle(bundleName, locale == null ? Locale.getDefault() : locale,
          getClass().getClassLoader());
    } catch (MissingResourceException e) {
      return null;
    }
  }

  public String _getStringResource(String key) {
    return _getStringResource(key, Locale.getDefault());
  }

  public String _getStringResource(String key, Locale locale) {
    ResourceBundle bundle = _getResources(locale);
    // A null key returns null here instead of letting getString throw NullPointerException.
    if (bundle == null || key == null)
      return key;
    try {
      return bundle.getString(key);
    } catch (MissingResourceException e) {
      return key;
    }
  }
}
