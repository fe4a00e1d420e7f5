/*
 * Passes each name to log4j's Logger.getLogger, which returns the same logger instance for the
 * same name.
 */
package com.ralnoro.util.log.log4j;

import com.ralnoro.util.log.LoggerFactoryInterface;

import org.apache.log4j.Logger;

/**
 * Gives the log4j loggers of the log4j configuration in force.
 */
public class Log4JFactory implements LoggerFactoryInterface
{
    public Logger getLogger(String name)
    {
        return Logger.getLogger(name);
    }
}
