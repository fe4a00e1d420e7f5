/*
 * A ServiceException subtype whose printStackTrace overloads all lead to a private method with an
 * empty body, so printing its stack trace writes nothing.
 */
package com.ralnoro.aml.service;

import java.io.PrintStream;
import java.io.PrintWriter;

public class LoglessException extends ServiceException
{

    public LoglessException()
    {
        super();
    }

    public LoglessException(String message)
    {
        super(message);
    }

    public LoglessException(Throwable cause)
    {
        super(cause);
    }

    public LoglessException(String message, Throwable cause)
    {
        super(message);
        // Only the message goes to the superclass constructor; the cause is stored directly in the
        // inherited _cause field.
        this._cause = cause;
    }
    public void printStackTrace()
    {
       printStackTrace(System.err);
    }
     public void printStackTrace(PrintStream out)
     {
    	printStackTraceTo(out);
     }

     public void printStackTrace(PrintWriter out)
     {
     	printStackTraceTo(out);
     }
    // Stack traces are intentionally not printed
    private void printStackTraceTo(Object out)
    {
    	
    }

}
