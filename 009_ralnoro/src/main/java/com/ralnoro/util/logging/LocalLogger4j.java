package com.ralnoro.util.logging;

import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.logging.MessageCount;
import com.ralnoro.services.logging.SocketStringAppender;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.IOException;

import org.apache.log4j.Category;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.Priority;
import org.apache.log4j.net.SocketAppender;

/**
 * This class is a wrapper class for the LoggerInterface.
 * This allows logging to operate in the 
 * absence of a logging service.
 * <p>
 * This class implements the LoggerInterface and 
 * delegates all calls to a local Log4J category.
 * Prefixes passed to the logging methods are prepended
 * to the message text.
 */
public class LocalLogger4j 
  implements LoggerInterface {

 
  /**
   * The Log4J category that messages are logged to.
   */
  protected Category log4jAppender;
  static final long serialVersionUID = -2308948787123851489L;

  /**
   * Constructor for the LocalLogger4j object.
   * This calls the Log4j <code>Category.getInstance()</code>
   * method.
   *
   * @param category The logging category to use
   */
  public LocalLogger4j( String category ) {
    super();
    // Log4J returns one shared Category per name, so appenders, priority and additivity set here
    // affect every wrapper for the same category.
    log4jAppender = Category.getInstance( category );
  }

  /**
    * Logs the object at the given priority.
    *
    * @param priority The priority of the message being logged
    * @param o The object to be logged
    */     
  public void log( int priority, Object o )  {
    // Priority.toPriority maps an int that matches no Log4J priority to DEBUG, so an out-of-range
    // value logs at DEBUG instead of failing.
    log4jAppender.log( Priority.toPriority( priority ), o );
  }
  
  /**
    * Logs the object and the exception at the given priority.
    *
    * @param priority The priority of the message being logged
    * @param o The object to be logged
    * @param cause The exception to be logged
    */     
  public void log( int priority, Object o,  Throwable cause )  {
    // The cause is handed to Log4J unchanged, so appenders can print its stack trace.
    log4jAppender.log( Priority.toPriority( priority ), o, cause );
  }
  
  /**
    * Checks whether logging at the given priority is enabled.
    *
    * @param priority The priority of the message being logged
    * @return true if the message should be logged
    */
  public boolean isLevelEnabled( int priority ) {
    // The check uses the effective priority, which may be inherited from a parent category when
    // none is set on this one.
    return log4jAppender.isEnabledFor( Priority.toPriority( priority ) );
  }

  /**
    * Logs the message, preceded by the prefix, at the given priority.
    *
    * @param priority The priority of the message being logged
    * @param message The object to be logged
    * @param prefix The prefix prepended to the message
    */   
  public void log( int priority, Object message, String prefix )  {
    // The prefix is concatenated with the message before Log4J sees it. This means object
    // renderers get a String, and the string is built even when the priority is disabled. A null
    // prefix or message is appended as the text "null".
    log4jAppender.log( Priority.toPriority(priority), 
      new StringBuffer()
        .append( prefix )
        .append( message )
	.toString() ); 
  }

  /**
    * Logs the message, preceded by the prefix, and the exception
    * at the given priority.
    *
    * @param priority The priority of the message being logged
    * @param message The object to be logged
    * @param prefix The prefix prepended to the message
    * @param cause The exception to be logged
    */     
  public void log( int priority, Object message, String prefix, 
			Throwable cause ) {
    log4jAppender.log( Priority.toPriority( priority ), 
      new StringBuffer().append(prefix).append(message).toString(),
      cause ); 
  }

  /**
    * Checks whether logging at the given priority is enabled.
    * The prefix is ignored.
    *
    * @param priority The priority of the message being logged
    * @param prefix The prefix (unused)
    * @return true if the message should be logged
    */
  public boolean isLevelEnabled( int priority, String prefix ) {
    // The prefix does not affect the result, so this gives the same answer as isLevelEnabled(int).
    return log4jAppender.isEnabledFor( Priority.toPriority( priority ) );
  }

  /**
    * Checks whether the <code>DEBUG</code> logging level is enabled.
    *
    * @return true if debug messages are loggable
    */
  public boolean isDebugEnabled() {
    return log4jAppender.isDebugEnabled();
  }

  /**
    * Checks whether the <code>DEBUG</code> logging level is enabled.
    * The prefix is ignored.
    *
    * @param prefix The prefix (unused)
    * @return true if debug messages are loggable
    */
  public boolean isDebugEnabled( String prefix ) {
    return log4jAppender.isDebugEnabled();
  }

  /**
    * Checks whether <code>INFO</code> logging is enabled.
    *
    * @return true if <code>INFO</code> messages are loggable
    */
  public boolean isInfoEnabled() {
    return log4jAppender.isInfoEnabled(); 
  }

  /**
    * Checks whether the <code>INFO</code> logging level is enabled.
    * The prefix is ignored.
    *
    * @param prefix The prefix (unused)
    * @return true if <code>INFO</code> messages are loggable
    */
  public boolean isInfoEnabled( String prefix ) {
    return log4jAppender.isInfoEnabled(); 
  }


  /**
    * Adds a console appender with the given target,
    * named after the target.
    *
    * @param destination The console target of the appender
    */   
  public void addConsoleOutput( String destination ) {
    // The appender takes the target as its name, so removeConsoleOutput(destination) finds it.
    // Names are not checked for duplicates, so adding the same target twice attaches two appenders
    // with the same name.
    ConsoleAppender conAppender = new ConsoleAppender();
    conAppender.setTarget( destination );
    conAppender.setLayout( new PatternLayout() );
    conAppender.activateOptions();
    conAppender.setName( destination );
    log4jAppender.addAppender( conAppender );
  }

  /**
    * Adds a console appender with the given target and
    * layout pattern, named after the target.
    *
    * @param destination The console target of the appender
    * @param pattern The pattern according to which to format the output
    */      
  public void addConsoleOutput( String destination, String pattern ) {
    PatternLayout pLayout = new PatternLayout(pattern);
    // Unlike the one-argument form, this appender gets its layout and target through the
    // constructor.
    ConsoleAppender conAppender = new ConsoleAppender( pLayout, destination );
    conAppender.setName(destination);
    log4jAppender.addAppender( conAppender );
  }
  
  /**
    * Removes the console output with the given name.
    *
    * @param name The name matched by the Log4J Appender
    */ 
  public void removeConsoleOutput( String name ) {  
    // This removes by appender name, so it also removes a file or socket appender that has the
    // same name.
    log4jAppender.removeAppender(name);
  }

  /**
    * Adds file output to the file with the name specified.
    * The appender is named after the file.
    *
    * @param filename The String representing the location of the output
    * @exception IOException - on error
    */   
  public void addFileOutput( String filename ) throws IOException {
    FileAppender fileAppender = new FileAppender();
    // Both add methods use the file name as the appender name, which is the key removeFileOutput
    // expects.
    fileAppender.setFile( filename );
    fileAppender.setLayout( new PatternLayout() );
    fileAppender.activateOptions();
    fileAppender.setName(filename);
    log4jAppender.addAppender(fileAppender);
  }

  /**
    * Adds file output with the layout pattern specified.
    * The appender is named after the file.
    *
    * @param filePattern The String representing the location of the output
    * @param pattern The layout according to which to format the output
    * @exception IOException - on error
    */      
  public void addFileOutput( String filePattern,  String pattern ) 
      throws IOException {
    
    PatternLayout fLayout = new PatternLayout( pattern );
    // This Log4J constructor opens the file at once, in append mode, and reports failure as the
    // IOException.
    FileAppender fileAppender = new FileAppender( fLayout, filePattern );
    fileAppender.setName( filePattern );
    log4jAppender.addAppender( fileAppender );
  }

  /**
    * Removes file output with the name specified.
    * The name corresponds to the name given to
    * addFileOutput method calls.
    *
    * @param filePattern The String representing the name of the Log4J appender
    */      
   public void removeFileOutput( String filePattern ) {
    log4jAppender.removeAppender( filePattern );
  }

  /**
    * Adds socket output at the host and port specified.
    *
    * @param host The host to which logging output is directed
    * @param port The socket to which logging output is directed
    */      
  public void addSocketOutput( String host, int port ) {
    SocketAppender socAppender = new SocketAppender( host, port );
    // Appender name is host + "Port:" + port, e.g. host "loghost" and port 4560 give
    // "loghostPort:4560". removeSocketOutput rebuilds the same string, so all three places must
    // format the name the same way.
    socAppender.setName( new StringBuffer()
      .append( host )
      .append( "Port:" )
      .append( String.valueOf( port ) ).toString() );
    log4jAppender.addAppender( socAppender );
  }

  /**
    * Adds socket output at the host and port specified,
    * formatted with the given layout pattern.
    *
    * @param host The host to which logging output is directed
    * @param port The socket to which logging output is directed
    * @param layoutPattern The pattern according to which to format the output
    */      
  public void addSocketOutput( String host, int port, String layoutPattern ) {
    // A plain SocketAppender sends serialized events and takes no layout; this appender is the one
    // given a text layout.
    SocketStringAppender socAppender = new SocketStringAppender( host, port );
    socAppender.setLayout( new PatternLayout(layoutPattern));
    socAppender.setName( new StringBuffer()
      .append( host )
      .append( "Port:" )
      .append( String.valueOf( port ) ).toString() );
    log4jAppender.addAppender(socAppender);
  }

  /**
    * Removes socket output at the host and port specified.
    *
    * @param host The host to which logging output is directed
    * @param port The socket to which logging output is directed
    */      
   public void removeSocketOutput( String host, int port ) {
    // This must match the name set in addSocketOutput. Example: ("loghost", 4560) removes
    // "loghostPort:4560".
    log4jAppender.removeAppender( new StringBuffer()
      .append( host )
      .append( "Port:" )
      .append( String.valueOf( port ) ).toString() );
  }

  /**
    * This method removes all appenders of this logger.
    */   
   public void removeAllOutputs() {
    // Only this category's appenders are removed; while chained, messages still reach parent
    // appenders.
    log4jAppender.removeAllAppenders();
  }

  /**
    * If true, all parent logger Appenders will receive messages,
    * as well as this Logger.
    *
    * @param isChained If true, all parent loggers get messages,
    *        as well as this logger. Appenders remain unchanged.
    */    
  public void setChained( boolean isChained ) {
    // Log4J additivity. When true, parent categories' appenders also get each event, so one
    // message can be written more than once.
    log4jAppender.setAdditivity( isChained );
  }

  /**
    * Determines whether messages to this logger are also
    * sent to its parent loggers.
    *
    * @return true If messages are directed to all parent loggers
    */    
  public boolean isChained() {
    return log4jAppender.getAdditivity();
  }

  /**
    * Sets the session context for this logger.
    * @param sessionContext The SessionContextInterface
    */  
  public void setSessionContext( SessionContextInterface sessionContext ) {
    return; 
    // currently do nothing with this object
  }

  /**
    * This method sets the threshold priority for the
    * Logger. This threshold controls which entries
    * may be sent to this Logger. Entries with higher values
    * pass through.
    * @param priority The priority below which all 
    *        events are discarded
    */
  public void setPriority( int priority ) {
    // Values that match no Log4J priority become DEBUG through toPriority, so the stored threshold
    // may differ from the int passed in.
    log4jAppender.setPriority( Priority.toPriority( priority ) );
  }

  /**
    * This method gets the threshold priority for the
    * Logger.
    * @return The defined priority
    */
  public int getPriority() {
    // This returns the effective priority, inherited from a parent when none is set on this category.
    return log4jAppender.getChainedPriority().toInt();
  }

 /**
    * This convenience method logs a message at the DEBUG level for the logging 
    * category.
    *
    * @param message The message to be logged.
    */
  public void debug( Object message ) {
    // The convenience methods pass fixed Log4J priorities, so no int conversion takes place.
    log4jAppender.log( Priority.DEBUG, message );
  }
  
  /**
    * This convenience method logs a message at the DEBUG level with an 
    * exception object for the logging category.
    *
    * @param message The message to be logged.
    * @param cause The exception to be logged.
    */
  public void debug( Object message, Throwable cause ) {
    log4jAppender.log( Priority.DEBUG, message, cause );
  }

  /**
    * This convenience method logs a message at the DEBUG level with a 
    * prefix for the logging category.
    *
    * @param message The message to be logged.
    * @param prefix The prefix to be logged.
    */  
  public void debug( Object message, String prefix ) {
    // As in log(int, Object, String), prefix and message are joined into one String before the
    // level check inside Log4J.
    log4jAppender.log( Priority.DEBUG, 
       new StringBuffer()
       .append( prefix)
       .append( message)
       .toString()
    );
  }

  /**
    * This convenience method logs a message at the DEBUG level with a 
    * prefix and an exception object for the logging category.
    *
    * @param message The message to be logged.
    * @param prefix The prefix to be logged.
    * @param cause The exception to be logged.
    */  
  public void debug( Object message, String prefix, Throwable cause ) {
    log4jAppender.log( 
      Priority.DEBUG, 
      new StringBuffer()
      .append( prefix )
      .append( message )
      .toString(), 
      cause );
  }

  /**
    * This convenience method logs a message at the INFO level for the logging 
    * category.
    *
    * @param message The message to be logged.
    */  
  public void info( Object message ) {
    log4jAppender.log( Priority.INFO, message );
  }
  
  /**
    * This convenience method logs a message at the INFO level with an 
    * exception object for the logging category.
    *
    * @param message The message to be logged.
    * @param cause The exception to be logged.
    *
    */  
  public void info( Object message, Throwable cause ) {
    log4jAppender.log( Priority.INFO, message, cause);
  }

  /**
    * This convenience method logs a message at the INFO level with a 
    * prefix for the logging category.
    *
    * @param message The message to be logged.
    * @param prefix The prefix to be logged.
    *
    */
  public void info( Object message, String prefix ) {
    log4jAppender.log( 
      Priority.INFO, 
      new StringBuffer()
        .append( prefix )
        .append( message )
        .toString() );
  }

  /**
    * This convenience method logs a message at the INFO level with a 
    * prefix and an exception object for the logging category.
    *
    * @param message The message to be logged.
    * @param prefix The prefix to be logged.
    * @param cause The exception to be logged.
    *
    */  
  public void info( Object message, String prefix, Throwable cause  ) {
    log4jAppender.log( 
      Priority.INFO, 
      new StringBuffer()
        .append( prefix )
        .append( message )
        .toString(), 
      cause );
  }


  /**
    * This convenience method logs a message at the WARN level for the logging 
    * category.
    *
    * @param message The message to be logged.
    */  
  public void warn( Object message ) {
    log4jAppender.log( Priority.WARN, message );
  }
  
  /**
    * This convenience method logs a message at the WARN level with an 
    * exception object for the logging category.
    *
    * @param message The message to be logged.
    * @param cause The exception to be logged.
    *
    */  
  public void warn( Object message, Throwable cause ) {
    log4jAppender.log( Priority.WARN, message, cause );
  }

  /**
    * This convenience method logs a message at the WARN level with a 
    * prefix for the logging category.
    *
    * @param message The message to be logged.
    * @param prefix The prefix to be logged.
    *
    */  
  public void warn( Object message, String prefix ) {
    log4jAppender.log( 
      Priority.WARN, 
      new StringBuffer()
        .append( prefix)
	  .append( message )
	   .toString() );
  }

  /**
    * This convenience method logs a message at the WARN level with a 
    * prefix and an exception object for the logging category.
    *
    * @param message The message to be logged.
    * @param prefix The prefix to be logged.
    * @param cause The exception to be logged.
    *
    */
  public void warn( Object message, String prefix, Throwable cause ) {
    log4jAppender.log(
      Priority.WARN, 
      new StringBuffer()
        .append( prefix)
        .append( message )
        .toString(), 
      cause );
  }


  /**
    * This convenience method logs a message at the ERROR level for the logging 
    * category.
    *
    * @param message The message to be logged.
    *
    */ 
  public void error( Object message ) {
    log4jAppender.log( Priority.ERROR, message );
  }
  
  /**
    * This convenience method logs a message at the ERROR level with an 
    * exception object for the logging category.
    *
    * @param message The message to be logged.
    * @param cause The exception to be logged.
    *
    */  
  public void error( Object message, Throwable cause  ) {
    log4jAppender.log( Priority.ERROR, message, cause );
  }

  /**
    * This convenience method logs a message at the ERROR level with a 
    * prefix for the logging category.
    *
    * @param message The message to be logged.
    * @param prefix The prefix to be logged.
    *
    */  
  public void error( Object message, String prefix ) {
    log4jAppender.log( 
      Priority.ERROR, 
      new StringBuffer()
        .append( prefix)
       .append( message )
       .toString());
  }

  /**
    * This convenience method logs a message at the ERROR level with a 
    * prefix and an exception object for the logging category.
    *
    * @param message The message to be logged.
    * @param prefix The prefix to be logged.
    * @param cause The exception to be logged.  
    *
    */  
  public void error( Object message, String prefix, Throwable cause ) {
    log4jAppender.log( 
      Priority.ERROR, 
      new StringBuffer()
        .append( prefix )
        .append( message )
        .toString(), 
      cause );
  }

  /**
    * This convenience method logs a message at the FATAL level for the logging 
    * category.
    *
    * @param message The message to be logged.
    *
    */ 
  public void fatal( Object message ) {
    log4jAppender.log( Priority.FATAL, message );
  }
  
  /**
    * This convenience method logs a message at the FATAL level with an 
    * exception object for the logging category.
    *
    * @param message The message to be logged.
    * @param cause The exception to be logged.
    *
    */  
  public void fatal( Object message, Throwable cause  ) {
    log4jAppender.log( Priority.FATAL, message, cause );
  }

  /**
    * This convenience method logs a message at the FATAL level with a 
    * prefix for the logging category.
    *
    * @param message The message to be logged.
    * @param prefix The prefix to be logged.
    *
    */  
  public void fatal( Object message, String prefix ) {
    log4jAppender.log( 
      Priority.FATAL, 
      new StringBuffer()
        .append( prefix )
        .append( message )
        .toString() );
  }

  /**
    * This convenience method logs a message at the FATAL level with a 
    * prefix and an exception object for the logging category.
    *
    * @param message The message to be logged.
    * @param prefix The prefix to be logged.
    * @param cause The exception to be logged.  
    *
    */  
  public void fatal( Object message, String prefix, Throwable cause ) {
    log4jAppender.log( 
      Priority.FATAL, 
      new StringBuffer()
        .append( prefix )
        .append( message)
        .toString(), 
      cause );
  }

  /**
    * Message counting is not implemented; this method
    * always returns <code>null</code>.
    *
    * @return <code>null</code>
    */
  public MessageCount getMessageCount() {
    return null;
  }

  /**
    * Set whether messages are to be counted. This is not implemented
    * and has no effect.
    * @param countMessages When true, message counting is enabled.
    */ 
  public void setMessageCounting( boolean countMessages ) {
    return;
  }

  /**
    * Checks whether message counting is enabled.
    * This is not implemented and always returns false.
    * @return false
    */ 
  public boolean isMessageCounting() {
    return false;
  }

  /**
    * Does nothing; the Log4J category needs no closing.
    */
  public void destroy () {
  }

}
