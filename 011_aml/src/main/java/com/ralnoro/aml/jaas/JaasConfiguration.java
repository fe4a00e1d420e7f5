/*
 * Supplies the JAAS Configuration built from the classpath resource amlJaas.config. A static
 * initializer reads the whole resource into bytes and builds the single instance, whose
 * constructor parses the login modules of the AML application once and records success or an error
 * text. Callers should check initSuccess() or getInitError() before using getConfig(), which
 * returns null when the resource was missing or unreadable. Entries for AML come from the cached
 * array; any other application name reparses the stored bytes on each request.
 */
package com.ralnoro.aml.jaas;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

import org.apache.log4j.Logger;

public class JaasConfiguration extends Configuration {

	static final String AML_APPLICATION_NAME = "AML";
	static final String AML_JASS_CONFIG_FILE = "amlJaas.config";

	/**
	 * Kept so entries for applications other than AML can be parsed on demand.
	 */
	byte[] amlConfigInBytes;

	/**
	 * Holds the single instance; it stays null if the resource is absent or reading it throws.
	 */
	static JaasConfiguration amlJaasConfiguration = null;
	static AppConfigurationEntry[] amlLoginModules = null;	
	static String initError = null;
	static boolean initSuccess = false;

	static Logger logger = 
    	Logger.getLogger("amlAuthenticationLogger");

	static {
		try {
			// Loads through this class's own loader so the resource is found on the same classpath
			// as the class.
			InputStream is = classForName("com.ralnoro.aml.jaas.JaasConfiguration")
				.getClassLoader().getResourceAsStream(AML_JASS_CONFIG_FILE);
			  
			if (is != null) { 
			  ByteArrayOutputStream bos = new ByteArrayOutputStream();
			  BufferedInputStream bis = new BufferedInputStream(is);
			  byte bfr[] = new byte[1024];
			  int bytesSize = bis.available();
			  while (bytesSize > 0) {
			  	bytesSize = bis.read(bfr);
			  	bos.write(bfr, 0, bytesSize);
			  	bytesSize = bis.available();
			  }
			  bos.flush();
			  bis.close();
			  bos.close();
			  // The constructor parses the bytes right away, so by the time the static initializer
			  // finishes the init fields reflect the outcome.
			  amlJaasConfiguration = new JaasConfiguration(bos.toByteArray());
			} else {
				 initError = "Jaas congiguration file " + AML_JASS_CONFIG_FILE + " not found";
			}
		}  catch (Exception e) {
			// Any failure is turned into initError instead of propagating, so class loading itself
			// does not fail.
			e.printStackTrace();
			initError = "problem reading jaas config file: " +
				e.getMessage();
		}	
	}

	private JaasConfiguration(byte[] inBytes) {
		amlConfigInBytes = inBytes;
  	amlLoginModules = JaasConfigurationParser.parse(
				new ByteArrayInputStream(amlConfigInBytes), AML_APPLICATION_NAME);
  	// The parser returns null when the AML block is absent or never closed, and an empty array
  	// when the block has no valid entries; both count as failure here.
  	if (amlLoginModules == null || amlLoginModules.length == 0)
  		initError = "No Login Modules defined for AML.";
  	else {
  		initSuccess = true;
      if (logger.isDebugEnabled()) {
        logger.debug("Login Modules:-");
        for (int i=0;i < amlLoginModules.length; i++) {
          logger.debug(amlLoginModules[i].getLoginModuleName());
        }
      }
  		logger.info("JAAS configuration is initialized.");
  	}	
	}

	public static Configuration getConfig() {
		return amlJaasConfiguration;
	}

	public static String getInitError() {
		return initError;
	}

	public static boolean initSuccess() {
		return initSuccess;
	}

	/**
	 * See interface definition.
	 */
	public AppConfigurationEntry[] getAppConfigurationEntry(
		String applicationName) {
		// AML requests get the array parsed at start-up; other names are parsed afresh from
		// amlConfigInBytes every time.
		if (AML_APPLICATION_NAME.equals(applicationName)) {
      if (logger.isDebugEnabled())
        logger.debug("returning AML login modules");
			return amlLoginModules;
		} else {
			AppConfigurationEntry[] tmpLoginModules =
				JaasConfigurationParser.parse(
					new ByteArrayInputStream(amlConfigInBytes), applicationName);
			return tmpLoginModules;
		}
	}

	/**
	 * initialization is done in the static constructor
	 */
	public void refresh() {
	}	
  
	/**
	 * Loads a class by name, rethrowing a ClassNotFoundException as a
	 * NoClassDefFoundError.
	 */
	static Class classForName(String className) {
	    Class c = null;
	    try {
			c = Class.forName(className);
		}
		catch (ClassNotFoundException cnfe) {
			// Turns the checked exception into an error, so the static initializer's catch of
			// Exception does not handle it.
			throw new NoClassDefFoundError(cnfe.getMessage());
	    }
	    return c;
	}
}
