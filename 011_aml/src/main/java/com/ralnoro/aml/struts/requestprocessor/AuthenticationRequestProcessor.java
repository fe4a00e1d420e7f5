/*
 * Gates every Struts request behind a login check before its action runs. init reads the shared
 * configuration properties from the servlet context once, chooses INTERNAL or EXTERNAL mode and
 * the source of an external user id, and takes the two services from a shared map.
 * processPreprocess then sends each request to the handler for that mode, or to a maintenance page
 * when the UI is unavailable. Internal mode checks credentials posted to /Auth through a JAAS
 * LoginContext, while external mode takes a user id straight from the request. Both paths end in
 * getUserLoginProfile and setSessionValues, which put the user id and profile into a fresh session
 * that isAuthenticated checks on later requests.
 */
package com.ralnoro.aml.struts.requestprocessor;

import com.ralnoro.aml.content.ParameterContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.jaas.JaasConfiguration;
import com.ralnoro.aml.jaas.PassiveCallbackHandler;
import com.ralnoro.aml.security.PublicCredentials;
import com.ralnoro.aml.service.ServiceException;
import com.ralnoro.aml.service.UserHierarchyService;
import com.ralnoro.aml.struts.form.LogonForm;
import com.ralnoro.aml.util.UserPreferencesUtil;
import com.ralnoro.aml.workflow.service.UsersGroupsService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import javax.security.auth.login.Configuration;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.RequestProcessor;
import org.apache.struts.config.ModuleConfig;

/**
 *
 * <P> Description:
 * Supports two types of authentication mechanisms: Internal and External.  The type is determined
 * via config settings.
 *
 *	INTERNAL
 *     When a request is received the session is checked to determine if the user has logged in.
 *     Requests to /Auth authenticate the user via JAAS.  If the user cannot be authenticated,
 *     the logon form is displayed.
 *
 * EXTERNAL
 *     A developer can use this is there is already an authorization process in place.  The current implementation
 * 	   allows for three approaches based on config settings.
 *     -- Default: use request.getRemoteUser() to get the user id.
 *     -- Use a request header field to get the user id.
 *     -- Use a class which implements the PublicCredentials interface to get the user id.
 *     Once the user id is determined the Jaas logic is skipped.
 *
 *
 */
public class AuthenticationRequestProcessor extends RequestProcessor {

	/**
	 * Static, so every processor instance writes to this one named logger.
	 */
	private static Logger logger = Logger.getLogger("amlAuthenticationLogger");
	/**
	 * Set in init and must be exactly INTERNAL or EXTERNAL there, or init throws;
	 * processPreprocess treats any value other than INTERNAL as external.
	 */
	private String securityType = null;
	/**
	 * Non-null only in external mode when a credentials class is configured, and then it wins over
	 * the header field and getRemoteUser.
	 */
	private PublicCredentials publicCredentials = null;
	/**
	 * Trimmed in init, with a blank value turned into null, so external mode then falls back to
	 * getRemoteUser.
	 */
	private String uidHeaderField = null;
	/**
	 * Trimmed when present; null or empty means no login id is mapped onto the administrator
	 * account.
	 */
	private String sasAmlAdminUserID = null;
	/**
	 * Stays true when the setting is absent; any present value other than YES (trimmed, any case)
	 * turns it off.
	 */
	boolean loginidCaseSensitive = true;
	UserHierarchyService userHierarchyService = null;
	UsersGroupsService usersGroupsService = null;
	/**
	 * Read by processNoCache on every request; only the exact value "disable" clears it, so
	 * "Disable" leaves caching on.
	 */
	private boolean cacheContent = true;

