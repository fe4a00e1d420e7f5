package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.GroupContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.ServiceException;
import com.ralnoro.aml.service.UserHierarchyService;
import com.ralnoro.aml.struts.form.UserForm;
import com.ralnoro.aml.util.CollectionUtil;
import com.ralnoro.aml.util.StringUtil;
import com.ralnoro.aml.util.UserPrivilegesUtil;
import com.ralnoro.aml.workflow.service.UsersGroupsService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The UserAction does the following.
 * 
 *  <ol>
 *  <li>Determines what function the user selected.</li>
 *  	<ol>
 *  		<li>If this is the first time the user is selecting a function, then it must be to	create a new user or manage an existing user.</li>
 *  		<li>If this not the first time the user is selecting a function, then it must be to create a new user or manage an existing user. In this case, the function is executed.</li>
 *  		<li>If there is a problem, an errors object is added to the request and the initial "menu" page is displayed.</li>
 *  	</ol>
 * 	<li>Calls the appropriate method in the UsersGroupService.</li>
 * 	<li>Returns the ActionForward to the JSP.</li>
 * </ol>
 *
 */
public class UserAction extends AbstractAdminAction {

	/**
	 *  The logger for user administration. 
	 */
	protected Logger logger = Logger.getLogger("amlAdminLogger");
	
	private static final boolean MANAGER_MUST_BE_IN_GROUP = false;
	
	/*
	 * Constants for the User Menu Choices.
	 */
	private static final String CREATE_USER = "createUser";
	private static final String DUPLICATE_USER = "duplicateUser";
	private static final String MODIFY_USER = "modifyUser";
	private static final String DELETE_USER = "deleteUser"; 

	/**
	 * Process the specified HTTP request, and create the corresponding HTTP
	 * response (or forward to another web component that will create it).
	 * Return an ActionForward instance describing where and how control should
	 * be forwarded, or null if the response has already been completed.
	 * 
	 * @param mapping
	 *            The ActionMapping used to select this instance
	 * @param form
	 *            The optional ActionForm bean for this request (if any)
	 * @param request
	 *            The HTTP request we are processing
	 * @param response
	 *            The HTTP response we are creating
	 * 
	 * @exception ApplicationException
	 *                if business logic throws an exception
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws ApplicationException {

		try {

			// Initialize a string for use in navigation.
			String path = "success";

			// Get a pointer to our form bean.
			UserForm userForm = (UserForm) form;
			
			// The "sel" parameter carries a newly selected admin function.
			String lookupTable = request.getParameter("sel");

			// Determine what function the user chose from the menu.
			String userMenuSelection = request.getParameter("userMenuSelection");

			// Set a pointer to the UsersGroups service class in a property file on the server.
			ServletContext servletContext = super.getServlet().getServletContext();
			// The context attribute must be a HashMap holding the service under
			// "UsersGroupsService". Otherwise a cast or null exception is thrown and wrapped
			// below.
			HashMap props = (HashMap) servletContext.getAttribute("sasaml.properties");
			UsersGroupsService userService = (UsersGroupsService) props.get("UsersGroupsService");

			// The existence of the "sel" parameter means that a new admin
			// function was selected, and it needs to go into its own method.
			if ( (lookupTable != null) && ( !(lookupTable.trim().equals("")) ) ) {
				// Initialize the newly selected function.
				processNewAdminFunction(lookupTable, userForm, userService, request);
			}
			else {
				// Test if user selected a function.
				// The null test determines when the initial menu page is shown.
				// If a function has been selected, go to the proper method to
				// complete the request.
				if ( userMenuSelection != null && !(userMenuSelection.trim().equals("")) ) {

					// Complete the selected request. Get the destination forward of
					// the method.
					path = processCurrentAdminFunction(userMenuSelection, userForm,
							userService, request);

				} else {
					// Select an Admin Function: show the initial menu page.
					path = "success";
				}
			}

			// Remove the old user record from the request.
			if (request.getAttribute("oldCont") != null) {
				// This drops the old-record snapshot that getProfileAndValidate stored, so the
				// forwarded page never receives it.
				request.removeAttribute("oldCont");
			}
			
			// Return next page.
			return mapping.findForward(path);

		} catch (Exception e) {

			// Every failure, including a failed cast of the form or of the context attribute,
			// reaches the caller as an ApplicationException.
			throw new ApplicationException(
					"UserAction: Exception setting up user administration.", e);
		}
	}

	/**
	 * Performs the intialization of the first call to this Action. 
	 * First, get a list of users from the userService (UsersGroupsService).</li>
	 * Second, insert an instruction message into the list, so that when the calling 
     * class gets the list, the first object in the list can be used as a label for 
     * the list.
     * Then, put the list of users into the user form bean for the calling class.</li>
     * Next, if the initial menu option was "Create New User", then we have to 
     * populate the form with empty information and a list of potential Managers. 
     * Get the list of potential Managers from the userService.
     * Get the list of Groups from the userService, and 
     * put the list of Groups into the user form bean for the calling class.
     * Create a collection of the privileges and their descriptions.
	 *
	 * @param userMenuSelection String that specifies the first/initial menu item the user chose.
	 * @param userForm UserForm passed in from execute() method above.
	 * @param userService UsersGroupsService passed in from execute() method above.
	 * @param request Passed in from execute() method above.  Used for locale.
	 * @exception ServiceException If there is a problem getting the data.
	 */
	private void processNewAdminFunction(String userMenuSelection, UserForm userForm,
				UsersGroupsService userService, HttpServletRequest request)
	throws ServiceException {
	
		// Initialize the user form.
		initUserForm(userForm, request.getLocale());

		// Get a list of objects to show in the "User" and "Manager" lists.
		ArrayList userList = userService.getUserList();	
		// The value of "sel" is compared with the menu constants. The list returned is the same
		// list, now with an instruction entry with id -1 at index 0.
		userList = addSelectionInstructions(userList, request.getLocale());
		userForm.setUserList(userList);

		// Get a list of objects to show in the "Manager" list.
		if ( (userMenuSelection.equals(CREATE_USER)) ) {
			
			// Prepare the user form for a new user, and its list of
			// potential Managers.
			ArrayList managerList = userService.getUserSelectionList(userList, "-1", true, request.getLocale());
			
			// Build the list of groups the current user administrates.
			ArrayList groupList = userService.getGroupList();	
			
			// Put the list of potential Managers and Groups in the user form bean.
			userForm.setManagerList(managerList);
			userForm.setGroupList(groupList);
			
			// Create a collection of the privileges and their descriptions.
			userForm.setPrivilegeValueLabelMap(UserPrivilegesUtil.getInstance().
					getPrivilegesValueLabelMap(request.getLocale()));
			
		} else {
			// Put the user list in the request for Struts syntax.
			request.setAttribute("userList", userForm.getUserList());

		}
		
		// Put the manager list in the request for Struts syntax.
		request.setAttribute("managerList", userForm.getManagerList());

		// Get the all values and dsiplay labels for the dual selectors.
		setDataForDualSelectors(request, userForm);
		
	}
	
