/*
 * Releases the server-side objects behind one stored process run when its result package leaves a
 * drop box or when the stateful session ends. The constructor captures the result package,
 * execution context, stored process, security context helper and connection. handleRemoval acts
 * only on removal events of type 1 that carry this handler's own package, either alone or as the
 * first element of a two-element pair; it closes the package and then tears down the session
 * objects. handleEvent acts on lifecycle events of type 1 and tears down the session objects only.
 * The first two teardown steps log their caught exceptions instead of throwing, so the steps after
 * them still run.
 */
package com.ralnoro.svcs.jobexecution.impl;

import com.ralnoro.services.TransportException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.svcs.cluster.httpinvoker.stateful.DropBox;
import com.ralnoro.svcs.cluster.httpinvoker.stateful.StatefulServiceLifecycleEvent;
import com.ralnoro.svcs.cluster.httpinvoker.stateful.StatefulServiceLifecycleEventListenerInterface;

import java.rmi.RemoteException;

import org.apache.log4j.Logger;

/// <summary>
/// Handles required clean-up activities when the ResultPackageInterface object
/// is removed from the DropBox or the stateful session ends.
///
/// These activities are closing the result package, destroying the execution
/// context and the stored process object, closing the connection and destroying
/// the security context helper.
///
/// </summary>
public class StoredProcessDropBoxCleanupHandler implements DropBox.RemovalNotificationInterface, StatefulServiceLifecycleEventListenerInterface
{
    private final static Logger _logger = Logger.getLogger(StoredProcessDropBoxCleanupHandler.class);

    /**
     * The connection may be null, and then closing is skipped. The other four references are
     * dereferenced without checks during cleanup.
     */
    public StoredProcessDropBoxCleanupHandler(ResultPackageInterface resultPackage,
                                              Execution2Interface executionCtx,
                                              StoredProcess2Interface storedProcess,
                                              SecurityContextHelper securityContext,
                                              ConnectionInterface connection)
    {
        _resultPackage = resultPackage;
        _executionCtx = executionCtx;
        _storedProcess = storedProcess;
        _securityContext = securityContext;
        _connection = connection;
    }

    /**
     * Tears down in a fixed order: execution context, then stored process, then connection, then
     * security context helper. The package is not touched here, so a session-end event leaves it
     * to whoever holds it.
     */
    private void cleanupSession()
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("Destroying stored process execution context");
        }
        // One variable collects whichever of the four caught exception types occurs, so a single
        // log call covers them all. None of them propagates, so destroying the stored process
        // still follows.
        Exception ex = null;
        try
        {
            _executionCtx.destroy();
        }
        catch (TransportException e)
        {
            ex = e;
        }
        catch (RemoteException e)
        {
            ex = e;
        }
        catch (IllegalStateException e)
        {
            ex = e;
        }
        catch (ConnectionFactoryException e)
        {
            ex = e;
        }
        if (ex != null)
        {
            _logger.error("Could not destroy stored process execution context after callback cleanup", ex);
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("Destroying stored process object");
        }
        try
        {
            _storedProcess.destroy();
        }
        catch (RemoteException e)
        {
            _logger.error("Could not destroy stored process object after callback cleanup", e);
        }

        if (_connection != null)
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Closing connection object");
            }
            _connection.close();
        }

        if (_logger.isDebugEnabled())
        {
            _logger.debug("Destroying security context helper");
        }
        // Any unchecked exception from this call or from the connection close above is not caught
        // here and reaches the caller.
        _securityContext.destroy();
  }

    /**
     * Closes the result package before the session objects are destroyed. The caught close
     * failures are only logged, so session teardown runs even when the close fails.
     */
    private void cleanupPackageAndSession()
    {
        Exception ex = null;
        try
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Closing result package");
            }
            _resultPackage.close();
        }
        catch (TransportException e)
        {
            ex = e;
        }
        catch (IllegalStateException e)
        {
            ex = e;
        }
        catch (RemoteException e)
        {
            ex = e;
        }
        if (ex != null)
        {
            _logger.error("Could not close result package during callback cleanup", ex);
        }
        cleanupSession();
    }

    /**
     * Uses reference identity (==), not equals, so only this handler's exact package instance
     * triggers cleanup. Events of any type other than 1 and unrelated items are ignored.
     */
    public void handleRemoval(DropBox.RemovalEvent event)
    {
        if (event.getType() == 1)
        {
            if (event.getItem() instanceof ResultPackageInterface &&
                    event.getItem() == _resultPackage)
            {
                cleanupPackageAndSession();
            }
            // The removed item may also be a key and value pair
            else if (event.getItem() instanceof Object[])
            {
                Object[] objects = (Object[])event.getItem();
                // A pair counts only if it has exactly two elements and its first element is this
                // handler's package. The second element is not inspected.
                if (objects.length == 2 &&
                    objects[0] instanceof ResultPackageInterface &&
                        objects[0] == _resultPackage)
                {
                    cleanupPackageAndSession();
                }
            }
        }
    }

    /**
     * Only lifecycle type 1 triggers cleanup, and it skips closing the result package. Every other
     * type falls through to the empty default.
     */
    public void handleEvent(StatefulServiceLifecycleEvent event) {
        switch (event.getType()) {
        case 1:
            cleanupSession();
            break;
        default:
            break;
        }
    }

    /**
     * Assigned once in the constructor and never reassigned afterwards.
     */
    private ResultPackageInterface _resultPackage;
    private Execution2Interface _executionCtx;
    private StoredProcess2Interface _storedProcess;
    private SecurityContextHelper _securityContext;
    private ConnectionInterface _connection;
}