	/**
	 * @see org.apache.struts.action.RequestProcessor#init(org.apache.struts.action.ActionServlet, org.apache.struts.config.ModuleConfig)
	 */
	public void init(ActionServlet actionServlet, ModuleConfig moduleConfig) throws ServletException {
		try {
			// super.init runs first because it stores the servlet that getServletContext reads
			// from.
			super.init(actionServlet, moduleConfig);

			ServletContext servletContext = getServletContext();
			// The properties must already be in the context under this name when the module
			// starts; without them init fails and the module serves nothing.
			Properties config = (Properties) servletContext.getAttribute("sasaml.config");
			if (config == null) {
				logger.error( "Error reading SAS AML configuration.");
				throw new ServletException("Authentication System Error. Please contact SAS AML Administrator.");
			}

			//sasaml.admin.userID=sasamladmin
			sasAmlAdminUserID = config.getProperty("sasaml.admin.userID");
			if(sasAmlAdminUserID != null)
				sasAmlAdminUserID = sasAmlAdminUserID.trim();

			//sasaml.loginid.casesensitive=yes|no
			String loginIdCaseSetting = config.getProperty("sasaml.loginid.casesensitive");
			// Example: " yes " becomes YES, so the flag stays true; "No" sets it false; no value
			// keeps the default true.
			if(loginIdCaseSetting != null) {
				if(loginIdCaseSetting.trim().toUpperCase().equals("YES"))
					loginidCaseSensitive = true;
				else 
					loginidCaseSensitive = false;
			}
			
			//sasaml.security.type=INTERNAL|EXTERNAL
			securityType = config.getProperty("sasaml.security.type");
			
			// browser cache setting
			if ("disable".equals(config.getProperty("sasaml.browser.cache"))) {
				cacheContent = false;
			}

			// Matching is exact, so a lower-case "external" falls to the invalid branch at the end
			// and stops init.
			if (securityType.equals("EXTERNAL") ) {
				logger.info("AML is using EXTERNAL security method." );

				String publicCredentialsClassName = config.getProperty("sasaml.security.external.publicCredentialsClass");
				if(publicCredentialsClassName != null) {
					publicCredentialsClassName = publicCredentialsClassName.trim();
					// A blank class name counts as not configured, the same as an absent one.
					if(publicCredentialsClassName.equals("")) publicCredentialsClassName = null;
				}

				uidHeaderField = config.getProperty("sasaml.security.external.uidHeaderField");
				if(uidHeaderField != null) {
					uidHeaderField = uidHeaderField.trim();
					if(uidHeaderField.equals("")) uidHeaderField = null;
				}


				// Precedence is class, then header field, then getRemoteUser; authenticateExternal
				// applies the same order.
				if(publicCredentialsClassName != null) {
					logger.info("EXTERNAL security: Using custom code to get user id. Class Name=" + publicCredentialsClassName);
					// The class is loaded by name and built with its no-argument constructor; load
					// and construction failures reach the catch blocks below, and an object that
					// is not a PublicCredentials is rejected right after.
					Class publicCredentialsClass = Class.forName(publicCredentialsClassName);
					Object newPublicCredentials = publicCredentialsClass.newInstance();
					if(newPublicCredentials instanceof PublicCredentials)
						publicCredentials = (PublicCredentials) newPublicCredentials;
					else {
						logger.error( "Invalid Public Credentials implementation class." );
					   	throw new ServletException("Authentication System Error. Please contact SAS AML Administrator.");
					}
				}
				else if(uidHeaderField != null) {
					logger.info("EXTERNAL security: Using request header field to get user id. Field name: " + uidHeaderField);
				}
				else {
					logger.info("EXTERNAL security: Using request.getRemoteUser() to get user id.");
				}
			}
			else if (securityType.equals("INTERNAL") ) {
				logger.info("AML is using INTERNAL security method." );
			}
			else {
				logger.error( "AML security method is invalid." );
			   	throw new ServletException("Authentication System Error. Please contact SAS AML Administrator.");
			}
			
			// The shared map is read from the context and both services are taken from it by fixed
			// keys; they are used by later requests, not copied per request.
			HashMap sharedProperties = (HashMap) servletContext.getAttribute("sasaml.properties");
			//Get UserHierarchy Service from servlet context
			userHierarchyService = (UserHierarchyService)sharedProperties.get("UserHierarchyService");

			//Get UsersGroups Service from servlet context
			usersGroupsService = (UsersGroupsService)sharedProperties.get("UsersGroupsService");

			logger.info("Authentication Request Processor is initialized." );
		}
		catch(ClassNotFoundException e) {
			// Each reflection failure is logged with its cause, but the thrown ServletException
			// carries only the generic message.
			logger.error( "Error in Public Credentials external interface. ", e);
		   	throw new ServletException("Authentication System Error. Please contact SAS AML Administrator.");
		}
		catch(InstantiationException e) {
			logger.error( "Error in Public Credentials external interface. ", e);
		   	throw new ServletException("Authentication System Error. Please contact SAS AML Administrator.");
		}
		catch(IllegalAccessException e) {
			logger.error( "Error in Public Credentials external interface. ", e);
		   	throw new ServletException("Authentication System Error. Please contact SAS AML Administrator.");
		}
	}