	/**
	 * Runs when a user has selected a User Admin function from the pulldown list.
	 * This method handles all the "pushbuttons" for the function, such as Save, Cancel, Show.
	 * First, validate the user's choice, and either return to the calling page or 
	 * proceed to the appropriate function.</li>
	 * Next, refresh the list of groups and the list of managers.</li>
	 * Finally, update the list of user objects in the user form bean.</li>
	 *
	 * @param adminFcn String that specifies the first/initial menu item the user chose.
	 * @param userForm UserForm passed in from execute() method above.
	 * @param userService UsersGroupsService passed in from execute() method above.
	 * @param request Passed in from execute() method above.
	 * @exception ApplicationException If there is a problem getting the data.
	 */
	private String processCurrentAdminFunction(String adminFcn, 
			UserForm userForm, UsersGroupsService userService, HttpServletRequest request) 
		throws ApplicationException {
	
			// Test to see whether we are ready to proceed.
			boolean readyToProcessNewUserMenuOption = false;
			boolean readyToProcessOtherUserMenuOption = false;
			
			// Create button pressed causes all fields to be empty, 
			// so we only want to give an error if the user hasn't working
			// on an existing user.
			// Also, we need to reload the manager list and user list.
			String buttonSelected = "Show";
			// Every branch in this class yields "success". Only doSynchronizedButton can return
			// another forward name.
			String path = "success";
			
			if (adminFcn.equals(CREATE_USER)) {
				readyToProcessNewUserMenuOption = true;
			}
			else {
				// "-1" is the id of the instruction entry and of a reset form, so it means no user
				// has been selected.
				if ( (userForm.getUserId() == null) || (userForm.getUserId().equals("-1")) ) {
					// Keep readyToProcessOtherMenuOption = false;
				} else {
					readyToProcessOtherUserMenuOption = true;
				}
			}
			
			// Must have a function to perform and a user profile.
			if ( (!readyToProcessNewUserMenuOption) && (!readyToProcessOtherUserMenuOption) ) {
				
				// Error condition: Need to reset the user form before showin it.
				initUserForm(userForm, request.getLocale());
			
				// Must select a User.
				ActionErrors errors = new ActionErrors();
				errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.selectAUser.txt"));
				this.saveErrors(request, errors);
				
			}
			else {
				
				// We have a function, and a profile, so do the function. First,
				// test which button was pressed: Show, Save, Cancel, Delete.
				buttonSelected = userForm.getSubmitType();

				// Matching is by prefix, so a submit label only needs to begin with "Show" or
				// "Validate". A null submit type throws here, and execute wraps the exception.
				if (buttonSelected.startsWith("Show")) {
					// Show User Profile
					path = doButtonShow(userForm, request);
					
				}
				else if (buttonSelected.startsWith("Validate")) {
					// Validate User Profile
					path = doButtonValidate(userForm, request);
					
				}
				else {
					// Any button other than Show or Validate is passed, together with this action,
					// to the base class. doButtonSave and doButtonDelete are synchronized on this
					// action instance, so two such calls on the same instance never run at the
					// same time.
					path = super.doSynchronizedButton(this, buttonSelected, userForm, request);
					// Need to clear form after delete
					// if successful (i.e., no errors attribute exist).
					if ( (buttonSelected.startsWith("Delete")) ) {
						// Check errors attribute.
						ActionErrors theErrors = (ActionErrors)request.getAttribute("org.apache.struts.action.ERROR");
						// Struts saveErrors removes the errors attribute when given an empty
						// ActionErrors, so null and empty both mean the delete went through. Only
						// then is the form reset to the no-user state.
						if ( (theErrors == null) || (theErrors.size() == 0) ) {
							initUserForm(userForm, request.getLocale());
						}
					}
				}
				
			}
			
			// Refresh the list of users, if the user chose
			// anything except Create User.
			
			if (!readyToProcessNewUserMenuOption) {		
				// Put the user list in the request for Struts syntax.
				request.setAttribute("userList", userForm.getUserList());
			}
			
			// Put the manager list in the request for Struts syntax.
			request.setAttribute("managerList", userForm.getManagerList());

			// Get the all values and dsiplay labels for the dual selectors.
			setDataForDualSelectors(request, userForm);
			
			// Return the name of the expected page to show.
			return path;

	}
	
	/**
	 * Initializes the User functional area to the following state: 
     * No pre-selected User; 
     * all fields blank; 
     * no pre-selected Manager; 
     * no selected list of Groups; 
     * and an empty map of privileges.
	 *
	 * @param userForm UserForm to be reinitilized.
	 * @param locale Passed in from execute() method above.  Used for locale.
	 */
	private void initUserForm(UserForm userForm, Locale locale) {
		
		// "-1" is the no-user id that the Show, selection and list-building code tests for.
		userForm.setUserId("-1");
		userForm.setUserLongId("");
		userForm.setDisplayName("");
		userForm.setEmailAddress("");
			
		// Initialize the user form with an empty manager list.
		userForm.setManagerList(getEmptyManagerList(locale));
		// The manager id "-1" matches the id of the single "None" entry in the empty manager list.
		userForm.setManagerId("-1");
		
		userForm.setGroupList(new ArrayList());

		// Select no groups for the current user.
		String[] groups = new String[]{};
		// An empty array rather than null keeps the group-count checks in the validators from
		// throwing.
		userForm.setGroupSelections(groups);
			
		// Allocate an empty map of all the privileges.
		userForm.setPrivilegeValueLabelMap(new HashMap());

		// Allocate an empty map of selected the privileges for the current user.
		String[] privileges = new String[]{};
		userForm.setPrivilegeSelections(privileges);
		
	}
	
	/**
	 * Get an ArrayList containing a single "None" UserContent object.
	 *
	 * @param locale Passed in from initUserForm() method above.  Used for locale.
	 * @return ArrayList of UserContent.
	 */
	private ArrayList getEmptyManagerList(Locale locale) {
		
		// Create this ArrayList locally, since it is not a class variable.
		ArrayList managerList = new ArrayList();
		
		// Create a UserContent object.
		UserContent aUser = new UserContent();
		ResourceBundle bundle = ResourceBundle.getBundle("ApplicationResources", locale);
		String none = bundle.getString("user.admin.none.txt");
			
		aUser.setDisplayName(none);
		// The id -1 lets the "None" entry line up with a manager id of "-1" in the form.
		aUser.setUserId(-1);
			
		// Add the new User search choice to the list.
		managerList.add(aUser);
		
		// Return a list with one element: "None".
		return managerList;
		
	}
	
    /**
    * Sets several attributes within the request that are to be used
    * in the dual selectors on the jsp.
    *
    * @param request The request to have attributes set in.
    * @param userForm the form bean for this request
    */
    private void setDataForDualSelectors(HttpServletRequest request, UserForm userForm){
    	// Get the all values and dsiplay labels for the dual selectors.
		request.setAttribute("availableGroupsID", userForm.getAvailableGroupsID());
		request.setAttribute("availableGroupsDesc", userForm.getAvailableGroupsDesc());
		request.setAttribute("memberOfGroupsID", userForm.getMemberOfGroupsID());
		request.setAttribute("memberOfGroupsDesc", userForm.getMemberOfGroupsDesc());
		
		request.setAttribute("availablePrivilegesValue", userForm.getAvailablePrivilegesValue());
		request.setAttribute("availablePrivilegesLabel", userForm.getAvailablePrivilegesLabel());
		request.setAttribute("memberPrivilegesValue", userForm.getMemberPrivilegesValue());
		request.setAttribute("memberPrivilegesLabel", userForm.getMemberPrivilegesLabel());
    }
		
