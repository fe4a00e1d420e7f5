/*
 * Closes the workspace resources behind a drop box entry. When the drop box removes an entry with
 * event type 1 that holds this handler's result package, either alone or as element zero of a
 * two-item array, the package is closed first and then the connection. A stateful-service
 * lifecycle event of type 1 closes only the connection. The item is matched by identity against
 * the package given at construction.
 */
package com.ralnoro.svcs.jobexecution.impl;

import com.ralnoro.services.TransportException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.svcs.cluster.httpinvoker.stateful.DropBox;
import com.ralnoro.svcs.cluster.httpinvoker.stateful.StatefulServiceLifecycleEvent;
import com.ralnoro.svcs.cluster.httpinvoker.stateful.StatefulServiceLifecycleEventListenerInterface;

import java.rmi.RemoteException;

import org.apache.log4j.Logger;

public class WorkspaceDropBoxCleanupHandler implements DropBox.RemovalNotificationInterface,
                                                       StatefulServiceLifecycleEventListenerInterface
{
    private ResultPackageInterface _resultPackage;
    private ConnectionInterface _connection;

    private static final Logger _logger = Logger.getLogger(WorkspaceDropBoxCleanupHandler.class);

    public WorkspaceDropBoxCleanupHandler (ResultPackageInterface resultPackage,
                                           ConnectionInterface connection)
    {
        _resultPackage = resultPackage;
        _connection = connection;
    }

    /**
     * A null connection is skipped, so a handler built without one only closes the package.
     */
    private void cleanupConnection ()
    {
        if (_connection != null)
        {            
            if (_logger.isDebugEnabled())
                _logger.debug("Closing connection object");
            _connection.close();
        }
    }

    /**
     * Failures while closing the package are logged rather than rethrown, so the connection is
     * still closed when the package cannot be.
     */
    private void cleanupPackageAndConnection ()
    {
        Exception ex = null;
        try
        {
            if (_logger.isDebugEnabled())
                _logger.debug("Closing result package");
            _resultPackage.close();
        }
        catch (TransportException tex)
        {
            ex = tex;
        }
        catch (IllegalStateException istex)
        {
            ex = istex;
        }
        catch (RemoteException ropex)
        {
            ex = ropex;
        }
        if (ex != null)
            _logger.error("Could not close result package during callback cleanup",
                          ex);
        cleanupConnection();
    }

    public void handleRemoval(DropBox.RemovalEvent event)
    {
        //--- On removal of type 1, close the stored result package (alone or as first
        //--- element of a two-item array) together with its connection.
        if (event.getType() == 1)
        {
            // Identity, not equality, decides the match, so only the package this handler was
            // built with triggers cleanup. A handler built with a null package never matches here
            // and closes its connection only through handleEvent.
            if (event.getItem() instanceof ResultPackageInterface &&
                event.getItem() == _resultPackage)
            {
                cleanupPackageAndConnection();
            }
            else 
            {
                if (event.getItem() instanceof Object[])
                {
                    Object[] objects = (Object[]) event.getItem();
                    // This is the [package, handler] array that the workspace runner stores in the
                    // drop box.
                    if (objects.length == 2 && objects[0] instanceof ResultPackageInterface)
                    {
                        if (objects[0] == _resultPackage)
                        {
                            cleanupPackageAndConnection();
                            return;
                        }
                    }
                }
            }
        }
    }

    public void handleEvent(StatefulServiceLifecycleEvent event)
    {
        switch (event.getType())
        {
            // Type 1 closes the connection and leaves any result package open.
            case 1:
                cleanupConnection();
                break;
            default:
                break;
        }
    }

}
