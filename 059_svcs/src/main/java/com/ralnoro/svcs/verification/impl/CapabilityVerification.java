/*
 * Decides whether a capability key may be executed by looking up the application that owns it
 * through the DAO, then handing that application to the system validation service for the final
 * answer. Both collaborators arrive through Spring setter injection and must be set before verify
 * is called, since verify uses them without checks.
 */
package com.ralnoro.svcs.verification.impl;

import com.ralnoro.framework.annotation.services.Publishable;
import com.ralnoro.svcs.validation.client.SystemValidationServiceInterface;
import com.ralnoro.svcs.verification.client.CapabilityVerificationInterface;
import com.ralnoro.svcs.verification.dao.CapabilityDAOInterface;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Service;

/**
 * This class makes sure that a specified capability can be executed against.
 *  
 */
@Service
@Publishable
public class CapabilityVerification implements CapabilityVerificationInterface
{
   /**
    * Named after the runtime class, so a subclass logs under its own name.
    */
   private final Logger logger = Logger.getLogger(this.getClass());
   private SystemValidationServiceInterface validationService;
   private CapabilityDAOInterface dao;
   
   /**
    * Used by Spring to set the dao.
    * 
    * @param capabilityDao object implementing CapabilityDAOInterface
    */
   @Autowired @Required
   public void setDao(CapabilityDAOInterface capabilityDao)
   {
      this.dao = capabilityDao;
   }
   
   /**
    * Marked required, so Spring fails at startup if no validation service is wired.
    */
   @Autowired @Required
   public void setSystemValidationService(SystemValidationServiceInterface systemValidationService)
   {
      this.validationService = systemValidationService;
   }
   
   /**
    * @see com.ralnoro.svcs.verification.client.CapabilityVerificationInterface#verify(java.lang.String)
    */
   public boolean verify(String key)
   {
      String application;
      application = dao.getApplicationForCapability(key);
      // A null application means the key has no known capability, so it is denied without
      // consulting the validation service.
      if (null == application)
      {
         logger.info("Request for capability " + key + " denied because capability does not exist.");
         return false;
      }
      // For a known capability, the result comes solely from the validation service's check of its
      // owning application.
      return validationService.check(application);
   }
}