	/**
	 * Action performed if the validate button is selected
	 *
	 * @param userForm UserForm passed in from execute() method above.
	 * @param request HttpServletRequest passed in from execute() method above.
	 * @return String The name of the next page to show.
	 */
	private String doButtonValidate(UserForm userForm, HttpServletRequest request) 
		throws ApplicationException {

		String path = "success";

		// Test for valid data.
		if (isValidFormInfo(userForm, request)) {
			// Use userForm to create a UserContent object, and do validation. 
			// The groups in the UserForm have not changed, but the DB may have 
			// changed.
			ArrayList cachedGroupList = userForm.getGroupList();
			// On success, getProfileAndValidate replaces the form's group list with a freshly read
			// one. Validate restores the cached list so the page keeps the groups it was showing.
			getProfileAndValidate(userForm, request);
			userForm.setGroupList(cachedGroupList);
			// Display successful reassuring message only
			// if no errors exist.
			ActionErrors theErrors = (ActionErrors)request.getAttribute("org.apache.struts.action.ERROR");
			// The success message is set only when nothing stored an errors attribute during
			// validation.
			if ( theErrors == null ) {
				request.setAttribute("reassuringMessage", "user.admin.validatation.successful.txt");
			}
		}
		
		return path;

	}	
	
    /**
    * Method performed if the Save button is selected.
	*
	* @param userForm UserForm passed in from execute() method above.
	* @param request HttpServletRequest passed in from execute() method above.
	* @return String The name of the next page to show.
	*/
    synchronized protected String doButtonSave(UserForm userForm, HttpServletRequest request) 
        throws ApplicationException {

			String path = "success";
			
			try {
			
				// Test for valid data.
				
				if (isValidFormInfo(userForm, request)) {
					// Use userForm to create a UserContent object, 
					// and do validation, recording the errors in a list
					UserContent aUser = getProfileAndValidate(userForm, request);
				
					// If aUser is not valid (null), then show it on current screen.
					if (aUser == null) {
						// When page refreshes, present error message.
						request.setAttribute("foundErrors", "1");
					}
					else { 
						// The user is valid, but we still need to save it, either as a
						// new user (create or duplicate) or as an update of an existing user.
						ServletContext servletContext = super.getServlet().getServletContext();
						HashMap props = (HashMap) servletContext.getAttribute("sasaml.properties");
						UsersGroupsService userService = (UsersGroupsService) props.get("UsersGroupsService");
				
						UserContent oldUser = null;
						
						// Both create and duplicate store a new record. Every other menu selection
						// updates the existing record against the old-record snapshot.
						if ( (userForm.getUserMenuSelection().equals(DUPLICATE_USER)) || 
							 (userForm.getUserMenuSelection().equals(CREATE_USER))
						   ) {	
				
							// It is a save of a new user, since the menu option was
							// create or duplicate.
							long userID = userService.addUser(aUser);
							
							// Add the new user and its ID to the list of users for this userForm.
							aUser.setUserId(userID);
							// The new user is appended after the instruction entry and the
							// existing users, so it appears last in the list.
							ArrayList userList = userForm.getUserList();
							userList.add(aUser);
					
						    request.setAttribute("reassuringMessage", "user.admin.user.added.txt");			
							logger.info("User-" + aUser.getUserLongId() + " is added.");
			
						} 
						else {
							// Pass the old user record and the new UserContent to the
							// service, so it can tell if someone else has edited the row
							// before it is updated.
							oldUser = (UserContent)request.getAttribute("oldCont");			
							userService.updateUser((String)request.getSession().getAttribute("sasamlUser"),oldUser, aUser, userForm.getGroupList());
				
						    // Update the list of users.
							ArrayList userList = userForm.getUserList();
							long userID = aUser.getUserId();
							// The first entry with the same id is removed and the updated user is
							// appended, which moves it to the end of the list. If no id matches,
							// the list is left unchanged.
							for (int i=0; i<userList.size(); i++) {
								UserContent aCont = (UserContent)userList.get(i);
								long contID = aCont.getUserId();
								if (contID == userID) {
									userList.remove(i);
									userList.add(aUser);
									break;
								}
							}
				
						    request.setAttribute("reassuringMessage", "user.admin.user.saved.txt");			
							// The log uses the long id from the old record, not the new one, so a
							// renamed user is logged under the previous name.
							logger.info("User-" + oldUser.getUserLongId() + " is updated");
				
						} // Finished with Modify operation.
					
					} // Finished doing Save operation when user data was valid.

				}
				else {
					// Redisplay the page with errors.
				  	request.setAttribute("foundErrors", "1");
				} 
				
			} catch (Exception e) {
	
				throw new ApplicationException(
						"UserAction: Exception attempting to save user profile info.", e);
			}

			return path;
			
        }		
		
    /**
    * Method performed if the Delete button is selected.
	*
	* @param userForm UserForm passed in from execute() method above.
	* @param request HttpServletRequest passed in from execute() method above.
	* @return String The name of the next page to show.
	*/
    synchronized protected String doButtonDelete(UserForm userForm, HttpServletRequest request) 
        throws ApplicationException {

			String path = "success";
			
			try {
				// Test for valid data.
				
				if (isValidFormInfo(userForm, request)) {
					// Use userForm to create a UserContent object, 
					// and do validation, recording the errors in a list
					UserContent aUser = getProfileAndValidate(userForm, request);
				
					// If aUser is not valid (null), then show it on current screen.
					if (aUser == null) {
						request.setAttribute("foundErrors", "1");
					}
					else { 
					    
						// The user is valid, so delete it.
						ServletContext servletContext = super.getServlet().getServletContext();
						HashMap props = (HashMap) servletContext.getAttribute("sasaml.properties");
						UsersGroupsService userService = (UsersGroupsService) props.get("UsersGroupsService");
						
						// The user clicked on the Red Delete button.
						long userID = Long.parseLong(userForm.getUserId());
						userService.deleteUser(userID);

						// Go to the success page.
					    request.setAttribute("reassuringMessage", "user.admin.user.deleted.txt");			
						
						// Also, remove the deleted user from the list of users.
						ArrayList userList = userForm.getUserList();
						// Only the first entry with this id is removed from the cached list.
						for (int i=0; i<userList.size(); i++) {
							UserContent aCont = (UserContent)userList.get(i);
							long contID = aCont.getUserId();
							if (contID == userID) {
								userList.remove(i);
								break;
							}
						}
						logger.info("User-" + aUser.getUserLongId() + " is deleted");
					}
				
				}
				else {
					// Redisplay the page with errors.
				  	request.setAttribute("foundErrors", "1");
				} 
				
			} catch (Exception e) {
	
				throw new ApplicationException(
						"UserAction: Exception attempting to delete user.", e);
			}

			return path;
										
	}	
	
