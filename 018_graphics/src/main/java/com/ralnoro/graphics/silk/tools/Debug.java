package com.ralnoro.graphics.silk.tools;

import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Debug provides common service for all debug outputing
 * 
 */
public class Debug {
	// Our singleton object
	private static Debug instance = null;
	
	// The discrete, release logger
	private Logger releaseLogger = null;
	
	// The mapping of debug loggers
	private Hashtable loggers = new Hashtable();

	// Default logger
	private Logger defaultLogger = null;
	
	// Private Constructor
	private Debug()
	{
		// Perform loading
		loadLoggers();
	}
	
	private void loadLoggers()
	{
		Properties p = ResourceLoader.loadProperties("com/ralnoro/graphics/silk/tools/loggers.properties");
		String defaultLog = p.getProperty("default");
		if(defaultLog == null)
			defaultLog = "com.ralnoro.graphics.silk";
		
		defaultLogger = Logger.getLogger(defaultLog);
		
		// num_loggers defaults to 1 and must be an integer. For example, 3 reads logger_0 to
		// logger_2, each with its own .level key.
		int numLoggers = Integer.valueOf(p.getProperty("num_loggers", "1"));
		for(int i = 0; i < numLoggers; i++)
		{
			String name = p.getProperty("logger_" + i);
			if(name == null)
				continue;
			Logger l = Logger.getLogger(name);
			String level = p.getProperty("logger_" + i + ".level");
			if(level != null)
				l.setLevel(Level.parse(level));
			try
			{
				// The logger name is also used as the path of its log file.
				l.addHandler(new FileHandler(name));
			}
			catch(IOException ioe)
			{
				// The file handler is optional; the logger is used without it
			}
			loggers.put(name, l);	
		
			if(defaultLogger == null)
				defaultLogger = Logger.getLogger("com.ralnoro.graphics.silk");
		}
	}
	
	/**
	 * Gets the logger.
	 *
	 * @param caller the caller
	 * @return the logger
	 */
	public static Logger getLogger(Object caller)
	{
		Debug instance = getInstance();
		// Once a release logger is set, it overrides every per-caller lookup.
		if(instance.releaseLogger != null)
			return instance.releaseLogger;
		
		String logKey = null;
		
		// The key is "default" for null, the string itself, or the caller's class name. Keys with
		// no match fall back to the default logger.
		if(caller == null)	
			logKey = "default";
		else if(caller instanceof String)
			logKey = (String)caller;
		else
			logKey = caller.getClass().getName();
		
		Object log = instance.loggers.get(logKey);
		
		if(log != null && log instanceof Logger)
			return (Logger)log;
		else
			return instance.defaultLogger;
	}

	/**
	 * Gets the single instance of Debug.
	 *
	 * @return single instance of Debug
	 */
	private static Debug getInstance()
	{
		// Created on first lookup, which is also when the properties are read.
		if(instance == null)
			instance = new Debug();
		
		return instance;
	}
}
