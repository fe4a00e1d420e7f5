/*
 * Turns any exception thrown by a Struts action into a stored error message and a forward. The
 * exception becomes an ActionError: a ModuleException supplies its own, and any other exception
 * gets one built from the handler's configured key and its message. The exception is logged unless
 * it is a LoglessException, and it is also placed in the request. The target is the configured
 * path, or else the mapping's input page, and storeException puts the error in request or session
 * scope before the forward is returned.
 */
package com.ralnoro.aml.struts.exceptionhandler;

import com.ralnoro.aml.service.LoglessException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ExceptionHandler;
import org.apache.struts.config.ExceptionConfig;
import org.apache.struts.util.ModuleException;

/**
 * This class is a custom Struts exception handler for the application.  It
 * handles any of the exceptions that are thrown from the Struts Action.
 *
 */

public class ApplicationExceptionHandler extends ExceptionHandler {
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * One logger per handler instance, named after this class.
     */
    private Logger _log = Logger.getLogger( ApplicationExceptionHandler.class );

    /**
     * This method catches exceptions and logs the error through log4j
     * then forwards the users to the exception page.
     *
     * @param ex            exception that has been thrown
     * @param ae            parameters for transferring the exception (e.g., forward).
     * @param mapping       reference to a mapping for processing
     * @param formInstance  reference to ActionForm for the current request
     * @param request       reference to the current HTTP request
     * @param response      reference to the current HTTP response
     */
    public ActionForward execute( Exception ex,
                                  ExceptionConfig ae,
                                  ActionMapping mapping,
                                  ActionForm formInstance,
                                  HttpServletRequest request,
                                  HttpServletResponse response )
            throws ServletException {

        ActionError error = null;
        String property = null;
        String path = null;

        // A ModuleException already carries both its error and the property it belongs to.
        if ( ex instanceof ModuleException ) {
            // Module Exceptions handled
            error = ((ModuleException) ex).getError();
            property = ((ModuleException) ex).getProperty();
        } else {
            // Include any other type of exception
            error = new ActionError( ae.getKey(), ex.getMessage() );
            // For other exceptions the configured key selects the message and the exception text
            // fills its first placeholder; that same key is also the property the error is filed
            // under.
            property = error.getKey();
        }

        // Log error
        if (! (ex instanceof LoglessException)) {
            // The line separator puts the banner on a line of its own in the log, and passing ex
            // appends its stack trace.
            _log.error(LINE_SEPARATOR
                + "============================== SAS AML Exception ==============================",
                    ex );
        }

        request.setAttribute( Globals.EXCEPTION_KEY, ex );

        path = ae.getPath();
        ActionForward forward = null;
        // An exception mapping without a path sends the user back to the action's input page.
        if( path != null ) {
            forward = new ActionForward( ae.getPath() );
        }
        else {
            forward = mapping.getInputForward();
        }

        // Store the ActionError in the proper scope
        storeException( request, property, error, forward, ae.getScope() );
        return forward;
    }

    /**
     * Stores the error messages in the request when the scope is "request",
     * otherwise in the session.
     */
    protected void storeException(HttpServletRequest request,
                                  String property,
                                  ActionError error,
                                  ActionForward forward,
                                  String scope) {
        // A fresh ActionErrors is built each time, so it replaces, rather than adds to, any errors
        // already stored under the same key.
        ActionErrors errors = new ActionErrors();
        errors.add(property, error);
        // Only the exact scope "request" uses the request; null or any other scope puts the errors
        // in the session, creating one if none exists.
        if ("request".equals(scope)) {
            request.setAttribute(Globals.ERROR_KEY,errors);
        } else {
            request.getSession().setAttribute(Globals.ERROR_KEY, errors );
        }
    }
}