	/**
	 * Show the users and attributes after pressing Show.
	 * 
	 * This method retrieves the UserID selected from the HTML form 
	 * bean, and continues processing.
	 * 
	 * @param userForm UserForm passed in from execute() method above.
	 * @param request HttpServletRequest passed in from execute() method above.
	 * @return String The name of the next page to show.
	 */
	private String doButtonShow(UserForm userForm, HttpServletRequest request) 
		throws ApplicationException {
		
		try {

			String path = "success";
			ServletContext servletContext = null;
			HashMap props = null;
			UsersGroupsService userService = null;
			
			// Get the UsersGroups service.
			servletContext = super.getServlet().getServletContext();
			props = (HashMap) servletContext.getAttribute("sasaml.properties");
			userService = (UsersGroupsService) props.get("UsersGroupsService");

			// Have a function to perform; and a profile.
			// First get the list of all users.
			ArrayList userList = userService.getUserList();

			// Add SELECTION instructions to be at the first member of the 
			// list so that the can be displayed in a list. 
			userList = addSelectionInstructions(userList, request.getLocale());
			
			// Build the list of groups the current user administrates.
			ArrayList groupList = userService.getGroupList();
									  	
			// If "Create User" is the Menu selection, just reset the form fields
			// to blanks. Otherwise, show the selected user's profile.
			String userIdString = userForm.getUserId();
			if (userForm.getUserMenuSelection().equals(CREATE_USER)) {
			
				// Prepare the user form for a new user.
				
				userForm.setUserId("-1");
				userForm.setUserLongId("");
				userForm.setDisplayName("");
				userForm.setEmailAddress("");
				userForm.setManagerId("-1");
				// No selections for groups or privileges.
				String[] groups = new String[]{};
				userForm.setGroupSelections(groups);
				String[] privileges = new String[]{};
				userForm.setPrivilegeSelections(privileges);
			} else {
				// The id "-1" is the instruction entry or a reset form, so nothing is looked up
				// and the form keeps its current values.
				if (userIdString.equals("-1")) {
					// No user selected; nothing to show.
				} else {

					UserContent userProfile = lookupUserProfile(userIdString, userList);
					// Copy the information of the selected user into the form.
					userForm.setUserLongId(userProfile.getUserLongId());
					userForm.setDisplayName(userProfile.getDisplayName());
					userForm.setEmailAddress(userProfile.getEmailAddress());
						
					// Set the manager ID and the groups.
					long managerID = userProfile.getManagerId();
					userForm.setManagerId(Long.toString(managerID));							
					String[] groups = userProfile.getGroups();

					// Get the list of potential managers. If we are managing an existing user, 
					// manager must be someone other than himself. If we are adding a new user, 
					// then any user can be selected as the manager.
					ArrayList managerList = null;
					
					// A duplicated user may pick any user as manager. An existing user cannot
					// appear in its own manager list.
					if ( (userForm.getUserMenuSelection().equals(DUPLICATE_USER)) || 
						 (userForm.getUserMenuSelection().equals(CREATE_USER))
					   ) {	
						// Selected duplicate user, so the user selection list includes all possible managers.
						managerList = userService.getUserSelectionList(userList, "-1", true, request.getLocale());
						
					} else {
						// Selected existing user, so the user who is currenlty being managed 
						// cannot also be shown as the users' manager.
						managerList = userService.getUserSelectionList(userList, userIdString, true, request.getLocale());
					}
					
					userForm.setManagerList(managerList);
					
					// Put the list of groups and the selected groups in the user form bean.
					userForm.setGroupList(groupList);
					userForm.setGroupSelections(groups);
					
					// Create a collection of the privileges and their descriptions.
					if (userForm.getPrivilegeValueLabelMap() == null || userForm.getPrivilegeValueLabelMap().size() == 0) {
						userForm.setPrivilegeValueLabelMap(UserPrivilegesUtil.getInstance().
								getPrivilegesValueLabelMap(request.getLocale()));
					}
				
					// Get the privileges for the selected user.
		  			userForm.setPrivilegeSelections(
							UserPrivilegesUtil.getInstance().getPrivilegesValueArray(userProfile.getPrivilegesValue()));
					
					// The form's user list is replaced only when a real user is shown. That list
					// is the snapshot that later modify and delete checks compare against the
					// stored data, so showing a user again refreshes the baseline.
					userForm.setUserList(userList);
				}	
			}

			return path;
			
		} catch( Exception e ) {

            throw new ApplicationException("UserAction: Exception refreshing list of groups/users for Show.", e);
            
        }

	}

	/**
	 * Adds "SELECT USER..." as the first or 0th member of the input list. This makes it
	 * easyt to show "SELECT USER..." in dropdown lists.
	 * 
	 * @param input ArrayList containing objects that will be used in the lists 
	 *        of the screen.
	 * @param locale used to get the appropriate locale info out of the app resources
	 * @returns ArrayList with instructions inserted at the front.
	 */
	private ArrayList addSelectionInstructions(ArrayList input, Locale locale) {
		
		// Get the instruction text from the resource property user.admin.select.user.txt.
		String general = "--------";
		ResourceBundle theBundle = ResourceBundle.getBundle("ApplicationResources", locale);
		String userInput = theBundle.getString("user.admin.select.user.txt");

		UserContent theUser = new UserContent();  
		theUser.setUserId(-1);
		theUser.setUserLongId("");
		// With "Select User" as the resource text, the label is " --------   Select User
		// --------".
		theUser.setDisplayName(" " + general + "   " + userInput + "   " + general);
		
		// Add SELECT USER... instructions at the beginning of the list, and
		// pad the left by one space ala friendly UI.
		input.add(0, theUser);
		
		return input;
		
	}	

	/**
	 * Performs validation of basic data, such as null fields in required entry fields 
	 * of the form. Validates data against lengths are contained in the data warehouse. 
	 *
	 * @param userForm UserForm passed in from execute() method above.
	 * @param request Passed in from execute() method above.  Used for locale.
	 * @return boolean true if the form was valid, false if it was not valid.
	 * @exception ApplicationException If there is a problem reading the metadata
	 */
	private boolean isValidFormInfo(UserForm userForm, HttpServletRequest request) 
	throws ApplicationException {
		
		try {
		
			// Create a message resources ActionErrors object for use in this thread.
			ActionErrors errors = new ActionErrors();
	
			// Validate information on the UserForm. Must not be null in any Text Field. 
			if (StringUtil.isEmpty(userForm.getUserLongId()) ) {
				errors.add("userLongId", new ActionError("user.admin.missing.field"));
			}
			if (StringUtil.isEmpty(userForm.getDisplayName()) ) {
				errors.add("displayName", new ActionError("user.admin.missing.field"));
			}
			if (StringUtil.isEmpty(userForm.getEmailAddress()) ) {
				errors.add("emailAddress", new ActionError("user.admin.missing.field"));
			}
			
			// If errors is not empty, add a global instruction and send back to client.
			if ( errors.size() > 0 ) {
				errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.missing.global.txt"));
				this.saveErrors(request, errors);
				return false;	
			}
	
			// Now that the minimum data fields have values, we can look up actual 
			// lengths of the data fields in the database, and make sure the user 
			// didn't enter values that are too large.
			ServletContext servletContext = super.getServlet().getServletContext();
			HashMap props = (HashMap) servletContext.getAttribute("sasaml.properties");
			UsersGroupsService service = (UsersGroupsService) props.get("UsersGroupsService");
			
			// Go back to the service and get property data about the columns of the User table.
			HashMap props2 = service.getMetadata("user");
			
			// Now test to make sure the values entered are not too big.
			if ( userForm.getUserLongId().trim().length() > ((Integer) props2.get("userLongId.length")).intValue() ) {
				errors.add("userLongId", new ActionError("user.admin.too.long.field"));
			}
			if ( userForm.getDisplayName().trim().length() > ((Integer) props2.get("displayName.length")).intValue() ) {
				errors.add("displayName", new ActionError("user.admin.too.long.field"));
			}
			if ( userForm.getEmailAddress().trim().length() > ((Integer) props2.get("emailAddress.length")).intValue() ) {
				errors.add("emailAddress", new ActionError("user.admin.too.long.field"));
			}
			
			// If errors is not empty, add a global instruction and send back to client.
			if ( errors.size() > 0 ) {
				errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.too.long.global.txt"));
				this.saveErrors(request, errors);
				return false;
			}
			
			return true;
			
		} catch(ServiceException ae) {

            throw new ApplicationException("UserAction: Exception reading user metadata.", ae);
        }

	}	
	
