package com.ralnoro.svcs.jobexecution.impl;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.security.ApplicationAuthorization;
import com.ralnoro.services.session.LockingException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.SimpleUserIdentity;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.jobexecution.client.JobException;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

/**
 * Helper class used to initialize the different security related components needed by the
 * job execution service in order to authenticate and authorize a remote client. 
 * It is used to obtain the user identity and relevant capabilities for the user invoking a Job Execution Service operation.
 *
 */
public class SecurityContextHelper
{
    /** The secure user context. */
    private UserContextInterface _secureUser;
    
    /** Set to true when the security service has role based security enabled */
    private boolean _isRoleBasedSecurityEnabled;
    
    /** Current session used for authenticating the client and obtaining the JES secure user context */
    private SessionContextInterface _localSessionContext;

    /** Current list of actions for the authenticated user */
    private List<ApplicationAuthorization> _actions;
       
    /**
     * Named lock taken on the local session during initialization and held until destroy releases
     * it.
     */
    private static final String LOCK_NAME = "WIP-JES-LOCK";
    /**
     * Handle returned by lock and needed to unlock; null once released or if locking never
     * happened.
     */
    private Object _localSessionContextLock;
    /**
     * Identity values are captured once at construction; any of them may stay null if the user
     * context does not supply it.
     */
    private String _personIdentity;
    private String _userPrincipal;
    private String _userDomain;
    
    /**
     * Builds a local user context from the client's authenticated security context through the
     * remote session service, then opens and locks a local session for it. Any null argument fails
     * at once with IllegalArgumentException.
     */
    public SecurityContextHelper(SessionServiceInterface remoteSessionService, SessionServiceInterface localSessionService, UserServiceInterface localUserService, UserContextInterface secureUser, boolean isRoleBasedSecurityEnabled) throws JobException
    {
        if (null == remoteSessionService)
        {
            throw new IllegalArgumentException("A remote Session Service must be specified.");            
        }

        if (null == localSessionService)
        {
            throw new IllegalArgumentException("A local Session Service must be specified.");            
        }

        if (null == localUserService)
        {
            throw new IllegalArgumentException("A local User Service must be specified.");            
        }

        if (null == secureUser)
        {
            throw new IllegalArgumentException("A secure user context must be specified.");            
        }
        
        // Must be assigned before createUserContext, which uses the secure user to fetch the
        // remote session.
        _secureUser = secureUser;
        // Create local user context and use it to initialize the session context.
        UserContextInterface localUserContext = createUserContext(remoteSessionService, localUserService);
        initSessionContext(localSessionService, localUserContext);
        saveIdentity(localUserContext);
        _isRoleBasedSecurityEnabled = isRoleBasedSecurityEnabled;
    }
    
    /**
     * Construct a security helper for a client that is already authenticated.
     * 
     * @param localUserContext the user context for the client.
     * @param localSessionService the SAS Session Service.
     * @param secureUser the JES secure user.
     * @param isRoleBasedSecurityEnabled indicates whether role based security is enabled.
     * 
     * @throws JobException thrown due to a problem initializing a session context.
     */
    public SecurityContextHelper(UserContextInterface localUserContext, SessionServiceInterface localSessionService, UserContextInterface secureUser, boolean isRoleBasedSecurityEnabled) throws JobException
    {
        // Unlike the other constructor, this one does no remote session lookup; the identity comes
        // straight from the given context.
        if (null == localUserContext)
        {
            throw new IllegalArgumentException("A local user context must be specified.");            
        }

        if (null == localSessionService)
        {
            throw new IllegalArgumentException("A local Session Service must be specified.");            
        }

        if (null == secureUser)
        {
            throw new IllegalArgumentException("A secure user context must be specified.");            
        }
        
        // Use the given user context to initialize the session context.
        initSessionContext(localSessionService, localUserContext);
        saveIdentity(localUserContext);
        _secureUser = secureUser;
        _isRoleBasedSecurityEnabled = isRoleBasedSecurityEnabled;
    }
    
    /**
     * Creates the user context associated with the current client security context.
     * @param remoteSessionService the remote session service.
     * @param localUserService the local user service.
     * @return the local user context.
     * @throws JobException thrown when the client is not authenticated or the user context cannot be created.
     */
    private UserContextInterface createUserContext(SessionServiceInterface remoteSessionService, UserServiceInterface localUserService) throws JobException
    {
        // Get the current client security context - this needs to be an authenticated context and the relevant credentials are used
        // on the server to initialize a session.
        SecurityContext remoteSecurityContext = SecurityContextHolder.getSecurityContext();
    
        if (null == remoteSecurityContext)
        {
            // A missing client security context indicates that the client is not authenticated.
            // Throw an exception.
            throw new JobException("Client security context is not available.");
        }
        
        UserContextInterface localUserContext = null;
        
        // Either checked exception is captured here and rethrown as one JobException with the
        // cause attached.
        Exception ex = null;

        try
        {
            // A secure user is needed in order to obtain a session context from the remote session service.
            SessionContextInterface remoteSessionContext = remoteSessionService.getSessionContext(_secureUser, remoteSecurityContext.getKey());
    
            if (null == remoteSessionContext)
            {
                throw new JobException("Failed to obtain remote session context from security context.");
            }
                
            UserContextInterface remoteUserContext = remoteSessionContext.getUserContext();
    
            // The remote user context is carried over by serializing it to bytes and rebuilding it
            // with the local user service.
            localUserContext = localUserService.fromByteArray(remoteUserContext.toByteArray());
        }
        catch (RemoteException e)
        {
            ex = e;
        }
        catch (ServiceException e)
        {
            ex = e;
        }
    
        if (null != ex)
        {
            throw new JobException("Failed to create local user context from remote security context.",ex);
        }
        
        return localUserContext;
    }

