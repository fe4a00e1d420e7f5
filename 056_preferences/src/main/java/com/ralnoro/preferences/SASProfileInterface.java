package com.ralnoro.preferences;

import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PersonInterface;

import java.util.List;

/**
 * The SASProfileInterface allows personalization of an application to be
 * implemented. It provides access to theme, client locale, and
 * software component name. The interface provides a mechanism to get and set
 * attribute values within the scope, and it provides several methods to
 * manage categories of preferences.
 */
public interface SASProfileInterface
      extends com.ralnoro.services.user.ProfileInterface
{
   /**
    * Specifies that when a setProperties or setAttributeValue is called, the
    * values should be set at the global or user scope.
    */
   public static final int SCOPE_GLOBAL                 = 0;

   /**
    * Specifies that when a setProperties or setAttributeValue is called, the
    * values should be set at the software component specific scope.
    */
   public static final int SCOPE_SOFTWARE_COMPONENT     = 1;

   /**
    * Returns the value for the specified attribute, looking through the
    * available scopes.
    *
    * @param  strName  a String containing the name of the attribute for which
    *                  the value is requested.
    * @return           a String containing the requested value.
    * @exception ConfigurationPropertiesException
    *                   thrown if the value cannot be obtained
    * @exception java.rmi.RemoteException
    *                   thrown if a system error occurs
    */
   public abstract String getAttributeLookThrough(String strName)
         throws ConfigurationPropertiesException, java.rmi.RemoteException;

   /**
    * getTheme and getLocale may throw ConfigurationPropertiesException, whose getType tells which
    * of its type constants applies.
    */
   public abstract String getTheme()
         throws ConfigurationPropertiesException, java.rmi.RemoteException;

   public abstract java.util.Locale getLocale()
         throws ConfigurationPropertiesException, java.rmi.RemoteException;

   /**
    * Unlike setSoftwareComponentName, reading the name declares no
    * ConfigurationPropertiesException; callers only handle RemoteException.
    */
   public abstract String getSoftwareComponentName()
         throws java.rmi.RemoteException;

   public abstract void setSoftwareComponentName(String strName)
         throws ConfigurationPropertiesException, java.rmi.RemoteException;

   public abstract void setSoftwareComponentNameAsUnspecified()
         throws ConfigurationPropertiesException, java.rmi.RemoteException;

   public abstract void setClientLocale(java.util.Locale locale)
         throws ConfigurationPropertiesException, java.rmi.RemoteException;

   public abstract List getCategories()
         throws ConfigurationPropertiesException, java.rmi.RemoteException;

   public abstract List getCategoryNamesTopLevel()
         throws ConfigurationPropertiesException, java.rmi.RemoteException;

   /**
    * This method and getAttributeValue report failures as ServiceException, not
    * ConfigurationPropertiesException, so callers of the two need different catch clauses from the
    * other getters.
    */
   public abstract void removeAttributeValue(String strName)
         throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

   public abstract String getAttributeValue(String strName)
         throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

   /**
    * Only RemoteException is declared, so a failed write carries no checked configuration error
    * the caller can inspect.
    */
   public abstract void setAttributeValue(String strName, String value)
         throws java.rmi.RemoteException;

   /**
    * Scope values are declared above as SCOPE_GLOBAL (0) and SCOPE_SOFTWARE_COMPONENT (1); as
    * compile-time constants they are inlined into callers, so renumbering them needs callers
    * recompiled.
    */
   public abstract ConfigurationPropertiesInterface getPropertiesAtScope(int scope)
         throws java.rmi.RemoteException, ConfigurationPropertiesException;

   public abstract PersonInterface getUser()
         throws java.rmi.RemoteException;

   public abstract MetadataInterface getAttributeObject(String strName)
         throws java.rmi.RemoteException;

   public abstract void setAttributeObject(String strName, MetadataInterface mi)
         throws java.rmi.RemoteException;

   public abstract MetadataInterface removeAttributeObject(String strName)
         throws java.rmi.RemoteException;

   public abstract String getReposId()
         throws java.rmi.RemoteException;

   public abstract RepositoryInterface getRepository()
         throws java.rmi.RemoteException;

   public abstract void clearCategories()
         throws java.rmi.RemoteException;
   
   /**
    * Together with getAttributeValueAtPersonLevel this splits the lookup by level; both declare
    * the same exceptions as getAttributeLookThrough.
    */
   public abstract String getAttributeValueAbovePersonLevel(String strName)
         throws ConfigurationPropertiesException, java.rmi.RemoteException;

   public abstract String getAttributeValueAtPersonLevel(String strName)
         throws ConfigurationPropertiesException, java.rmi.RemoteException;

   /**
    * Sets the default properties.
    * 
    * @param properties
    *           The properties to set.
    */
   public abstract void setDefaultProperties(java.util.Properties properties)
         throws java.rmi.RemoteException;

   /**
    * Sets the length of the refresh cycle.
    * 
    * @param refreshCycle
    *           a long specifying the length of the refresh cycle.
    */
   public abstract void setRefreshCycle(long refreshCycle)
         throws java.rmi.RemoteException;

   /**
    * The three Global methods declare only RemoteException, so no checked
    * ConfigurationPropertiesException reaches their callers.
    */
   public abstract void removeAttributeValueGlobal(String strName)
         throws java.rmi.RemoteException;

   public abstract void updateAttributeValueGlobal(String strName, String value)
         throws java.rmi.RemoteException;

   public abstract void setAttributeValueGlobal(String strName, String value)
         throws java.rmi.RemoteException;
}