	/**
	 * Take info from the form bean and return a UserContent object.
	 *
	 * @param userForm UserForm passed in from execute() method above.
	 * @param request Passed in from execute() method above.  Used for locale.
	 * @return UserContent containing the user's information, or null if there is an invalid field.
	 * @exception ApplicationException If there is a problem validating the data
	 */
	private UserContent getProfileAndValidate(UserForm userForm, 
			HttpServletRequest request) throws ApplicationException {
		
		try {
			
			// Create a message resources ActionErrors object for use in this thread.
			ActionErrors errors = new ActionErrors();

			boolean errFound = false;
			
			// Create return object that can retain user profile information.
			UserContent userCont = null;

			// Determine what the user selected from the main menu.
			String userMenuSelection = userForm.getUserMenuSelection();
						
			// Save a copy of the current user before it is updated by other programs.
			request.setAttribute("oldCont", super.lookupUserProfile(userForm.getUserId(), userForm.getUserList()));
			
			// Use the UserService to retrieve the current data from 
			// the warehouse, for correction and update. 
			ServletContext servletContext = super.getServlet().getServletContext();
			HashMap props = (HashMap) servletContext.getAttribute("sasaml.properties");
			UsersGroupsService userService = (UsersGroupsService) props.get("UsersGroupsService");

			// Get the current data from the warehouse in separate calls 
			// to the service, for basic validation.
			ArrayList userList = userService.getUserList();
			ArrayList groupList = userService.getGroupList();

		  	// With all the users (including me) and all the groups, build the list 
		  	// of possible managers.
		  	ArrayList managerChoices = null;
			// For create and duplicate, "-1" excludes nobody from the manager choices. Otherwise
			// the user being edited is left out.
			if ( userForm.getUserMenuSelection().equals(DUPLICATE_USER) ||
				 userForm.getUserMenuSelection().equals(CREATE_USER) 
			   ) { 
				// Pass "-1" as ID of user, so the entire list is shown as a manager selection list.
				
				managerChoices = userService.getUserSelectionList(userList, "-1", true, request.getLocale());

			} else {
				// Pass the ID of user, so that "user" is not shown as a manager selection list.
				managerChoices = userService.getUserSelectionList(userList, userForm.getUserId(), true, request.getLocale());
			}

			// CREATE USER, DELETE USER or MODIFY USER.
			if ( (userMenuSelection.equals(CREATE_USER)) || (userMenuSelection.equals(DUPLICATE_USER)) ) { 
				
				errFound = !validateCreateUser(userForm, request, userList, groupList);
				
			} else {
				if ( userMenuSelection.equals(MODIFY_USER) ) { 
	
					errFound = !validateModifyUser(userForm, request, userList, groupList);
					
				} else {
					if ( userMenuSelection.equals(DELETE_USER) ) {
						
						errFound = !validateDeleteUser(userForm, request, userList, groupList);
					}
				}
			}
			
			if ( errFound ) {
				
				return null;
				
			} else {
				
				// All validation passed.
				userCont = new UserContent();
				
				// Fill in user.
				userCont.setUserId(Long.parseLong(userForm.getUserId()));
				userCont.setUserLongId(userForm.getUserLongId());	
				userCont.setDisplayName(userForm.getDisplayName());	
				userCont.setEmailAddress((userForm.getEmailAddress()));				
								
				userCont.setManagerId(Long.parseLong(userForm.getManagerId()));	
		
				// Fill in the privileges.
				String[] privileges = userForm.getPrivilegeSelections();
				userCont.setPrivilegesValue(UserPrivilegesUtil.getInstance().getPrivilegesLongValue(privileges));
					
				// Fill in the groups.
				userCont.setGroups(userForm.getGroupSelections());
				
				// Add the SELECT USER... instruction to the list of users.
				userList = addSelectionInstructions(userList, request.getLocale());

				// Before returning, fill in the Administrators indicator.
				String adminPrivilegeKey = getResources(request).getMessage("user.admin.privilege.keys");
				// The admin privilege value is the power of two given by the position
				// of "admin" in the list of privilege keys.
				StringTokenizer st = new StringTokenizer(adminPrivilegeKey, " ");
				String theWord="";
				int i = 1;
				while (st.hasMoreTokens()) {
					theWord=(String)st.nextElement();
					if (theWord.equals("admin")) {
						break;
					}
					// The admin privilege value is 2 raised to the position of "admin" among the
					// space-separated keys in "user.admin.privilege.keys", counting from zero. For
					// keys "view edit admin", i goes 1, 2, 4 and stops at "admin", so
					// adminPrivilege is "4". If "admin" is absent, i ends at 2 raised to the
					// number of keys.
					i *= 2;
				}

				String adminPrivilege = Integer.toString(i);

				userCont.setAdministratorInd("N");
				// The selected privileges are compared as decimal strings against adminPrivilege,
				// so the indicator is "Y" only when one selection is exactly that text. Any other
				// selection, or none, leaves "N".
				for (int j = 0; j < privileges.length; j++) {
					if (privileges[j].equals(adminPrivilege)) {
						// ADMIN is granted.
						userCont.setAdministratorInd("Y");
						break;
					}
				}
				
				// Finally, update the forms list of users and groups.
				userForm.setUserList(userList);
				userForm.setGroupList(groupList);
				userForm.setManagerList(managerChoices);
			
				return userCont;
			}
			
		} catch(Exception ae) {

            throw new ApplicationException("UserAction: Exception validating user data.", ae);
            
		}
	}	
	