	/**
	 * Called by Struts before each action; returning false stops the action, because a forward has
	 * then already been written or processing failed.
	 */
	public boolean processPreprocess(HttpServletRequest request, HttpServletResponse response) {
		boolean isPreprocessOK;
		// Key under which the maintenance or system-error message is stored for the serverMessage
		// page.
		String SERVER_NOT_AVAILABLE_MESSAGE_MESSAGE_KEY = "information";
		// The character encoding is set first because it applies only to parameters not yet read,
		// and every later step reads parameters.
		try {
			// setting encoding param so applications access request/response parms correctly
			request.setCharacterEncoding("UTF-8");
			//Check whether the UI is available
			if(usersGroupsService.isUIAvaliable()){
				
				// Anything other than INTERNAL, which init has already limited to EXTERNAL, goes
				// to the external handler.
				if (securityType.equals("INTERNAL")) {
					isPreprocessOK = processPreprocessInternalAuthentication(request, response);
				} else {
					isPreprocessOK = processPreprocessExternalAuthentication(request, response);
				}
			}
			else {
				// case under maintenance, not logged on
				ActionMessages msgs = new ActionMessages();
				// In maintenance no login is tried: the message is stored on the request and the
				// request is forwarded to the serverMessage page.
				msgs.add(SERVER_NOT_AVAILABLE_MESSAGE_MESSAGE_KEY, new ActionMessage("message.serverUnderMaintenance.txt"));
				request.setAttribute(Globals.MESSAGE_KEY, msgs);
				// The current path is resolved to its mapping so findForward can look for
				// serverMessage in that mapping and then in the global forwards.
				processForwardConfig(request, response, processMapping(request, response, processPath(request, response)).findForward("serverMessage"));
				
				isPreprocessOK = false;
			}
		}
		catch (UnsupportedEncodingException e) { // Catch this particular error so the customer knows what went wrong.
			// A failure while showing the error page is swallowed so the original cause is still
			// logged and false is returned.
			try {
				// show a system error message to the user
				ActionMessages msgs = new ActionMessages();
				msgs.add(SERVER_NOT_AVAILABLE_MESSAGE_MESSAGE_KEY, new ActionMessage("message.systemError.txt"));
				request.setAttribute(Globals.MESSAGE_KEY, msgs);
				processForwardConfig(request, response, processMapping(request, response, processPath(request, response)).findForward("serverMessage"));
				
			} catch(Exception ex) {}
			logger.error("Request Processor Error. Invalid encoding defined for request. Please verify sasaml.config. ", e);
			isPreprocessOK = false;
		}
		catch (IOException e) {
			logger.error("Request Processor Error. ", e);
			isPreprocessOK = false;
		}
		catch (ServletException e) {
			logger.error("Request Processor Error. ", e);
			isPreprocessOK = false;
		}
		catch (ServiceException e) {
			// ServiceException can only come from the UI availability check here, so the user sees
			// the system-error page.
			try {
				// show a system error message to the user
				ActionMessages msgs = new ActionMessages();
				msgs.add(SERVER_NOT_AVAILABLE_MESSAGE_MESSAGE_KEY, new ActionMessage("message.systemError.txt"));
				request.setAttribute(Globals.MESSAGE_KEY, msgs);
				processForwardConfig(request, response, processMapping(request, response, processPath(request, response)).findForward("serverMessage"));
				
			} catch(Exception ex) {}
			logger.error("Request Processor Error. ", e);
			isPreprocessOK = false;
		}
		// True only when the mode handler allowed the action to run.
		return isPreprocessOK;
	}


