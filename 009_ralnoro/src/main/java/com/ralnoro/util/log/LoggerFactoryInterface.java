package com.ralnoro.util.log;

import org.apache.log4j.Logger;

/**
 * Gives the loggers a library writes to, so that the caller decides how logging is done.
 */
public interface LoggerFactoryInterface
{
    /** The logger for the given name (usually a class name). */
    public Logger getLogger(String name);
}
