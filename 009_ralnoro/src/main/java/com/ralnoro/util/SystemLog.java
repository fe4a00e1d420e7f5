/*
 * Writes a message line to System.err, then the stack trace of the throwable if one is given;
 * printStackTrace also writes to System.err.
 */
package com.ralnoro.util;

/**
 * The log of errors that are reported but not thrown: System.err.
 */
public final class SystemLog
{
    private SystemLog()
    {
    }

    /** Logs the message and the stack trace of the exception. */
    public static void logException(String msg, Throwable e)
    {
        System.err.println(msg);
        if (e != null)
            e.printStackTrace();
    }
}