	/*
	 * Do validation of the data for user creation.
	 * 
	 * @param userForm UserForm passed in from getProfileAndValidate() method above.
	 * @param request Passed in from execute() method above.  Used for locale.
	 * @param userList ArrayList of all the users.
	 * @param groupList ArrayList of all the groups.
	 * @exception ServiceException If there is a problem reading the metadata
	 */
	private boolean validateCreateUser(UserForm userForm, HttpServletRequest request, 
			ArrayList userList, ArrayList groupList ) throws ServiceException {

		// Make sure of two things: 
		// 1. The LID and Display Name values must be different than 
		//    any other user in the system.
		// 2. The user must be assigned to a group.	
		
		// 1. Test that all other user and group names have 
		// distinct values (not a duplicate of one on the list)
		ActionErrors errors1 = testDistinctFields("createUser", userForm, userList, groupList);
		if ( errors1.size() > 0 ) {
			errors1.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.nondistinct.global.txt"));
			this.saveErrors(request, errors1);
			return false;	
		}
		
		// 2. Make sure the new user is assigned to at least one group.
		String[] groups = userForm.getGroupSelections();
		// A user with no selected groups is refused. The field marker and the global message are
		// saved together.
		if ( groups.length <= 0 ) {
			errors1.add("groupSelections", new ActionError("user.admin.errorFieldImage"));
			errors1.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.userRequiresGroup.txt"));	
			this.saveErrors(request, errors1);
			return false;
			
		} else {

			return true;
					
		}
		
	}

	/*
	 * Do validation of the data for user maintenance. Find out if 
	 * the user has been modified by other users while it is being 
	 * edited, and find out if its values are consistent with the 
	 * surrounding data. 
	 * 
	 * @param userForm UserForm passed in from getProfileAndValidate() method above.
	 * @param request Passed in from execute() method above.  Used for locale.
	 * @param userList ArrayList of all the users.
	 * @param groupList ArrayList of all the groups.
	 * @exception ServiceException If there is a problem reading the metadata
	 */
	private boolean validateModifyUser(UserForm userForm, HttpServletRequest request, 
			ArrayList userList, ArrayList groupList ) 
				throws ServiceException {
		
		// Test that the user has not been modified by other users while 
		// it is being edited. First, recover the old version of the user and the new version of user from the user table. 
		UserContent oldContent = lookupUserProfile(userForm.getUserId(), userForm.getUserList());
		// oldContent comes from the form's user list, which is the list as it was when the page
		// was last filled. dbContent comes from the list just read from the service. Any field
		// that differs between them means another session changed the user in between.
		UserContent dbContent = lookupUserProfile(userForm.getUserId(), userList);

		// Then, pass the old and new objects to the testUserModifiedByOtherUsers 
		// method, which returns an ActionErrors object.
		ActionErrors errors1 = testUserModifiedByOtherUsers(oldContent, dbContent);
		if ( errors1.size() > 0 ) {
			errors1.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.unsynch.global.txt"));
			this.saveErrors(request, errors1);
			return false;
		}
		
		// userCont is valid. Make sure the values passed in this profile are distinct from 
		// all the other users and groups in the system.
		errors1 = testDistinctFields("modifyUser", userForm, userList, groupList);
		if ( errors1.size() > 0 ) {
			errors1.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.nondistinct.global.txt"));
			this.saveErrors(request, errors1);
			return false;	
		}
		
		// The user must be assigned to at least one group.
		String[] groups = userForm.getGroupSelections();
		if ( groups.length <= 0 ) {
			errors1.add("groupSelections", new ActionError("user.admin.errorFieldImage"));
			errors1.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.userRequiresGroup.txt"));
			this.saveErrors(request, errors1);
			return false;
			
		} else {
			// The user must not be removed as the last member of a group
			// that still has alerts or assessments routed to it.
			errors1 = testRemoveLastUserOfGroup("modifyUser", userForm, request, userList, groupList);
			if (errors1.size() > 0) {
				this.saveErrors(request, errors1);
				return false;
				
			} else {

				// The administrator user must be a member of the default group only.
				if ((userForm.getUserLongId().equals("sasamladmin"))) {
					String[] theGroupSelections = userForm.getGroupSelections();
					// Any other selection, including a second group alongside "1", is refused with
					// both a field message and a global message.
					if (theGroupSelections.length != 1
							|| !theGroupSelections[0].equals("1")) {
						errors1
								.add(
										"groupSelection",
										new ActionError(
												"user.admin.adminUser.in.default.group.field"));
						errors1
								.add(
										ActionErrors.GLOBAL_ERROR,
										new ActionError(
												"user.admin.adminUser.in.default.group.global.txt"));
						this.saveErrors(request, errors1);
						return false;
					}
				}

				// Employee (or indirect direct report) cannot be manager.
				UserHierarchyService hierarchyService = (UserHierarchyService) ((HashMap) super.getServlet()
						.getServletContext().getAttribute("sasaml.properties")).get("UserHierarchyService");
				// The hierarchy check runs before the self-manager test, so when both apply, only
				// the hierarchy message is saved.
				if (hierarchyService.isMyEmployee(
						userForm.getUserId(),
						userForm.getManagerId())) {
					errors1.add(ActionErrors.GLOBAL_ERROR,
							new ActionError("user.admin.employee.cannotbe.manager.txt"));
					this.saveErrors(request, errors1);
					return false;
				}
								
				// User can't be assigned as their own manager.
				if (userForm.getUserId().equals(userForm.getManagerId())) {
					errors1.add(ActionErrors.GLOBAL_ERROR,
							new ActionError("user.admin.userCannotbeUsersManager.txt"));
					this.saveErrors(request, errors1);
					return false;
				}
				  
				return true;
			}
		}
		
	}
	
