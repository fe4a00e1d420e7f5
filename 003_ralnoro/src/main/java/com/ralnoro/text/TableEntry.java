/*
 * Holds the name, implementing class name and width limits of one format table entry, and leaves
 * decimal support and the base name to subclasses. getDescription looks up a localized description
 * in the resource bundle named after the SASFormat class. It caches that bundle with the locale it
 * was loaded for, so it is reloaded only when a different locale is requested.
 */
package com.ralnoro.text;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

abstract class TableEntry implements FormatDescription
{
  protected String format; // Format name
  protected String className; // Class invoked
  protected int minWidth;
  protected int maxWidth;
  protected int defaultWidth; // Absolute default

  // locale-dependent
  private java.util.ResourceBundle formatResource;
  private java.util.Locale locale;
  private final static String DESCRIPTION = ".description";
  private final static String NA = "na";

  static Class sasFormatClass;

  protected TableEntry()
  {
  }

  /**
   * The name must be non-empty and must not end in a digit, so "$CHARw" is accepted while "$CHAR8"
   * throws; widths start at 1 to 200 and defaultWidth at -1.
   */
  protected TableEntry(String formatName, String className)
  {
    if (Character.isDigit(formatName.charAt(formatName.length() - 1)))
    {
      throw new RuntimeException(new StringBuffer("ERROR: The format name ").
          append(formatName).append(" ends in a number, " +
                                    "which is invalid").toString());
    }
    this.format = formatName;
    this.className = className;
    minWidth = 1;
    maxWidth = 200;
    defaultWidth = -1;
  }

  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException cnfe)
    {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

  public abstract String getBaseFormatName();

  public String getClassName()
  {
    return className;
  }

  public int getDefaultWidth()
  {
    return defaultWidth;
  }

  public String getDescription()
  {
    return this.getDescription(Locale.getDefault());
  }

  /**
   * Gets a textual description of the format in the given <code>Locale</code>.
   *
   * @param  locale  a <code>Locale</code> object
   * @return a textual description String
   */
  public String getDescription(Locale locale)
  {
    String desc = null;
    String fname = getBaseFormatName();

    // A failed load clears both fields, so the method returns null and tries the load again on the
    // next call.
    if (this.locale == null || !this.locale.equals(locale))
    {
      try
      {
        this.locale = locale;
        formatResource =
            ResourceBundle.getBundle((sasFormatClass != null ? sasFormatClass :
                                      (sasFormatClass = classForName("com.ralnoro.text.SASFormat"))).
                                     getName(), locale);
      }
      catch (MissingResourceException ex)
      {
        this.locale = null;
        formatResource = null;
      }
    }

    if (formatResource != null)
    {
      try
      {
        // The key is the lowercased base name plus ".description", e.g. "dollar.description"; when
        // that is absent "na.description" is used, and if that is missing too, getString throws.
        desc = formatResource.getString(new StringBuffer(fname.toLowerCase()).
                                        append(DESCRIPTION).toString());
      }
      catch (MissingResourceException mre)
      {
        desc = formatResource.getString(NA + DESCRIPTION);
      }
    }
    return desc;
  }

  public abstract int getMaxDValue();

  public int getMaxWidth()
  {
    return maxWidth;
  }

  public abstract int getMinDValue();

  public int getMinWidth()
  {
    return minWidth;
  }

  public abstract boolean isDecimalWidthSupported();


  public void setDefaultWidth(int width)
  {
    defaultWidth = width;
  }

  public void setMaxWidth(int width)
  {
    maxWidth = width;
  }

  public void setMinWidth(int width)
  {
    minWidth = width;
  }
}
