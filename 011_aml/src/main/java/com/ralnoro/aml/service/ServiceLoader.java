package com.ralnoro.aml.service;

import com.ralnoro.aml.util.StringUtil;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * This class creates the instances of the services
 * to be used by the application.
 *
 */
public class ServiceLoader {

   /**
    * Same lazy class caching as in the service classes; the class is resolved only once.
    */
   private Logger _log = Logger.getLogger(serviceLoaderClass == null ?
      (serviceLoaderClass =
                 classForName("com.ralnoro.aml.service.ServiceLoader")) :
      serviceLoaderClass);

   /**
    * Gets the service names and SQL properties files and
    * instantiate the services.
    *
    * @param entryPoints
    * @param serviceList
    * @param serviceSQL service SQL
    * @param coreSQL core SQL
    * @param ctrDS CTR Data Source
    * @param corDS COR Data Source
    *
    * @return  A set of service objects
    * @exception InstantiationException, IllegalAccessException,
    *                ClassNotFoundException, ServiceException
    */
   public HashMap load(
      Properties entryPoints,
      Properties serviceList,
      Properties serviceSQL,
      Properties coreSQL,
      DataSource ctrDS,
      DataSource corDS)
      throws
      InstantiationException,
      IllegalAccessException,
      ClassNotFoundException,
      ServiceException {

      HashMap services = new HashMap();

      // start the services.

      for (Enumeration e = serviceList.propertyNames();
           e.hasMoreElements();) {

         String key = (String) e.nextElement();
         // Each key must name a class with a public no-argument constructor that extends
         // BaseService.
         BaseService nextService = (BaseService) Class.forName(key)
            .newInstance();
         // The resulting name is the map key other services use to look this one up.
         String serviceName = StringUtil.scan(key, -1, ".");

         if (_log.isDebugEnabled())
            _log.debug("Service:" + serviceName + " Starting");

         nextService.setDataSource(ctrDS, "CTR");
         nextService.setDataSource(corDS, "COR");
         nextService.setSqlProperties(serviceSQL);
         nextService.setSqlProperties(coreSQL, "COR");

         // make the services available to the next service

         nextService.setApplicationServices(services);
         // Every service shares this one map, so a service created early still sees those added
         // after it.
         services.put(serviceName, nextService);
         if (_log.isDebugEnabled())
            _log.debug("Service:" + serviceName + " Started");
      }

      // Since all the services are available; perform initialization

      Object[] sset = services.values().toArray();
      // Init runs only after every service is in the map, so any service can be looked up. HashMap
      // order is unspecified, so one init must not rely on another service having been initialized
      // first.
      for (int i = 0; i < sset.length; i++) {

         BaseService obj = (BaseService) sset[i];
         try {
            // pass entry point to service init
            obj.init(entryPoints);
            obj.setInitialized(true);
         } catch (ServiceException se) {
            // clean up and unload
            unload(services);
            throw se;
         }
      }
      return services;
   }


   /**
    * Unloads all the services and release any resources held
    * by the service
    */
   public void unload(HashMap services) {

      Object[] sset = services.values().toArray();
      for (int i = 0; i < sset.length; i++) {

         BaseService obj = (BaseService) sset[i];
         obj.term();
         sset[i] = null;
         if (_log.isDebugEnabled())
            _log.debug("Service:" + obj.getClass().getName() + " Ended");
      }
      // Clears the caller's map, so it is empty afterwards.
      services.clear();
   }

   static Class classForName(String s) {
      try {
         return Class.forName(s);
      } catch (ClassNotFoundException _ex) {
         throw new NoClassDefFoundError(_ex.getMessage());
      }
   }

   static Class serviceLoaderClass;
}
