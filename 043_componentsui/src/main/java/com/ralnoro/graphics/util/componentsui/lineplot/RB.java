package com.ralnoro.graphics.util.componentsui.lineplot;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
   Convenience wrapper class for getting ResourceBundle content.
   
   Most classes will use getResources() to access the resource
   bundle content:
   <pre class="code">
    Object obj = RB.getResources().getObject("statusBarLabel");
   </pre>      

   The static methods in this class will often be more convenient.

   @see Locale
   @see ResourceBundle
*/
public final class RB extends RBBase
{
  // The RB for "Resources".
  private static RB rb = new RB();


  /**
     Constructs a new RB object for "Resources".
  */
  public RB()
  {
    // Every lookup goes through this one bundle base name, passed to RBBase.
    super("Resources");
  }



  /**
     Gets the character string associated with the key formed by
     joining prefix and txtfile.

     @param prefix the start of the key.
     @param txtfile the rest of the key.
     @return return the character string associated with the key.
  */
  public static String getStringResource(String prefix, String txtfile)
  {
     // The key is a plain join of both parts: "LinePlotPropertiesPanel." and "Markers.txt" give
     // "LinePlotPropertiesPanel.Markers.txt".
     return rb._getStringResource(prefix + txtfile);     
  }

  public static String getStringResource(String prefix, String txtfile, Locale locale)
  {
      // Same key joining, looked up for the given locale instead of the default.
      return rb._getStringResource(prefix + txtfile, locale);     
  }
  
  /**
   * Takes a complete key; no prefix is added.
   */
  public static String getStringResource(String key)
     { return rb._getStringResource(key); }



  /**
     Gets the character string associated with the parameterized key
     under the parameterized locale.

     @param key the key to the character string.
     @param locale the locale to use.
     @return return the character string associated with key.
  */
  public static String getStringResource(String key, Locale locale)
     { return rb._getStringResource(key, locale); }




  /**
     Returns the ResourceBundle.

     @return the ResourceBundle.
  */
  public static ResourceBundle getResources()
     { return rb._getResources(); }




} // class RB
