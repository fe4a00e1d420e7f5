package com.ralnoro.util.logging;

import com.ralnoro.services.AbstractRemoteService;
import com.ralnoro.services.InitializationException;
import com.ralnoro.services.ServiceConfigurationInterface;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.logging.LoggingServiceInitObject;
import com.ralnoro.services.logging.LoggingServiceInterface;
import com.ralnoro.services.session.SessionContextInterface;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;

/**
 * This class is a Logging Service that will serve up
 * loggers that implement the LoggerInterface, backed by
 * local Log4J categories.
 * <p>
 * The configure and initialize methods do nothing.
 * The first call to getLogger configures Log4J with a basic
 * console setup if the root category has no appenders.
 *
 * @see com.ralnoro.services.logging.LoggingServiceInterface
 * @see com.ralnoro.services.logging.LoggerInterface
 */
public class LocalLoggingService extends AbstractRemoteService
  implements LoggingServiceInterface {

  /**
   * This flag is static and shared by every instance, so the root check below normally runs only
   * once per loaded class.
   */
  private static boolean initialized = false;
  static final long serialVersionUID = -286024840280273307L;

  /**
    * Constructor for the LocalLoggingService.
    */
  public LocalLoggingService() throws java.rmi.RemoteException {
    super();
  }

  public void configure(ServiceConfigurationInterface config)
    throws InitializationException {
  }

  /**
   * Initialize method; does nothing.
   */
  public void initialize(LoggingServiceInitObject i) {
  }

  /**
    * This method gets a local logger for the given category.
    * @param category The Log4J logging category
    */
  public LoggerInterface getLogger( String category ) {
  
    if (!initialized) {
      // Basic console setup is added only when the root category has no appenders. Any existing
      // Log4J configuration is left as is.
      if (!Category.getRoot().getAllAppenders().hasMoreElements())
	BasicConfigurator.configure();
      // The flag is set even when no setup was needed, so a configuration added later is never
      // overwritten by this method.
      initialized = true;
    }

    // Each call returns a new wrapper, but wrappers for the same category name share one Log4J
    // category.
    return new LocalLogger4j(category);
  }

  /**
    * This method gets a local logger for the given category.
    * The session context is ignored.
    * @param category The Log4J logging category to get
    * @param sessionContext The SessionContextInterface object
    */
  public LoggerInterface getLogger( String category, 
			       			   SessionContextInterface sessionContext ) {
    // The session context is dropped, so the logger is the same as the one returned for the
    // category alone.
    return getLogger(category);
  }
}
