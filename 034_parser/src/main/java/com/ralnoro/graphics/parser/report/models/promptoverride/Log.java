package com.ralnoro.graphics.parser.report.models.promptoverride;

/**
 * Leveled logger stub; all logging calls are no-ops.
 */
public class Log
{
	public void log(int level, Object message) {}
	public void log(int level, Object msg1, Object msg2) {}
	public void log(int level, Object msg1, Object msg2, Object msg3) {}
		
	
	public void log(int level, Object msg1, Object msg2, Object msg3, Object msg4){}
    	
    /**
     * Debug level. This can be used to trace messages intended for debugging purposes.
     */
   public static final int DEBUG = 10000;

    /**
     * Informational level. This can be used to trace informational messages that are not problematic.
     */
    public static final int INFO = 20000;

    /**
     * Warn level. This can be used to trace problematic messages.
     */
    public static final int WARN = 30000;

    /**
     * Error level. Messages logged at this level are especially problematic.
     */
    public static final int ERROR = 40000;

    /**
     * Fatal level. This can be used to trace fatal messages.
     */
    public static final int FATAL = 50000;
    
    public boolean willLog(int level) {return false;}

    public String toString(int level) {return "";}

    
}
