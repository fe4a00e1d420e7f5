package com.ralnoro.services.logging;

import com.ralnoro.services.session.SessionContextInterface;

import java.io.IOException;

/**
 * Stand-in for the maker's logging interface (not available): a named logger taking messages at
 * numeric priorities (log4j 1.2's: DEBUG 10000, INFO 20000, WARN 30000, ERROR 40000, FATAL 50000),
 * optionally preceded by a prefix, and sent to console, file or socket outputs.
 */
public interface LoggerInterface extends java.io.Serializable {

  public void log(int priority, Object message);
  public void log(int priority, Object message, Throwable cause);
  public void log(int priority, Object message, String prefix);
  public void log(int priority, Object message, String prefix, Throwable cause);

  public boolean isLevelEnabled(int priority);
  public boolean isLevelEnabled(int priority, String prefix);
  public boolean isDebugEnabled();
  public boolean isInfoEnabled();

  public void debug(Object message);
  public void debug(Object message, Throwable cause);
  public void info(Object message);
  public void info(Object message, Throwable cause);
  public void warn(Object message);
  public void warn(Object message, Throwable cause);
  public void error(Object message);
  public void error(Object message, Throwable cause);
  public void fatal(Object message);
  public void fatal(Object message, Throwable cause);

  public void addConsoleOutput(String destination);
  public void addFileOutput(String filename) throws IOException;
  public void addSocketOutput(String host, int port);
  public void removeAllOutputs();

  public void setPriority(int priority);
  public int getPriority();
  public void setChained(boolean chained);
  public boolean isChained();
  public void setSessionContext(SessionContextInterface sessionContext);

  public MessageCount getMessageCount();
  public void setMessageCounting(boolean countMessages);
  public boolean isMessageCounting();

  public void destroy();
}