	/*
	 * Find out for each group the user is to be removed from whether the user
	 * is its only member, and whether that group is an initial route destination
	 * or has pending alerts or active assessments. Stops at the first group
	 * that produces errors.
	 * 
	 * @param userBusinessFcn "modifyUser" or "deleteUser".
	 * @param userForm UserForm passed in from getProfileAndValidate() method above.
	 * @param request Passed in from execute() method above.  Used for locale.
	 * @param userList ArrayList of all the users.
	 * @param groupList ArrayList of all the groups.
	 * @exception ServiceException If there is a problem reading the data
	 */
	private ActionErrors testRemoveLastUserOfGroup(String userBusinessFcn, UserForm userForm, 
			HttpServletRequest request, ArrayList userList, ArrayList groupList ) 
				throws ServiceException
	{				
		// Create a message resources ActionErrors object for use in this thread.
		ActionErrors errors = new ActionErrors(); 

		// Determine the groups the user is being removed from.
		UserContent oldUser = lookupUserProfile(userForm.getUserId(), userForm.getUserList());
		String[] newGroupIdsSelectedL = null;
		// When modifying, only the groups present in the old record but dropped from the new
		// selection are checked. When deleting, every group of the old record is checked. Callers
		// pass only these two function names.
		if ( userBusinessFcn.equals("modifyUser") ) {
			// Compare the old and new list of groups, and treat any groups only 
			// on the old list as groups to be eliminated.  
			newGroupIdsSelectedL = CollectionUtil.getNotIn2nd(oldUser.getGroups(), userForm.getGroupSelections());
			
		} else if ( userBusinessFcn.equals("deleteUser") ) {
			// The groups of the user to delete are the groups to test for removal
			// of a current user.  
			newGroupIdsSelectedL = oldUser.getGroups();
		}

		UserContent userProfile = null;
		GroupContent groupProfile = null;
		String groupIDString = null;
		String groupNameString = null;
		ArrayList alertsForThisGroup = null;
		int numAlertsForThisGroup = 0;
		int numAssessmentsForThisGroup = 0;
		for (int i=0; i<newGroupIdsSelectedL.length; i++) {

			// Determine whether there is only one group member, who is this user, and 
			// whether that group has an active alert associated with that group ID.
			groupProfile = lookupGroupProfile(newGroupIdsSelectedL[i], groupList);
			
			// Initialize the group ID and name string.
			groupIDString = "" + groupProfile.getGroupId();
			groupNameString = groupProfile.getGroupName();

			// The checks run only when this user is the group's single member. A group with other
			// members can always lose this user.
			if ( (groupProfile.getUsers().length == 1) &&
				 groupProfile.getUsers()[0].equals(userForm.getUserId()) ) {
				
				alertsForThisGroup = getAlerts("group", groupNameString, request);
				numAssessmentsForThisGroup = countActiveGroupAssessments(groupProfile.getGroupId());
				
				// Find out if this group is identified as the INITIAL_ROUTE_GROUP_ID destination 
				// for alerts. If it is, the last user of the group cannot be removed (or deleted) 
				// from the system.
				if ( super.isInitialRouteIDForAlerts(0, groupIDString) ) {
					
					errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.no.delete.lastUserIn.initialRouteGroupID.scenario.txt", groupNameString));
					
				} else {
				
					// Find out if this group has any alerts.
					if (alertsForThisGroup.size() > 0) {
						
						errors.add("userLongId", new ActionError("user.admin.no.delete.last.user.in.alerted.group.field"));
						errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.no.delete.last.user.in.alerted.group.global.txt", groupNameString, Integer.toString(alertsForThisGroup.size())));
						// groupName and tableName are left in the request for the page to use when
						// it shows this error.
						request.setAttribute("groupName", groupNameString);
						request.setAttribute("tableName", "alert");
	
					}
					
					else {
						
						// Otherwise, find out if this group is identified as the
						// INITIAL_ROUTE_GROUP_ID destination for assessments.
						if ( super.isInitialRouteIDForRiskAssessments(0, groupIDString) ) {
							
							errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.no.delete.lastUserIn.initialRouteGroupID.assessment.txt", groupNameString));
						
						}

						else {
						
							// Otherwise, find out if this group has any active assessments.
							// If it has, the last user of the group cannot 
							// be removed (or deleted) from the system.
							if ( numAssessmentsForThisGroup > 0 ) {
								
								errors.add("userLongId", new ActionError("user.admin.no.delete.lastUser.groupWithAssessments.field"));
								errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.no.delete.lastUser.groupWithAssessments.global.txt", groupNameString, Integer.toString(numAssessmentsForThisGroup)));
								request.setAttribute("groupName", groupNameString);
								request.setAttribute("tableName", "assessment");
							}	
						}	
					}
				}

				// Stop at the first group with errors.
				if (errors.size() > 0) {
					return errors;
				}
			}
		}
				
		// return ActionErrors object.
		return errors;

	}
	
	/* 
	 * Roll through each of the fields. Find out if the old and new are the same in all cases.
	 *  
	 * @param oldUser the user as held in the form bean.
	 * @param newUser the user as currently stored.
	 */
	private ActionErrors testUserModifiedByOtherUsers(UserContent oldUser, UserContent newUser ) {
				
		// Create a message resources ActionErrors object for use in this thread.
		ActionErrors errors = new ActionErrors();
		// A user deleted by another session is no longer in the new list.
		if ( newUser == null ) {
			errors.add("userId", new ActionError("user.admin.unsynch.field"));
			return errors;
		}
		
		// Use the getters to retrieve the data from the old DB copy and from the
		// new DB copy, then compare. Do this all the way through the UserContent object.
		if ( !(oldUser.getUserLongId().equals(newUser.getUserLongId())) ) {
			errors.add("userLongId", new ActionError("user.admin.unsynch.field"));
		}
		// The ids, manager id and privilege values are primitive numbers compared by value. The
		// other fields are strings compared with equals.
		if ( !(oldUser.getUserId() == newUser.getUserId()) ) {
			errors.add("userId", new ActionError("user.admin.unsynch.field"));
		}
		if ( !(oldUser.getDisplayName().equals(newUser.getDisplayName())) ) {
			errors.add("displayName", new ActionError("user.admin.unsynch.field"));
		}
		if ( !(oldUser.getEmailAddress().equals(newUser.getEmailAddress())) ) { 
			errors.add("emailAddress", new ActionError("user.admin.unsynch.field"));
		}
		if ( !(oldUser.getManagerId() == newUser.getManagerId()) ) {
			errors.add("managerId", new ActionError("user.admin.unsynch.field"));
		}
		if ( !(oldUser.getPrivilegesValue() == newUser.getPrivilegesValue()) ) {
			errors.add("privilegeSelections", new ActionError("user.admin.unsynch.field"));
		}
		
		// Because the lists can be in any order, we can't always test by testing if 
		// the elements of the array are equal to each other: we want the order to be
		// irrelevant, and we only want to have an error if there was an actual change
		// in membership of the group in terms of adds or deletes. So, make a copy of 
		// both sets of elements, sort them, then test using Arrays.equals method.
		String[] oldGroups = oldUser.getGroups().clone();
		// Arrays.sort works in place, so both arrays are cloned first. This leaves the group
		// arrays held by the two UserContent objects in their original order. Sorting makes the
		// comparison ignore order: {"3","1"} and {"1","3"} are equal, and any added or removed
		// group is a mismatch.
		String[] newGroups = newUser.getGroups().clone();

		Arrays.sort(oldGroups);
		Arrays.sort(newGroups);
		if ( !Arrays.equals(oldGroups, newGroups) ) {
			errors.add("groupSelections", new ActionError("user.admin.unsynch.field"));
		}
		
		return errors;

	}
	