	/**
	 *
	 *  When browser caching is disabled in the config, don't cache pages....ensure the user always sees the proper permissions.
	 */
	public void processNoCache(HttpServletRequest request, HttpServletResponse response){
		// set no-cache for browsers
		if(! cacheContent) {
			response.setHeader("Pragma", "No-cache");
			response.setHeader("Cache-Control","no-cache,no-store,max-age=0");
			response.setDateHeader ("Expires", 1);
		}
	}
	
	
	/**
	 *
	 * PURPOSE: DO NOT PERFORM AUTHORIZATION HERE!!!
	 * This method is called after successful authentication
	 * using the user login id.  This is available for extracting any addtional
	 * user-provided data about the user which may not be readily
	 * available.  The advice is to not do any authorization here.
	 * Use the getXXX methods on the contents to do authorization later.
	 * This is a variation of the delegate pattern.
	 *
	 * @see UserContent
	 */
	protected UserContent getUserLoginProfile(String userLoginID) {

		// The service is asked for a profile by login id. Only when none exists and an
		// administrator id is configured is the id compared with it, exactly or upper-cased.
		// Example: admin id "opsadmin", case-insensitive, login "OpsAdmin" gives two equal
		// upper-cased strings, so the fixed administrator account's profile is returned.
		UserContent newUserProfile = null;
		/* check for admin user privileges*/
		boolean chkUserIsAdmin = false;
		try {
			//Delegate the authorization to usersGroupsService class 
			newUserProfile = usersGroupsService.getUserProfile(userLoginID);
			if(newUserProfile == null && sasAmlAdminUserID != null && ! sasAmlAdminUserID.equals("")) {
				if(loginidCaseSensitive) {
					if(sasAmlAdminUserID.equals(userLoginID))
						chkUserIsAdmin = true;
				}
				else if (sasAmlAdminUserID.toUpperCase().equals(userLoginID.toUpperCase()))
					chkUserIsAdmin = true;
				
				if(chkUserIsAdmin) {
					// The profile is fetched for the fixed administrator account, not for the
					// configured id, so the configured id receives that account's privileges.
					newUserProfile = usersGroupsService.getUserProfile("sasamladmin");
					if(newUserProfile != null)
						logger.info(userLoginID + " is using SAS AML Administrator privileges !!!." );
					else
						logger.warn("SAS AML ADMIN User(sasamladmin) does not exists." );
				}
			}
		} catch (Exception ex) {
			// Any failure is logged and yields null, which both callers treat as not a valid user.
			logger.error(ex.getMessage(), ex);
			newUserProfile = null;
		}
		return newUserProfile;
	}

	/**
	 * Checks whether the current session holds a logged-in user.
	 */
	protected boolean isAuthenticated(HttpServletRequest request) {
		boolean isAuthenticated = false;
		// getSession(false) avoids creating a session for anonymous requests; a user counts as
		// logged in only if setSessionValues stored a non-empty user id.
		HttpSession session = request.getSession(false);
		if (session == null) return isAuthenticated;

		String samlUser = (String) session.getAttribute("sasamlUser");
		isAuthenticated = (samlUser!= null && samlUser.length() > 0);
		return isAuthenticated;
	}


