/*
 * Defines a checked exception that carries a type key along with its message, and the public
 * constants serve as those keys. Constructors either take the message from `RB.getStringResource`,
 * use the key itself as the message, or wrap another throwable under `OTHER_EXCEPTION`.
 */
package com.ralnoro.preferences;

import com.ralnoro.preferences.res.RB;

public class ConfigurationPropertiesException
   extends java.lang.Exception
{
   public static final String NO_PERMISSION_TO_PERFORM
      = "no_permission_to_perform.txt";

   public static final String NO_SUCH_SOFTWARE_COMPONENT
      = "no_such_software_component.txt";

   public static final String NO_SUCH_APPLICATION_NAME
      = "no_such_application_name.txt";

   public static final String NO_APPLICATION_NAME_SPECIFIED
      = "no_application_name_specified.txt";

   public static final String NO_SOFTWARE_COMPONENT_SPECIFIED
      = "no_software_component_specified.txt";

   public static final String OTHER_EXCEPTION
      = "other_exception.txt";

   /**
    * Stays null when the no-argument constructor is used, so `getType` can return null.
    */
   private java.lang.String m_strType = null;

   public ConfigurationPropertiesException()
   {
   }

   public ConfigurationPropertiesException(java.lang.String strType,
                                           java.lang.String msg,
                                           java.lang.Throwable t)
   {
      super(msg, t);
      m_strType = strType;
   }

   public ConfigurationPropertiesException(java.lang.Throwable t)
   {
      // Dereferences `t`, so a null throwable fails here.
      super(t.getMessage(), t);

      m_strType = OTHER_EXCEPTION;
   }

   public ConfigurationPropertiesException(java.lang.String strType)
   {
      // The message is whatever `RB.getStringResource` returns for this key.
      super(RB.getStringResource(strType));

      m_strType = strType;
   }
   
   public ConfigurationPropertiesException(java.lang.String strType,
                                           int dontTranslate)
   {
      // The `dontTranslate` value is never read; passing any int just selects this overload, so
      // the key becomes the message unchanged.
      super(strType);

      m_strType = strType;
   }

   public java.lang.String getType()
   {
      return m_strType;
   }
}