	/*
	 * Find out if the user's long ID and display name are different from those
	 * of the other users, and the long ID is different from all group names.
	 *  
	 * @param userBusinessFcn the menu function being validated.
	 * @param userForm UserForm passed in from getProfileAndValidate() method above.
	 * @param userList ArrayList of all the users.
	 * @param groupList ArrayList of all the groups.
	 */
	private ActionErrors testDistinctFields(String userBusinessFcn, UserForm userForm, 
			ArrayList userList, ArrayList groupList )
	{
		// Create a message resources ActionErrors object for use in this thread.
		ActionErrors errors = new ActionErrors();

		// Create mode carries "-1" here, so this parse needs the form's id to always be numeric
		// text. A parse failure reaches the caller's catch.
		long userID = Long.parseLong(userForm.getUserId());
		String userLongID = userForm.getUserLongId();
		String displayName = userForm.getDisplayName();
		
		if ( userBusinessFcn.equals("modifyUser") ) {
			// Find other users with the same field -- ignore the current user, since we are modifying it. 
			for (int i=0; i<userList.size(); i++) {
			  UserContent aCont = (UserContent)userList.get(i);
			  // Ignore if the user being tested is the current user.
			  if ( aCont.getUserId() != userID ) {
				  // Names are compared after trimming and with case sensitivity. "bob " clashes
				  // with "bob", but "Bob" does not.
				  if ( aCont.getUserLongId().trim().equals(userLongID.trim()) ) {
					  errors.add("userLongId", new ActionError("user.admin.nondistinct.field"));
				  }
				  if ( aCont.getDisplayName().trim().equals(displayName.trim()) ) {
					  errors.add("displayName", new ActionError("user.admin.nondistinct.field"));
				  }
			  }
			}
		} 
		else if ( (userBusinessFcn.equals("duplicateUser")) ||
				  (userBusinessFcn.equals("createUser"))
				) {
			// Find other users with the same field -- no matter who we are adding.
			for (int i=0; i<userList.size(); i++) {
			  UserContent aCont = (UserContent)userList.get(i);
			  if ( aCont.getUserLongId().trim().equals(userLongID.trim()) ) {
				  errors.add("userLongId", new ActionError("user.admin.nondistinct.field"));
			  }
			  if ( aCont.getDisplayName().trim().equals(displayName.trim()) ) {
				  errors.add("displayName", new ActionError("user.admin.nondistinct.field"));
			  }
			}
		}
			
		// Also, find groups named like the user's long ID--no matter who we are adding.
		if ( (userBusinessFcn.equals("modifyUser")) ||
			 (userBusinessFcn.equals("duplicateUser")) ||
			 (userBusinessFcn.equals("createUser"))
		   ) {
			for (int i=0; i<groupList.size(); i++) {
			  GroupContent aCont = (GroupContent)groupList.get(i);
			  // A long id must also differ from every group name, in every mode.
			  if ( aCont.getGroupName().trim().equals(userLongID.trim()) ) {
				  errors.add("userLongId", new ActionError("user.admin.nondistinct.field"));
			  }
			}
		}
		
		// Return ActionErrors object.
		return errors;

	}
	
	/*
	 * Find out whether the Delete action can be performed for the user.
	 * 
	 * A user cannot be deleted if its the administrator.
	 * A user cannot be deleted if it is a manager (has employees).
	 * A user cannot be deleted if it is assigned as the INITIAL_ROUTE_USER_ID 
	 * value for newly created alerts or assessments, or is the currently assigned
	 * user for active alerts or active assessments.
	 * A user cannot be deleted if it is the last member of a group that is an
	 * initial route destination or has pending alerts or active assessments.
	 * 
	 * @param userForm UserForm passed in from execute() method above.
	 * @param request Passed in from execute() method above.  Used for locale.
	 * @param userList ArrayList of all the users.
	 * @param groupList ArrayList of all the groups.
	 * @exception ServiceException If there is a problem reading the data
	 */
	private boolean validateDeleteUser(UserForm userForm, HttpServletRequest request, 
			ArrayList userList, ArrayList groupList) throws ServiceException
	{
	
		// Test that the user has not been modified by other users while 
		// it is being edited. First, recover the old version of the user from the
		// user form bean list of users, and the current version from the user list. 
		UserContent oldContent = super.lookupUserProfile(userForm.getUserId(), userForm.getUserList());
		UserContent dbContent  = super.lookupUserProfile(userForm.getUserId(), userList);
		
		// Then, pass the old and new objects to the testUserModifiedByOtherUsers 
		// method, which returns an ActionErrors object.
		ActionErrors errors1 = testUserModifiedByOtherUsers(oldContent, dbContent);
		if ( errors1.size() > 0 ) {
			errors1.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.unsynch.global.txt"));
			this.saveErrors(request, errors1);
			return false;
		}
		
		// No need to make sure values are distinct.

		// Put the privileges of the stored user into the form bean.
		userForm.setPrivilegeSelections(UserPrivilegesUtil.getInstance().getPrivilegesValueArray(oldContent.getPrivilegesValue()));
		
		
		// The user can be deleted if its not the administrator.
		if ( userForm.getUserId().equals("0") ) { 
			errors1.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.no.delete.adminUser.txt"));
			this.saveErrors(request, errors1);
			return false;
			
		} else {
			// The user can be deleted if it is not a manager (has employees).
			UserHierarchyService hierarchyService = (UserHierarchyService) ((HashMap) super.getServlet()
					.getServletContext().getAttribute("sasaml.properties")).get("UserHierarchyService");
			// The delete checks run in this order, and each failure returns at once: manager,
			// initial route user for alerts, last member of a group, pending alerts, initial route
			// user for assessments, active assessments.
			if ( hierarchyService.isManager(userForm.getUserId()) ) {
				errors1.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.no.delete.manager.txt"));
				this.saveErrors(request, errors1);
				return false;
				
			} else {
				// The user can not be deleted if it is assigned as the INITIAL_ROUTE_USER_ID 
				// value for newly created alerts.
				if ( super.isInitialRouteIDForAlerts(1, userForm.getUserId()) ) {
					
					errors1.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.no.delete.initialRouteUserID.scenario.txt"));
					this.saveErrors(request, errors1);
					return false;
					
				} else {
					// The user can not be deleted if it is the last member of a group
					// that still has alerts or assessments routed to it.
					errors1 = testRemoveLastUserOfGroup("deleteUser", userForm, request, userList, groupList);
					if (errors1.size() > 0) {
						this.saveErrors(request, errors1);
						return false;
					}

					// The user can be deleted if it is not assigned to any pending alerts.
					ArrayList pendingAlertsForUser = getAlerts("user", userForm.getUserLongId(), request);
						
					if (pendingAlertsForUser.size() > 0) {
						errors1.add("userLongId", new ActionError("user.admin.no.delete.user.with.alerts.field"));
						errors1.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.no.delete.user.with.alerts.global.txt", Integer.toString(pendingAlertsForUser.size())));
						this.saveErrors(request, errors1);
						request.setAttribute("userDisplayName", userForm.getDisplayName());
						request.setAttribute("tableName", "alert");
						return false;
						
					} else {
						// The user can be deleted if it is not assigned as the INITIAL_ROUTE_USER_ID 
						// value for newly created assessments.
						if ( super.isInitialRouteIDForRiskAssessments(1, userForm.getUserId()) ) {
							
							errors1.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.no.delete.initialRouteUserID.assessment.txt"));
							this.saveErrors(request, errors1);
							return false;
							
						} else {
							// The user can be deleted if it is not currently assigned for 
							// any pending assessments.
							int pendingAssessmentsForUser = super.countActiveUserAssessments(userForm.getUserLongId());
								
							if (pendingAssessmentsForUser > 0) {
								errors1.add("userLongId", new ActionError("user.admin.no.delete.user.with.assessments.field"));
								errors1.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.no.delete.user.with.assessments.global.txt", Integer.toString(pendingAssessmentsForUser)));
								this.saveErrors(request, errors1);
								request.setAttribute("userDisplayName", userForm.getDisplayName());
								request.setAttribute("tableName", "assessment");
								return false;
							
							} else {
								return true;
							}
						}
					}
				}
			}
		}
		
	}
	
}