	/**
	 * Does nothing without a session. The user name is read before the attributes are cleared so
	 * the log line can still show it, and locking the session keeps other requests on it from
	 * seeing a half-cleared state.
	 */
	protected void logOff(HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		if (session == null)
			return;

		synchronized (session) {
			String user = (String) session.getAttribute("sasamlUser");
			session.setAttribute("sasamlUser", null);
			session.setAttribute("sasamlProfile", null);
			session.invalidate();
			logger.info(user + " logged out.");
		}
	}


	/**
	 *  A very basic user profile...this information can be used to set session values for an entire webapp.
	 */
	protected void setSessionValues(HttpServletRequest request, UserContent userprofile) {
		// Any old session is invalidated and a new one created, so attributes from before login
		// are dropped and the user gets a new session id.
		HttpSession oldSession = request.getSession(false);
		if (oldSession != null) {
			oldSession.invalidate();
		}
		HttpSession session = request.getSession();
		ServletContext servletContext = getServletContext();
		Properties config = (Properties) servletContext.getAttribute("sasaml.config");

		// The user's page size for alert lists is kept in the session for later pages.
		session.setAttribute("rowsPerPage", new Integer(userprofile.getAlertsRowsPerPage()));

		// add the employee list of this user to the profile
		String userId = Long.toString(userprofile.getUserId());
		session.setAttribute("currentUserId",userId);
		// The hierarchy service is queried with the numeric user id; an empty result leaves the
		// profile's employee list untouched.
		ArrayList employeeList = userHierarchyService.getEmployeeList(userId);
		//add employee list only if exists
		if(employeeList.size() > 0 ) userprofile.setEmployeeIDList(employeeList);
		// end employees

		session.setAttribute("sasamlUser", userprofile.getUserLongId());
		// isAuthenticated checks the user attribute, and forwardToFirstTab and later pages read
		// the profile.
		session.setAttribute("sasamlProfile", userprofile);

		// An extra flag is set only when the profile's long id is the fixed administrator account.
		if (userprofile.getUserLongId().equals("sasamladmin")) {
			session.setAttribute("sasamladmin", "Y");
		}
		//create the "My Tab List" of the user
		ArrayList myTabList = UserPreferencesUtil.getUserTabList(userprofile, config, request);
		// The tab list is built from the profile, the configuration and the request, and is set on
		// the profile after it is stored.
		userprofile.setMyTabList(myTabList);
	}

	///////////////////////////////////////////////////////////////////////////////
	// INTERNAL SECURITY SCHEME

