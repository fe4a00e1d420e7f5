package com.ralnoro.util;

import java.applet.Applet;

/**
 * This class is a basic class that comprises the methods
 * probably used by an application that can be run as
 * an applet, or as an application.
 *
 */
public class ParamObjectBase {

   /** The source of the parameters is the Applet that is running. */
   public static final int PARAM_TYPE_APPLET = 0;

   /** The source of the parameters is the arg[] array. */
   public static final int PARAM_TYPE_ARGS = 1;

   /**
    * With the no-argument constructor, m_type is 0 (applet) and m_source is null, so every lookup
    * returns null.
    */
   int m_type;
   Object m_source;
   ParameterBag m_paramBag = null;

   public ParamObjectBase() {
   }
   public ParamObjectBase(Applet applet) {
      m_source = applet;
      m_type = PARAM_TYPE_APPLET;
   }
   public ParamObjectBase(String[] args) {
      m_source = args;
      m_type = PARAM_TYPE_ARGS;
   }

   /**
    * Returns the value for a particular parameter, if one exists,
    * null otherwise.
    * @param param The parameter name.
    * @return The parameter value, or null if no parameter could be found.
    */
   public String getParam(String param) {
      String value = null;
      if (param != null) {
         // An unrecognized m_type leaves the result null.
         switch (m_type) {
           case PARAM_TYPE_APPLET:
              value = _getParamFromApplet(param);
              break;
           case PARAM_TYPE_ARGS:
              value = _getParamFromArgs(param);
              break;
         }
      }
      return value;
   }

   /**
    * Searches the source given to the constructor (either an Applet
    * or an argument array) for the indicated parameter.
    * If the indicated parameter cannot be found, then the "def" parameter
    * is returned.
    * @param param The parameter name.
    * @param def The default parameter to return if the indicated parameter
    * cannot be found.
    * @return The value of the parameter, or the default value.
    */
   public String getParam(String param, String def) {
      String value = getParam(param);
      if (value == null) value = def;
      return value;
   }

   /** Retrieves the indicated parameter from the given Applet. */
   private String _getParamFromApplet(String param) {
      String value = null;
      if (m_source != null && m_source instanceof Applet) {
          Applet applet = (Applet) m_source;
          value = applet.getParameter(param);
          // Tries the exact name, then all upper case, then all lower case; other mixed-case
          // spellings are not found.
          if (value == null) value = applet.getParameter(param.toUpperCase());
          if (value == null) value = applet.getParameter(param.toLowerCase());
       }
       return value;
    }

    /** Retrieves the indicated parameter from the arg[] array. */
    private String _getParamFromArgs(String param) {
       String value = null;
       if (m_source != null && m_source instanceof String[]) {
          String[] args = (String[]) m_source;
          for (int i = 0; i < args.length; i++) {
             String arg = args[i];
             if (arg != null) {
                 // Only one leading dash is stripped, so "--width" keeps a dash in its key.
                 if (arg.startsWith("-")) arg = arg.substring(1);
                 String keyPart = "";
                 String valuePart = "";
                 int idx = arg.indexOf("=");
                 // Example: "-width=300" gives key "width" and value "300". A bare "verbose" gives
                 // an empty value, not null, so a present flag is distinguishable from an absent
                 // one. With '=' at position 0, the whole argument is the key.
                 if (idx > 0) {
                     keyPart = arg.substring(0, idx);
                     if (idx < arg.length()) valuePart = arg.substring(idx + 1);
                 } else {
                     keyPart = arg;
                 }
                 // The key match ignores case, and the first matching argument wins.
                 if (param.equalsIgnoreCase(keyPart)) {
                     value = valuePart;
                     break;
                 }
             }
         }
      }
      return value;
   }
}