    private void initSessionContext(SessionServiceInterface localSessionService, UserContextInterface localUserContext) throws JobException
    {
        // Create a local session on the JES server.
        Exception ex = null;

        try
        {
            _localSessionContext = localSessionService.newSessionContext(localUserContext);
    
            if (null == _localSessionContext)
            {
                throw new JobException("Failed to obtain local session context.");
            }
                
            // The lock is held for this helper's lifetime, so destroy must run to release it.
            _localSessionContextLock = _localSessionContext.lock(LOCK_NAME);
        }
        catch (ServiceException e)
        {
            ex = e;
        }
        catch (RemoteException e)
        {
            ex = e;
        }
        
        if (null != ex)
        {
            throw new JobException("Failed to initialize local session context.",ex);
        }
    }

    /**
     * The person's name is saved only if a person exists. Principal and domain come from the first
     * SimpleUserIdentity in the list and stay null if there is none. A RemoteException is ignored,
     * leaving any fields not yet read as null without failing construction.
     */
    private void saveIdentity(UserContextInterface localUserContext)
    {
        // Save the user's identity for later use by callers of the Job Execution Service.
        try
        {
            IdentityInterface personIdentity = localUserContext.getPerson();
            if (personIdentity != null)
            {
                _personIdentity = personIdentity.getName();
            }
            
            List<UserIdentityInterface> identities = localUserContext.getIdentities();
            
            for (UserIdentityInterface identity : identities)
            {
                if ( identity instanceof SimpleUserIdentity )
                {
                    _userPrincipal = (String)identity.getPrincipal();
                    _userDomain = identity.getDomain();
                    break;
                }
            }
        }
        catch (RemoteException e)
        {
        }
    }
    
    /**
     * Destroy local session context.
     */
    public void destroy()
    {
        // Unlock comes before destroying the session. The session reference is cleared even when
        // unlock or destroy throws, so a second call does nothing; errors are printed, not
        // rethrown.
        if (null != _localSessionContext)
        {
            try
            {
                if (null != _localSessionContextLock)
                {
                    _localSessionContext.unlock(_localSessionContextLock);
                    _localSessionContextLock = null;
                }
                _localSessionContext.destroy();
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
            catch (LockingException e)
            {
                e.printStackTrace();
            }
            _localSessionContext = null;
        }
    }

    /**
     * Returns the current session context.
     * @return the session context or null if not initialized.
     */
    public SessionContextInterface getLocalSessionContext()
    {
        return _localSessionContext;
    }
    
    /**
     * Returns the local user context associated with the remote client.
     * @return the user context or null if not initialized.
     * @throws JobException thrown due to a problem getting the user context from the session context.
     */
    public UserContextInterface getLocalUserContext() throws JobException
    {
        // Also null once destroy has run.
        UserContextInterface userContext = null;
        if (null != _localSessionContext)
        {
            try
            {
                userContext = _localSessionContext.getUserContext();
            }
            catch (RemoteException e)
            {
                throw new JobException("Failed get local user context.",e);
            }
        }
        return userContext;
    }
    
    /**
     * Used to determine if the current user has a specific capability.
     * @param action the action identifier of the capability.
     * @return true if the user has the capability. 
     */
    public boolean hasCapability(String action) throws JobException
    {
        // Without role-based security, every action is allowed. With it, the action list is loaded
        // once per helper under a lock on this and then reused. A failed load leaves the list
        // null, so the next call tries again.
        boolean hasCapability = true;
        if (_isRoleBasedSecurityEnabled)
        {
            hasCapability = false;
            synchronized (this)
            {
                if (null == _actions)
                {
                    // Try and get actions for this user using the associated user service.
                    UserContextInterface localUserContext = getLocalUserContext();
                    Exception ex = null;
                    try
                    {
                        // Actions are requested for this fixed application name; an action counts
                        // only if it is listed for it.
                        _actions = localUserContext.getActions("Web Infra Platform Services 9.3");
                    }
                    catch (RemoteException e)
                    {
                        ex = e;
                    }
                    catch (ServiceException e)
                    {
                        ex = e;
                    }
                    if (null != ex)
                    {
                        throw new JobException("Failed to get application authorizations for current user.",ex);
                    }
                }
            }
    
            Iterator<ApplicationAuthorization> itr = _actions.iterator();
    
            while(itr.hasNext())
            {
                ApplicationAuthorization applicationAction = itr.next();
                // Identifiers must match exactly, including case.
                if (applicationAction.getActionIdentifier().equals(action))
                {
                    hasCapability = true;
                    break;
                }
            }
        }
        return hasCapability;
    }
    
    /**
     * Returns the identity of the person associated with the current user.
     * @return the person identity.
     */
    public String getPersonIdentity()
    {
        return _personIdentity;
    }
    
    public String getUserPrincipal()
    {
        return _userPrincipal;
    }
    
    public String getUserDomain()
    {
        return _userDomain;
    }
    
}