	/**
	 *
	 * Displays logon screen, if authentication is required, or if specified.
	 *
	 */
	public boolean processPreprocessInternalAuthentication(HttpServletRequest request, HttpServletResponse response) {
		// Handles three cases by path: /Auth runs a login, /Logoff ends the session, and every
		// other path needs an existing login. A true result lets Struts run the action.
		boolean isPreprocessOK = true;
		String path = null;
		ActionMapping mapping = null;
		boolean displayLogon = false;

		try {

			path = processPath(request, response);
			if ("/Auth".equals(path)) {
				if (authenticateInternal(request, response)) {
					String url = null;
					try {
						url = request.getParameter("URI");
						// After a login the user is sent to their starting tab; false signals that
						// the forward has been written, while no starting tab returns true so the
						// /Auth action runs itself.
						if(forwardToFirstTab(request, response)){
							isPreprocessOK = false;
						}
						else {
							isPreprocessOK = true;
							return isPreprocessOK;
						}
					}
					//If error in forwarding/redirecting to the particular url, then go to the default page
					catch(Exception e){
						// A failed forward is logged and the /Auth action still runs as the
						// default page.
						logger.info("Error in request "+url+". Forwarding to default page");
						isPreprocessOK = true;
						return isPreprocessOK;
					}
				}
				else {
					// A failed login shows the logon page again with the errors that
					// authenticateInternal stored.
					isPreprocessOK = false;
					displayLogon = true;
				}
			}
			else if ("/Logoff".equals(path)) {
				// The /Logoff action still runs, after the session has been invalidated.
				logOff(request);
				isPreprocessOK = true;
			}
			else {
				if (isAuthenticated(request)) {
					isPreprocessOK = true;
				}
				else {
					displayLogon = true;
				}
			}

			// Before the logon page is shown, the requested path and its parameters are saved so
			// the page can resubmit them after login. For /Auth the URI sent back by the form is
			// reused only when present; otherwise the current request URI is used.
			if (displayLogon) {
				processLocale(request, response);
				mapping = processMapping(request, response, path);
				if ("/Auth".equals(path)) {
					String uri = request.getParameter("URI");
					if (uri != null) {
						prepareLogon(request,uri);
					}
				} else {
					prepareLogon(request);
				}
				// The logon forward is looked up in the current path's mapping and then in the
				// global forwards.
				processForwardConfig(request, response, mapping.findForward("logon"));
				isPreprocessOK = false;
			}
		}
		catch (IOException e) {
			logger.error("Request Processor Error. "+e);
			isPreprocessOK = false;
		}
		catch (ServletException e) {
			if (logger.isInfoEnabled()) {
				logger.error("Request Processor Error. Error in the Logon Page. "+e);
			}
			isPreprocessOK = false;
		}
		return isPreprocessOK;
	}
	
	// forwarding to the user's first tab
	private boolean forwardToFirstTab(HttpServletRequest request, HttpServletResponse response) {
		// Reads the profile that setSessionValues put in the session and forwards to its starting
		// tab with /vxi added in front; for example /Home.do becomes /vxi/Home.do. Any exception,
		// such as a missing profile, gives false so the caller carries on normally.
		boolean leaveBoo = false;
		try{
			UserContent userprofile = (UserContent)request.getSession().getAttribute("sasamlProfile");
			String firstTab = userprofile.getStartingTabUrl();
			if(firstTab !=null){
				String uri = "/vxi"+firstTab;
				ActionForward forward = new ActionForward(uri);
				processForwardConfig(request, response, forward );
				leaveBoo = true;
			}
			else {
				logger.debug("User does not have a preference for the first tab or invalid first tab code. User's first tab preference code - "+userprofile.getStartingTabCode());
			}
		}
		catch(Exception ex){
			leaveBoo = false;
		}
		return leaveBoo;
	}

