/*
 * Carries the services a task runner needs. The information service is given at construction,
 * while the session context and connection stay null until their setters are called. The fields
 * are package-private, so code in the same package can read them directly, as the workspace runner
 * does with the connection.
 */
package com.ralnoro.svcs.jobexecution.impl;

import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.session.SessionContextInterface;

/**
 * This is the default implementation of the task resources object.
 */
public class TaskResources
{
    InformationServiceInterface _infoService;
    SessionContextInterface _sessionCtx;
    /**
     * The connection the workspace runner executes on, which it also hands to the cleanup handler
     * when it stores a result package.
     */
    ConnectionInterface _connection;

    public TaskResources (InformationServiceInterface infoService)
    {
        _infoService = infoService;
    }

    public void setInfoService (InformationServiceInterface infoService)
    {
        _infoService = infoService;
    }

    public InformationServiceInterface getInfoService ()
    {
        return _infoService;
    }

    public void setSessionCtx (SessionContextInterface sessionCtx)
    {
        _sessionCtx = sessionCtx;
    }

    public SessionContextInterface getSessionCtx ()
    {
        return _sessionCtx;
    }

    public void setConnection (ConnectionInterface connection)
    {
        _connection = connection;
    }

    public ConnectionInterface getConnection ()
    {
        return _connection;
    }

}