	/**
	 *  INTERNAL authentication: check the user and return the result.
	 */
	protected boolean authenticateInternal(HttpServletRequest request, HttpServletResponse response) {

		// Errors are collected here and, through the finally block, always stored on the request,
		// including on the early returns, so the logon page can display them.
		boolean result = false;
		ActionErrors errors = new ActionErrors();
		try {
			//read the logon form
			ActionMapping mapping = processMapping(request, response, "/Auth");
			// The LogonForm is built and filled by the standard Struts steps for the /Auth
			// mapping, and is reset once the credentials have been read.
			LogonForm logonForm = (LogonForm) processActionForm(request, response, mapping);
			processPopulate(request, response, logonForm, mapping);
			String username = logonForm.getUsername();
			String password = logonForm.getPassword();
			logonForm.reset(mapping, request);

			// Values made only of whitespace are rejected as well as null ones.
			if (username==null || password==null || username.trim().length() ==0 || password.trim().length() ==0) {
				logger.error("UserName or Password cannot be null.");
				errors.add("authenticationSystemError", new ActionError("errors.logon.nologon.txt"));
				return false;
			}

			//check that JAAS was initialized
			if (!JaasConfiguration.initSuccess()) {
				// A JAAS setup that failed at startup turns every login into a system error rather
				// than a rejected password.
				logger.error("JAAS Error: " + JaasConfiguration.getInitError());
				errors.add("authenticationSystemError", new ActionError("errors.authentication.systemError.txt"));
				return false;
			}

			LoginContext lc;
			// The default JAAS configuration is global to the JVM, so it is swapped for the
			// application's configuration under a lock on the class only while the LoginContext is
			// built, because the context reads its entry then, and it is restored afterward.
			// login() itself runs after the lock is released.
			synchronized (Configuration.class) {
				//(temporarily) store current default configuration,
				//set login specific JAAS configuration
				Configuration curJaasCfg = null;
				try {
					curJaasCfg = Configuration.getConfiguration();
				}
				catch (SecurityException jse) {
					if (logger.isDebugEnabled()) logger.debug("unable to get current configuration.");
				}
				Configuration.setConfiguration(JaasConfiguration.getConfig());
				try {
					//create callback handler
					PassiveCallbackHandler myCallbackHandler = new PassiveCallbackHandler(username, password);

					//create JAAS login context
					lc = new LoginContext("AML", myCallbackHandler);
				}
				finally {
					//reset previous default configuration
					Configuration.setConfiguration(curJaasCfg);
				}
			}

			//authenticate, throws LoginException on authentication failure
			lc.login();
			
			//look up the user profile
			UserContent userprofile = getUserLoginProfile(username);
			// JAAS accepted the credentials but the application has no profile for this id, so the
			// login is still refused with a no-profile message.
			if ( userprofile == null ) {
				logger.error(username + " is not a valid AML user. Please verify the AML internal tables." + 
					" Signed in from " + request.getRemoteHost() + " (" + request.getRemoteAddr() + ")" );
				errors.add("authenticationSystemError", new ActionError("errors.logon.noprofile.txt"));
				return false;
			}

			//setup session values
			setSessionValues(request, userprofile);
			logger.info("Authentication is successful for user: "+username + ". Signed in from " + 
				request.getRemoteHost() + " (" + request.getRemoteAddr() + ")." );
			result = true;
		}
		catch (FailedLoginException e) {
			// FailedLoginException is caught before its parent LoginException, so bad credentials
			// give the logon error and other JAAS failures give the system error.
			logger.error("Authentication failed. "+e.getMessage()+". Signed in from " + 
			request.getRemoteHost() + " (" + request.getRemoteAddr() + ")");
			errors.add("authenticationSystemError", new ActionError("errors.logon.nologon.txt"));		
		}
		catch (LoginException e) {
			logger.error("Authentication failed. "+e.getMessage()+". Signed in from " + 
			request.getRemoteHost() + " (" + request.getRemoteAddr() + ")");
			errors.add("authenticationSystemError", new ActionError("errors.authentication.systemError.txt"));
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error("AML authentication failed."+e.getMessage());
			errors.add("authenticationSystemError", new ActionError("errors.authentication.systemError.txt"));

		}
		finally {
			//add error to request
			if (errors == null || errors.isEmpty()) {
				// After the empty check the list is always stored, even when empty, so the page
				// reads this request's list.
				request.removeAttribute(Globals.ERROR_KEY);
			}
			request.setAttribute(Globals.ERROR_KEY, errors);
		}
		return result;
	}

	/**
	 * Stuffs all request parameters in the requests as the parametes for a form submit....this is how
	 * a request is re-executed after authentication is performed.
	 */
	private void prepareLogon(HttpServletRequest request) {
		// The context path is removed from the URI; for example, context /aml and URI
		// /aml/Alerts.do give /Alerts.do.
		String uri = request.getRequestURI().substring(request.getContextPath().length());
		prepareLogon(request, uri);
	}


	private void prepareLogon(HttpServletRequest request, String uri) {
		// getParameter keeps only the first value of a parameter that has several, so only those
		// first values are saved with the URI.
		request.setAttribute("URI", uri);
		Enumeration e = request.getParameterNames();
		ArrayList parms = new ArrayList();
		while (e.hasMoreElements()) {
			String parmName = (String) e.nextElement();
			String parmValue = request.getParameter(parmName);
			ParameterContent parm = new ParameterContent();
			parm.setName(parmName);
			parm.setValue(parmValue);
			parms.add(parm);
		}
		request.setAttribute("parms", parms);
	}


	///////////////////////////////////////////////////////////////////////////////
	// EXTERNAL SECURITY SCHEME

	public boolean processPreprocessExternalAuthentication(HttpServletRequest request, HttpServletResponse response) {
		// External mode has no logon page. A request without a session user gets its id from the
		// request again; success forwards to the starting tab or runs the action, and failure
		// forwards to notAuthorized. After /Logoff the next request logs the user in again from
		// the request.
		boolean isPreprocessOK = true;
		String path = null;
		boolean displayAccessDenied = false;

		try {
			path = processPath(request, response);

			if ("/Logoff".equals(path)) {
				// The /Logoff action still runs once the session has been cleared.
				logOff(request);
				isPreprocessOK = true;
			}
			else {
				if (isAuthenticated(request)) {
					isPreprocessOK = true;
				}
				else {
					if (authenticateExternal(request)) {
						// False means the forward to the starting tab has been written; with no
						// starting tab the requested action runs.
						if(forwardToFirstTab(request, response)){
							isPreprocessOK = false;
						}
						else {
							isPreprocessOK = true;
							return isPreprocessOK;
						}
					}
					else {
						displayAccessDenied = true;
					}
				}
			}

			if (displayAccessDenied) {
				processLocale(request, response);
				ActionMapping mapping = processMapping(request, response, path);
				// The notAuthorized forward is looked up in the current path's mapping and then in
				// the global forwards.
				processForwardConfig(request, response, mapping.findForward("notAuthorized"));
				isPreprocessOK = false;
			}
		}
		catch (IOException e) {
			if (logger.isInfoEnabled()) {
				logger.info("Error determining action path/mapping "+e);
			}
			isPreprocessOK = false;
		}
		catch (ServletException e) {
			if (logger.isInfoEnabled()) {
				logger.info("Error in the Not Authorized Page"+e);
			}
			isPreprocessOK = false;
		}
		return isPreprocessOK;

	}


	/**
	 * The id comes from the credentials class, the configured header or getRemoteUser, in the
	 * order init set up. No password is checked here, and the id is used as it arrives, without
	 * trimming.
	 */
	protected boolean authenticateExternal(HttpServletRequest request) {
		UserContent userprofile = null;
		boolean isPreprocessOK = false;
		
		String userLoginID = null;

		if(publicCredentials == null) {
			// get user login id  (1 of 2 methods)
			if (uidHeaderField == null)
				userLoginID = request.getRemoteUser();
			else
				userLoginID = request.getHeader(uidHeaderField);
		}
		else
			userLoginID = publicCredentials.getUserName(request);

		// A blank id, for example when the container has no remote user, fails without looking up
		// a profile.
		if (userLoginID==null || userLoginID.trim().length() ==0) {
			logger.error("User Name cannot be null.");
			return false;
		}

		//look up the user profile
		userprofile = getUserLoginProfile(userLoginID);
		// An id with no profile, and no administrator mapping, fails and leads to the
		// notAuthorized page.
		if ( userprofile == null ) {
			logger.error(userLoginID + " is not a valid AML user. Please verify the AML internal tables.");
			return false;
		}

		//setup session values
		setSessionValues(request, userprofile);
		if (logger.isInfoEnabled()) {
			logger.info("Authentication is successful for user: "+userLoginID + ". Signed in from " + 
			request.getRemoteHost() + " (" + request.getRemoteAddr() + ")." );
		}

		// Reached only after setSessionValues has stored the user, so isAuthenticated passes on
		// later requests.
		isPreprocessOK = true;
		return isPreprocessOK;
	}

}
