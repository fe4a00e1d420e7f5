package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.GroupContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.ServiceException;
import com.ralnoro.aml.struts.form.GroupForm;
import com.ralnoro.aml.util.CollectionUtil;
import com.ralnoro.aml.util.StringUtil;
import com.ralnoro.aml.workflow.service.UsersGroupsService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class responds to requests from the administration menu which concern user groups.
 * 
 */

public class GroupAction extends AbstractAdminAction {

	/** This Logger is used to log creation, deletion or modification of groups */
	protected Logger logger = Logger.getLogger("amlAdminLogger");

	// Menu selections for group administration
	private static final String CREATE_GROUP = "createGroup";
	/**
	 * These values must match the groupMenuSelection values sent by the pages and the literals
	 * passed to testDistinctFields.
	 */
	private static final String DUPLICATE_GROUP = "duplicateGroup";
	private static final String MODIFY_GROUP = "modifyGroup";
	private static final String DELETE_GROUP = "deleteGroup";

	/**
	 * This method processes administrative functions related to user groups.
	 * 
	 * @param mapping
	 *            The <code>ActionMapping</code> used to select this instance of the <code>GroupAction</code>
	 * @param form
	 *            The <code>ActionForm</code> associated with the administration menu
	 * @param request
	 *            The HTTP Request with which this method was called
	 * @param response
	 *            The HTTP Response created by this method
	 * 
	 * @return An ActionForward instance
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws ApplicationException {
		try {
			GroupForm groupForm = (GroupForm) form;
			String nextAction = "success";
			String groupMenuSelection = null;
			String adminMenuSelection = request.getParameter("sel");
			groupMenuSelection = request.getParameter("groupMenuSelection");

			// Get the data for the form from the UsersGroupsService
			HashMap propertiesMap = (HashMap) getServlet().getServletContext().getAttribute("sasaml.properties");
			UsersGroupsService userGroup = (UsersGroupsService) propertiesMap.get("UsersGroupsService");

			// A non-empty "sel" means the page was opened from the admin menu and takes
			// precedence. Otherwise the request is a button press on the group page.
			if (!(adminMenuSelection == null || adminMenuSelection.trim().equals(""))) {
				processNewAdminFunction(adminMenuSelection, groupForm, userGroup, request);
			}

			else {
				// if groupMenuSelection is null or empty, no function was selected yet, so the
				// initial group page is shown.
				if (groupMenuSelection == null || groupMenuSelection.trim().equals("")) {
					return (mapping.findForward(nextAction));
				}

				nextAction = processCurrentAdminFunction(groupMenuSelection, groupForm, userGroup, request);
			}

			// take away the 'old' copy of the group. we had to keep it for save/validate buttons.
			if (request.getAttribute("oldCont") != null) {
				// Removed only after the save handlers have read it, so the copy never outlives
				// the request that stored it.
				request.removeAttribute("oldCont");
			}

			return (mapping.findForward(nextAction));

		} catch (Exception ex) {
			// Every exception is wrapped here, including ApplicationExceptions already thrown by
			// the helpers.
			throw new ApplicationException("GroupAction: Exception setting up group administration,", ex);
		}
	}

	/**
	 * This method does some initialization that is specific to processing user requests from NEW menus. This means,
	 * from nested menu items below "User Administration".
	 */
	private void processNewAdminFunction(String adminMenuSelection, GroupForm groupForm, UsersGroupsService userGroup,
			HttpServletRequest request) throws ServiceException {
		// initialise the form
		initGroupForm(groupForm);

		// get the ArrayList of groups for this function from the UsersGroupsService instance
		// add instructions to this list for the selector
		ArrayList groupNames = userGroup.getGroupList();
		// The placeholder is added before the list is stored, so both the form and the request
		// dropdown start with it.
		groupNames = addSelectionInstructions(groupNames, request.getLocale());
		groupForm.setGroupList(groupNames);

		// If this is a Create new group request, the form needs the list of users
		// for the new group's members.
		// Otherwise the group list is attached to the request.
		if (adminMenuSelection.equals(CREATE_GROUP)) {
			// Only create needs the full user list at once. The other menus keep the empty list
			// set by initGroupForm until a group is shown.
			ArrayList users = userGroup.getUserList();
			groupForm.setUserList(users);
		} else {
			// if setting up a Delete, Show or Modify menu item, we need just one list
			// for the 'dropdown', not a dual selector.
			request.setAttribute("groupList", groupForm.getGroupList());
		}

		// attach data for dual selectors to request
		setDataForDualSelectors(request, groupForm);
	}

	/**
	 * This method does some processing that is common to all menu items below the group administration menu: initialize
	 * variables, determine which 'submit button' was pressed, manage attributes of the <code>Request</code> and call
	 * the appropriate method to do <em>Save</em>, <em>Delete</em>, <em>Show</em> or <em>Validate</em> processing
	 */
	private String processCurrentAdminFunction(String groupMenuSelection, GroupForm groupForm,
			UsersGroupsService userGroup, HttpServletRequest request) throws ApplicationException {
		boolean createNew = false;
		boolean selected = false;
		String SHOW_STAMP = "Show"; // the string with which all Show method calls from JSP pages begin.
		String nextAction = "success";

		// Only create may run without a selected group. Every other menu needs a group id that is
		// neither null nor "-1".
		if (groupMenuSelection.equals(CREATE_GROUP))
			createNew = true;
		else if (!(groupForm.getGroupId() == null) && !groupForm.getGroupId().equals("-1"))
			selected = true;

		if (createNew == false && selected == false) {
			// We need to initialize the form to make it "safe"
			initGroupForm(groupForm);

			// Then we need to issue an error in this case.
			ActionErrors errors = new ActionErrors();
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.selectAGroup.txt"));
			saveErrors(request, errors);
		} else {
			String submitType = groupForm.getSubmitType();
			// submitType must be non-null once a group is selected or a create is under way.
			if (submitType.startsWith(SHOW_STAMP)) {
				nextAction = doButtonShow(groupForm, request);
			} else if (submitType.startsWith("Validate")) {
				nextAction = doButtonValidate(groupForm, request);
			}
			// if neither condition is true, then another button (e.g. Save or Delete) was hit,
			// which is handled through the synchronized button dispatch.
			else {
				// doButtonSave and doButtonDelete are synchronized on this action instance. Struts
				// shares that instance across requests, so saves and deletes run one at a time.
				nextAction = doSynchronizedButton(this, submitType, groupForm, request);
				// if submitType started with "Delete", and everything was OK, then the form was used
				// to delete a group.
				// We have to re-initialize the form now, to make it safe again.
				if (submitType.startsWith("Delete")) {
					// saveErrors stores errors under this key. Treating an empty errors object
					// like a missing one means a successful delete clears the form, while a
					// refused delete keeps the user's entries on screen.
					ActionErrors reqestErrors = (ActionErrors) request.getAttribute("org.apache.struts.action.ERROR");
					if (reqestErrors == null || reqestErrors.size() == 0) {
						initGroupForm(groupForm);
					}
				}
			}
		}

		// Only the non-create functions use the group list dropdown.
		if (createNew == false) {
			// attach the refreshed list of groupNames to the request
			request.setAttribute("groupList", groupForm.getGroupList());
		}

		// attach data for dual selectors to request
		setDataForDualSelectors(request, groupForm);

		return (nextAction);
	}

	/**
	 * This method initializes a group form data, e.g., when the form is being accessed for Create or Delete.
	 * 
	 */
	private void initGroupForm(GroupForm groupForm) {
		// "-1" is the "nothing selected" id that matches the placeholder entry.
		groupForm.setGroupId("-1");
		groupForm.setGroupName("");
		groupForm.setGroupDesc("");
		groupForm.setUserList(new ArrayList());
		groupForm.setUserSelections(new String[0]);
	}

	/**
	 * This method attaches the data of interest to this group form for dual selector processing on the JSP page.
	 * 
	 */
	private void setDataForDualSelectors(HttpServletRequest request, GroupForm groupForm) {
		// attach data for dual selectors to request
		request.setAttribute("availableUserID", groupForm.getAvailableUserID());
		request.setAttribute("availableUserDesc", groupForm.getAvailableUserDesc());
		request.setAttribute("memberID", groupForm.getMemberID());
		request.setAttribute("memberDesc", groupForm.getMemberDesc());
	}

	/**
	 * This method performs special handling for Group Validation:
	 * <ul>
	 * <li>Like all Validation processing, it will do a validation of the form's fields (non-blank, non-too-long). If
	 * the form fields fail these tests, the user will see an error message.</li>
	 * <li>It then runs the same consistency checks as a save would, without saving anything.</li>
	 * <li>The form's user list is kept as it was before the checks.</li>
	 * <li>If it found an error, that will appear using the standard mechanism. Otherwise it will provide a message
	 * saying <em>Validation was Successful</em>.</li>
	 * </ul>
	 * 
	 * 
	 * @return The name of the administration menu, which is "success"
	 */
	private String doButtonValidate(GroupForm groupForm, HttpServletRequest request) throws ApplicationException {
		String nextAction = null;

		if (isValidFormInfo(groupForm, request)) {
			// save the user list of the form
			ArrayList userList = groupForm.getUserList();
			getProfileAndValidate(groupForm, request);

			// Restore the user list for this Form.
			groupForm.setUserList(userList);
		}

		// If no error messages have been set by this method (getProfileAndValidate), then send out a nice message
		// assuring the Admin that his form does, in fact, pass Validation.
		if (((ActionErrors) request.getAttribute("org.apache.struts.action.ERROR")) == null) {
			request.setAttribute("reassuringMessage", "user.admin.validatation.successful.txt");
		}
		nextAction = "success";
		return nextAction;
	}

	/**
	 * This method performs special handling for Group Save operations:
	 * <ul>
	 * <li>It will do a validation of the form's fields (non-blank, non-too-long). If the form fields fail these tests,
	 * the user will see an error message.</li>
	 * <li>It will do more <i>consistency</i> checking among fields of the form, (distinct Group Names, Administrative
	 * User Group Assignment, etc.)</li>
	 * <li>It will check whether the data has been modified by other users in the meantime.</li>
	 * </ul>
	 * 
	 * 
	 * @return The name of the administration menu, "success"
	 */
	protected synchronized String doButtonSave(GroupForm groupForm, HttpServletRequest request)
			throws ApplicationException {
		String nextAction = null;

		try {
			// perform initial validation
			if (isValidFormInfo(groupForm, request)) {
				// Check to see if there is a problem with the information (e.g., deleted by peer)
				GroupContent groupProfile = getProfileAndValidate(groupForm, request);
				// A null profile means the checks have already saved their errors. foundErrors
				// marks the failure for the page.
				if (groupProfile == null) {
					request.setAttribute("foundErrors", "1");
					return ("success");
				}

				HashMap propertiesMap = (HashMap) getServlet().getServletContext()
						.getAttribute("sasaml.properties");

				UsersGroupsService userGroup = (UsersGroupsService) propertiesMap.get("UsersGroupsService");

				if (groupForm.getGroupMenuSelection().equals(DUPLICATE_GROUP)
						|| groupForm.getGroupMenuSelection().equals(CREATE_GROUP)) {
					// The service assigns the id. It is set on the profile before the profile is
					// added to the form's list, so later id lookups find the new group.
					long groupID = userGroup.addGroup(groupProfile);
					request.setAttribute("reassuringMessage", "user.admin.group.added.txt");

					// Update the groupForm, adding the new group
					groupProfile.setGroupId(groupID);
					groupForm.getGroupList().add(groupProfile);
					logger.info(" Group-" + groupProfile.getGroupName() + " is added.");
				} else {
					// This is the copy stored by getProfileAndValidate during this same request,
					// taken from the form's group list before that list was refreshed.
					GroupContent oldCont = (GroupContent) request.getAttribute("oldCont");
					userGroup.updateGroup((String) request.getSession().getAttribute("sasamlUser"), oldCont,
							groupProfile);

					request.setAttribute("reassuringMessage", "user.admin.group.saved.txt");

					// In order to maintain group list correctness in the groupForm,
					// Update the in-memory group list .
					ArrayList groups = groupForm.getGroupList();
					long groupProfileId = groupProfile.getGroupId();
					// The placeholder has id -1, so it never matches a saved group's id. The
					// matching entry is removed and its replacement appended at the end. The break
					// ends the loop right after the list is changed, so the index is not used
					// again.
					for (int i = 0; i < groups.size(); i++) {
						GroupContent thisGroup = (GroupContent) groups.get(i);
						if (thisGroup.getGroupId() == groupProfileId) {
							groups.remove(i);
							groups.add(groupProfile);
							break;
						}
					}
					logger.info(" Group-" + groupProfile.getGroupName() + " is updated.");
				}
			}// form is valid
			else {
				request.setAttribute("foundErrors", "1");
				nextAction = "success";
				return (nextAction);
			}

		} catch (Exception ex) {
			throw new ApplicationException("GroupAction: Exception attempting to save group id info.", ex);
		}
		nextAction = "success";
		return nextAction;
	}

	/**
	 * This method performs special handling for Group Delete operations:
	 * <ul>
	 * <li>It will do a validation of the form's fields (non-blank, non-too-long). If the form fields fail these tests,
	 * the user will see an error message.</li>
	 * <li>It will do more <i>consistency</i> checking among fields of the form, (distinct Group Names, Administrative
	 * User Group Assignment, etc.)</li>
	 * <li>It will check whether the data has been modified by other users in the meantime.</li>
	 * <li>Groups which are being used in alerts must not be deleted. Delete is also not permitted if there are user or
	 * risk assessment assignments.</li>
	 * </ul>
	 * 
	 * @return The name of the administration menu, "success"
	 */
	protected synchronized String doButtonDelete(GroupForm groupForm, HttpServletRequest request)
			throws ApplicationException {
		String nextAction = null;

		try {
			// perform initial validation
			if (isValidFormInfo(groupForm, request)) {
				// Check to see if there is a problem with the information (e.g., deleted by peer)
				GroupContent groupProfile = getProfileAndValidate(groupForm, request);

				if (groupProfile == null) {
					request.setAttribute("foundErrors", "1");
					nextAction = "success";
					return (nextAction);
				}

				// The id is parsed again here, after getProfileAndValidate, so it must be numeric.
				// "-1" parses to -1 and matches only the placeholder.
				long groupID = Long.parseLong(groupForm.getGroupId());

				HashMap propertiesMap = (HashMap) getServlet().getServletContext()
						.getAttribute("sasaml.properties");

				UsersGroupsService userGroup = (UsersGroupsService) propertiesMap.get("UsersGroupsService");

				userGroup.deleteGroup(groupID);
				request.setAttribute("reassuringMessage", "user.admin.group.deleted.txt");

				// In order to maintain group list correctness in the groupForm,
				// Update the in-memory group list.
				ArrayList groups = groupForm.getGroupList();
				// The in-memory entry is removed only after deleteGroup returns. If deleteGroup
				// throws, the list is left as it was.
				for (int i = 0; i < groups.size(); i++) {
					GroupContent thisGroup = (GroupContent) groups.get(i);
					if (thisGroup.getGroupId() == groupID) {
						groups.remove(i);
						break;
					}
				}
				logger.info("Group-" + groupProfile.getGroupName() + " is deleted.");
			}// form information is valid
			else {
				request.setAttribute("foundErrors", "1");
			}
		} catch (Exception ex) {
			throw new ApplicationException("GroupAction: Exception attempting to delete group.", ex);
		}
		nextAction = "success";
		return nextAction;
	}

	/**
	 * This method performs special handling for Group Show operations: it refreshes the group and user lists and
	 * fills the form with the selected group's data and members.
	 * 
	 * @returns The name of the admin menu, "success", if processed correctly.
	 */
	private String doButtonShow(GroupForm groupForm, HttpServletRequest request) throws ApplicationException {
		try {
			String nextAction = "success";
			GroupContent groupProfile = null;
			// Get the data for the form from the UsersGroupsService
			HashMap propertiesMap = (HashMap) getServlet().getServletContext().getAttribute("sasaml.properties");
			UsersGroupsService userGroup = (UsersGroupsService) propertiesMap.get("UsersGroupsService");

			// Refresh the group list and the user list.
			ArrayList userList = userGroup.getUserList();
			ArrayList groupNames = userGroup.getGroupList();
			// add instructions to the groups list used to populate the selector
			groupNames = addSelectionInstructions(groupNames, request.getLocale());

			String theGroupId = groupForm.getGroupId();
			// reset the form's data as appropriate to the menu selection
			if (groupForm.getGroupMenuSelection().equals(CREATE_GROUP)) {
				// -1 + "" gives "-1", the "nothing selected" id.
				groupForm.setGroupId(-1 + "");
				groupForm.setGroupName("");
				groupForm.setGroupDesc("");
				groupForm.setUserSelections(new String[0]);
			} else if (!theGroupId.equals("-1")) {
				// The lookup uses the refreshed list, which already holds the placeholder at index
				// 0.
				groupProfile = lookupGroupProfile(theGroupId, groupNames);
				groupForm.setGroupId(theGroupId);
				groupForm.setGroupName(groupProfile.getGroupName());
				groupForm.setGroupDesc(groupProfile.getGroupDesc());

				// set the group's members as the selected users
				String[] userSelections = groupProfile.getUsers();
				groupForm.setUserList(userList);
				groupForm.setUserSelections(userSelections);
				// refresh the list of group names
				groupForm.setGroupList(groupNames);
			}
			return (nextAction);
		} catch (Exception ex) {
			throw new ApplicationException("GroupAction: Exception refreshing list of groups/users for Show.", ex);
		}
	}

	/**
	 * This method adds instructional text so the user knows how to make a selection. This new text is set as the
	 * GroupDesc of an empty entry, which makes it stand out clearly.
	 * 
	 * @param groupList
	 *            The group list extracted from the <code>UserAndGroupService</code>
	 * 
	 * @return The group list with instructional text added at the beginning
	 */
	private ArrayList addSelectionInstructions(ArrayList groupList, Locale loc) {
		String selectString = ResourceBundle.getBundle("ApplicationResources", loc).getString(
				"user.admin.select.group.txt");
		GroupContent selectGroup = new GroupContent();
		selectGroup.setGroupId(-1);
		selectGroup.setGroupName("");
		selectGroup.setGroupDesc(" --------   " + selectString + "   --------");

		// The placeholder is inserted into the list passed in, at index 0, so every list stored on
		// the form or request starts with it. Its id of -1 is the same "nothing selected" value
		// that initGroupForm sets and that processCurrentAdminFunction rejects.
		groupList.add(0, selectGroup);
		return (groupList);
	}

	/**
	 * This method validates attributes of the form input. In particular, they must be non-empty (e.g., not "", not
	 * "   ") and not longer than the lengths given in the group metadata.
	 * 
	 * @param groupForm
	 *            The users and groups administration form
	 * 
	 * @return A boolean flag, which is true if the form has valid inputs
	 */
	private boolean isValidFormInfo(GroupForm groupForm, HttpServletRequest request) throws ApplicationException {
		// Don't trust JavaScript on client-side
		try {
			// check for empties
			ActionErrors errors = new ActionErrors();
			if (StringUtil.isEmpty(groupForm.getGroupName())) {
				errors.add("groupName", new ActionError("user.admin.missing.field"));
			}
			if (StringUtil.isEmpty(groupForm.getGroupDesc())) {
				errors.add("groupDesc", new ActionError("user.admin.missing.field"));
			}

			// Length limits are checked only after both fields are non-empty, so one submission
			// shows either the missing-field errors or the too-long errors, never both. Both field
			// errors of a stage are reported together.
			if (errors.size() > 0) {
				errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.missing.global.txt"));
				saveErrors(request, errors);
				return (false);
			}

			// check for too long a name
			// Get the metadata from the UsersGroupsService
			HashMap propertiesMap = (HashMap) getServlet().getServletContext().getAttribute("sasaml.properties");
			UsersGroupsService userGroup = (UsersGroupsService) propertiesMap.get("UsersGroupsService");

			HashMap fieldMetaData = userGroup.getMetadata("group");

			// The group metadata must hold Integer entries for "groupName.length" and
			// "groupDesc.length".
			int maxLength = ((Integer) fieldMetaData.get("groupName.length")).intValue();
			// Lengths are measured after trimming. For example, "  Ops  " counts as 3 characters
			// against the limit.
			if (groupForm.getGroupName().trim().length() > maxLength) {
				errors.add("groupName", new ActionError("user.admin.too.long.field"));
			}
			maxLength = ((Integer) fieldMetaData.get("groupDesc.length")).intValue();
			if (groupForm.getGroupDesc().trim().length() > maxLength) {
				errors.add("groupDesc", new ActionError("user.admin.too.long.field"));
			}
			if (errors.size() > 0) {
				errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.too.long.global.txt"));
				saveErrors(request, errors);
				return (false);
			}
		} catch (ServiceException ex) {
			throw new ApplicationException("GroupAction: Exception reading group metadata.", ex);
		}
		return (true);
	}

	/**
	 * This method validates consistency of group information against the current data. If the group has been changed
	 * by another user, has duplicate fields, or otherwise fails the checks for the selected menu item, an error is
	 * reported.
	 * 
	 * @param groupForm
	 *            The group and user administration form
	 * @return The <code>GroupContent</code> information which the calling method can use, if the information has passed
	 *         validation, otherwise null.
	 */
	private GroupContent getProfileAndValidate(GroupForm groupForm, HttpServletRequest request)
			throws ApplicationException {
		GroupContent groupProfile = null;
		try {
			// save 'old copy' of the group
			GroupContent oldCont = lookupGroupProfile(groupForm.getGroupId(), groupForm.getGroupList());
			request.setAttribute("oldCont", oldCont);

			// validate data from a submitted form against stable, object data
			boolean errorFree = true;

			// Get the service from the application properties
			HashMap propertiesMap = (HashMap) getServlet().getServletContext().getAttribute("sasaml.properties");
			UsersGroupsService userGroup = (UsersGroupsService) propertiesMap.get("UsersGroupsService");

			// get fresh data from the database and cross-check our form data
			ArrayList freshUserList = userGroup.getUserList();
			ArrayList freshGroupList = userGroup.getGroupList();

			// This hidden field is set to indicate what menu was left to get to this site.
			String menuSelected = groupForm.getGroupMenuSelection();

			// Run the checks that belong to the selected menu item
			if (menuSelected.equals(CREATE_GROUP) || menuSelected.equals(DUPLICATE_GROUP)) {
				errorFree = validateCreateGroup(groupForm, request, freshUserList, freshGroupList);
				if (!errorFree) {
					return null;
				}
			} else if (menuSelected.equals(MODIFY_GROUP)) {
				errorFree = validateModifyGroup(groupForm, request, freshUserList, freshGroupList);
				if (!errorFree) {
					return null;
				}
			} else if (menuSelected.equals(DELETE_GROUP)) {
				errorFree = validateDeleteGroup(groupForm, request, freshGroupList);
				if (!errorFree) {
					return null;
				}
			}

			// At this point, we have determined that the data can be saved
			// create a group content object from the form data and return it.
			groupProfile = new GroupContent();
			// When creating, the form id is "-1", so the profile id is -1 until addGroup supplies
			// the real one.
			groupProfile.setGroupId(Long.parseLong(groupForm.getGroupId()));
			groupProfile.setGroupName(groupForm.getGroupName());
			groupProfile.setGroupDesc(groupForm.getGroupDesc());
			groupProfile.setUsers(groupForm.getUserSelections());

			// Before we exit, we need to take care of the group list, which is used to populate the selector.
			// set the fresh group list back into the groupForm with instructions added
			freshGroupList = addSelectionInstructions(freshGroupList, request.getLocale());
			// repair the list of Users for the Form
			groupForm.setUserList(freshUserList);
			groupForm.setGroupList(freshGroupList);

		} catch (Exception ex) {
			throw new ApplicationException("GroupAction: Exception in Validating group data. ", ex);
		}
		return (groupProfile);
	}

	/**
	 * This method validates a group that will be created: it checks for duplication of data and the assignment of the
	 * administrative user.
	 * 
	 * @param groupForm
	 *            The group and user administration form
	 * @param request
	 *            The servlet request that preceded the data processing
	 * @param freshUserList
	 *            should be the current, up-to-date list of the users in the database.
	 * @param freshGroupList
	 *            should be the current, up-to-date list of the groups in the database.
	 * 
	 * @return true if the group to be created had passed all the tests.
	 */
	private boolean validateCreateGroup(GroupForm groupForm, HttpServletRequest request, ArrayList freshUserList,
			ArrayList freshGroupList) {
		ActionErrors errors = null;

		// First, see if the group name or description is duplicated
		errors = testDistinctFields("createGroup", groupForm, freshGroupList, freshUserList);

		if (errors.size() > 0) {
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.nondistinct.global.txt"));
			saveErrors(request, errors);
			return (false);
		}

		// Next, the administrative user must belong to the default group and to no other group.
		errors = testAdminUserInDefaultGroup(groupForm, request);
		if (errors.size() > 0) {
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.adminUser.in.default.group.global.txt"));
			saveErrors(request, errors);
			return (false);
		}

		return (true);
	}

	/**
	 * This method validates whether a modified data set for a group is acceptable:
	 * <ul>
	 * <li>The group must not have been changed by another user in the meantime.</li>
	 * <li>The group name and description must be distinct.</li>
	 * <li>An initial route group, or a group with alerts or active risk assessments that has users, must keep at least
	 * one user.</li>
	 * <li>A user whose only group is this group cannot be removed from it.</li>
	 * <li>The administrative user must belong to the default group and to no other group.</li>
	 * </ul>
	 * This method does <i>not</i> directly repair the <code>groupForm</code>; that is done by the caller.
	 * 
	 * @param groupForm
	 *            The users and groups administration form
	 * @param request
	 *            The servlet request that preceded the data processing
	 * @param freshUserList
	 *            should be the current, up-to-date list of the users in the database.
	 * @param freshGroupList
	 *            should be the current, up-to-date list of the groups in the database.
	 * 
	 * @return true if the modified group had passed all the tests.
	 */
	private boolean validateModifyGroup(GroupForm groupForm, HttpServletRequest request, ArrayList freshUserList,
			ArrayList freshGroupList) throws ServiceException {
		ActionErrors errors = null;
		GroupContent groupProfile = null;

		// retrieve the group information from the group list stored in the form
		groupProfile = lookupGroupProfile(groupForm.getGroupId(), groupForm.getGroupList());
		// See if the form's copy of the groupList is still the same as the latest from the database.
		GroupContent freshCopy = lookupGroupProfile(groupForm.getGroupId(), freshGroupList);
		errors = testGroupModifiedByOtherUsers(groupProfile, freshCopy);
		if (errors.size() > 0) {
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.unsynch.global.txt"));
			saveErrors(request, errors);
			return (false);
		}

		// See if the data is distinct from the other groups and users
		errors = testDistinctFields("modifyGroup", groupForm, freshGroupList, freshUserList);

		if (errors.size() > 0) {
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.nondistinct.global.txt"));
			saveErrors(request, errors);
			return (false);
		}

		if (super.isInitialRouteIDForAlerts(0, groupForm.getGroupId())
				&& (groupForm.getUserSelections() == null || groupForm.getUserSelections().length <= 0)) {
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(
					"user.admin.initialRouteGroup.scenario.requiresUser.txt"));
			saveErrors(request, errors);
			return (false);
		}
		// Alerts: a group with alerts and users cannot have all its users removed
		int numAlerts = super.getAlerts("group", groupForm.getGroupName(), request).size();
		// This applies only when the group had members in the form's copy and the new selection
		// removes all of them. A group that already had no members is not blocked.
		if (numAlerts > 0 && groupProfile.getUsers() != null && groupProfile.getUsers().length > 0
				&& (groupForm.getUserSelections() == null || groupForm.getUserSelections().length <= 0)) {
			errors.add("userSelections", new ActionError("user.admin.groupWithAlerts.requiresUser.field"));
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.groupWithAlerts.requiresUser.global.txt",
					Integer.toString(numAlerts)));
			saveErrors(request, errors);
			request.setAttribute("groupName", groupForm.getGroupName());
			request.setAttribute("tableName", "alert");
			return (false);

		}

		// See which users were removed from the group
		if (groupProfile.getUsers() != null && groupProfile.getUsers().length > 0) {
			String usersDropped[] = CollectionUtil.getNotIn2nd(groupProfile.getUsers(), groupForm.getUserSelections());

			for (int i = 0; i < usersDropped.length; i++) {
				UserContent user = super.lookupUserProfile(usersDropped[i], freshUserList);
				String[] userGroups = user.getGroups();
				// A user whose only group is the current group cannot be removed from it
				if (userGroups.length == 1 && userGroups[0].equals(groupForm.getGroupId())) {
					// The group modification has not satisfied the requirements.
					errors.add("userSelections", new ActionError("user.admin.errorFieldImage"));
					// Tell how to fix the problem
					errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(
							"user.admin.userCannotBeRemovedFromGroup.txt", user.getCombinedName()));
					saveErrors(request, errors);
					return (false);
				}
			}
		}

		// The administrative user must belong to the default group and to no other group.
		errors = testAdminUserInDefaultGroup(groupForm, request);
		if (errors.size() > 0) {
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.adminUser.in.default.group.global.txt"));
			saveErrors(request, errors);
			return (false);
		}

		// An initial route group for risk assessments must keep at least one user.
		if (super.isInitialRouteIDForRiskAssessments(0, groupForm.getGroupId())
				&& (groupForm.getUserSelections() == null || groupForm.getUserSelections().length <= 0)) {
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(
					"user.admin.initialRouteGroup.assessment.requiresUser.txt"));
			saveErrors(request, errors);
			return (false);
		}
		// Assessments: a group with active assessments and users cannot have all its users removed
		int numAssessments = super.countActiveGroupAssessments(Long.parseLong(groupForm.getGroupId()));
		if (numAssessments > 0 && groupProfile.getUsers() != null && groupProfile.getUsers().length > 0
				&& (groupForm.getUserSelections() == null || groupForm.getUserSelections().length <= 0)) {
			errors.add("userSelections", new ActionError("user.admin.groupWithAssessments.requiresUser.field"));
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(
					"user.admin.groupWithAssessments.requiresUser.global.txt", Integer.toString(numAssessments)));
			saveErrors(request, errors);
			request.setAttribute("groupName", groupForm.getGroupName());
			request.setAttribute("tableName", "assessment");
			return (false);

		}
		return (true);
	}

	/**
	 * This method validates whether or not a group may be deleted. This is allowed if <b>all</b> of the following
	 * are true:
	 * <ol>
	 * <li>The group's data is not out-of-date
	 * <li>The group is not the default
	 * <li>The group is not the initial route group for alerts
	 * <li>The group is not affiliated with any alerts
	 * <li>The group has no users assigned to it
	 * <li>The group is not the initial route group for risk assessments
	 * <li>The group is not affiliated with any active risk assessments
	 * </ol>
	 * 
	 * @param groupForm
	 *            The users and groups administration form
	 * @param request
	 *            The servlet request that preceded the data processing
	 * @param freshGroupList
	 *            should be the current, up-to-date list of the groups in the database.
	 * 
	 * @return true if the group passed all the tests.
	 */
	private boolean validateDeleteGroup(GroupForm groupForm, HttpServletRequest request, ArrayList freshGroupList)
			throws ServiceException {
		ActionErrors errors = null;
		GroupContent groupProfile = null;

		// retrieve the group information from the group list stored in the form
		groupProfile = lookupGroupProfile(groupForm.getGroupId(), groupForm.getGroupList());
		// See if the form's copy of the groupList is still the same as the latest from the database.
		GroupContent freshCopy = lookupGroupProfile(groupForm.getGroupId(), freshGroupList);
		errors = testGroupModifiedByOtherUsers(groupProfile, freshCopy);
		if (errors.size() > 0) {
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.unsynch.global.txt"));
			saveErrors(request, errors);
			return (false);
		}

		long groupID = Long.parseLong(groupForm.getGroupId());

		// See if the group is the default
		if (groupID == 1) {
			errors.add("groupName", new ActionError("user.admin.no.delete.default.group.field"));
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.no.delete.default.group.global.txt"));
			saveErrors(request, errors);
			return (false);
		}
		// If this group is the Initial Route Group for alerts, then it cannot be deleted
		if (super.isInitialRouteIDForAlerts(0, groupForm.getGroupId())) {
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(
					"user.admin.no.delete.initialRouteGroupID.scenario.txt"));
			saveErrors(request, errors);
			return (false);
		}
		// If this group is used in any alerts, it cannot be deleted
		int numAlerts = super.getAlerts("group", groupForm.getGroupName(), request).size();
		if (numAlerts > 0) {
			errors.add("groupName", new ActionError("user.admin.no.delete.group.with.alerts.field"));
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("user.admin.no.delete.group.with.alerts.global.txt",
					Integer.toString(numAlerts)));
			saveErrors(request, errors);
			request.setAttribute("groupName", groupForm.getGroupName());
			request.setAttribute("tableName", "alert");
			return (false);

		}
		// This group cannot be deleted if there are users in it who must be reassigned.
		if (freshCopy.getUsers() != null && freshCopy.getUsers().length > 0) {
			errors.add("userSelections", new ActionError("user.admin.errorFieldImage"));
			errors.add(ActionErrors.GLOBAL_ERROR,
					new ActionError("user.admin.groupWithUsersCannotBeDeleted.txt"));
			saveErrors(request, errors);
			return (false);
		}

		// If this group is the Initial Route Group for risk assessments, then it cannot be deleted
		if (super.isInitialRouteIDForRiskAssessments(0, groupForm.getGroupId())) {
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(
					"user.admin.no.delete.initialRouteGroupID.assessment.txt"));
			saveErrors(request, errors);
			return (false);
		}

		// If this group is used in any active assessments, it cannot be deleted
		int numAssessments = super.countActiveGroupAssessments(groupID);
		if (numAssessments > 0) {
			errors.add("groupName", new ActionError("user.admin.no.delete.group.with.assessments.field"));
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(
					"user.admin.no.delete.group.with.assessments.global.txt", Integer.toString(numAssessments)));
			saveErrors(request, errors);
			request.setAttribute("groupName", groupForm.getGroupName());
			request.setAttribute("tableName", "assessment");
			return (false);

		}

		return (true);
	}

	/**
	 * This method compares the group information in the form with the current (and up-to-date) version in the database.
	 * If data is different, this indicates that another user has modified the data of interest. For a group, the
	 * compared fields are groupName, groupId, groupDesc and users-in-group.
	 * 
	 * @param groupProfile
	 *            The group as stored in the form
	 * @param freshCopy
	 *            should be the up-to-date group
	 * 
	 * @return A list of errors; if empty, then no conflict in data was found.
	 */
	private ActionErrors testGroupModifiedByOtherUsers(GroupContent groupProfile, GroupContent freshCopy) {
		ActionErrors errors = new ActionErrors();
		// A group deleted by another session is no longer in the fresh list.
		if (freshCopy == null) {
			errors.add("groupId", new ActionError("user.admin.unsynch.field"));
			return errors;
		}
		// See if the form is the same as the group's current copy

		// if mine doesn't have the same name, I'm wrong
		if (!groupProfile.getGroupName().equals(freshCopy.getGroupName())) {
			errors.add("groupName", new ActionError("user.admin.unsynch.field"));
		}
		// if my group isn't the same Group ID, I'm wrong
		if (groupProfile.getGroupId() != freshCopy.getGroupId()) {
			errors.add("groupId", new ActionError("user.admin.unsynch.field"));
		}
		// if my group doesn't have the same description, I'm wrong
		if (!groupProfile.getGroupDesc().equals(freshCopy.getGroupDesc())) {
			errors.add("groupDesc", new ActionError("user.admin.unsynch.field"));
		}

		// Compare the member lists regardless of order, using sorted copies.
		String mine[] = groupProfile.getUsers().clone();
		String theirs[] = freshCopy.getUsers().clone();
		Arrays.sort(mine);
		Arrays.sort(theirs);
		if (!Arrays.equals(mine, theirs)) {
			errors.add("userSelections", new ActionError("user.admin.unsynch.field"));
		}

		return (errors);
	}

	/**
	 * This method tells if the group name and description of interest are distinct from the existing group names and
	 * descriptions and from the user long ids in the application.
	 * When modifying a group, the group itself is not compared; when creating or duplicating, all groups are compared.
	 * For all operations, the user long ids are compared.
	 * 
	 * @param action
	 *            The type of administration action which caused this comparison to be run
	 */
	private ActionErrors testDistinctFields(String action, GroupForm groupForm, ArrayList freshGroupList, ArrayList freshUserList) {
		ActionErrors errors = new ActionErrors();

		// On create the id is "-1" and is used only by the modify branch.
		long thisGroupID = Long.parseLong(groupForm.getGroupId()); // only needed to make mods, as IDs are automatically assigned on group creates
		String thisName = groupForm.getGroupName();
		String thisDesc = groupForm.getGroupDesc();

		GroupContent groupFound;

		// if modifying a group, the data of another group should not match
		// any of these fields.
		if (action.equals("modifyGroup")) {
			for (int i = 0; i < freshGroupList.size(); i++) {
				groupFound = (GroupContent) freshGroupList.get(i);
				// implicit assumption: group IDs are distinct
				if (groupFound.getGroupId() != thisGroupID) {
					// Names are compared after trimming but with case kept. "Ops " clashes with
					// "Ops", but "ops" does not. Every matching group adds its own error under the
					// same field key.
					if (groupFound.getGroupName().trim().equals(thisName.trim())) {
						errors.add("groupName", new ActionError("user.admin.nondistinct.field"));
					}
					if (groupFound.getGroupDesc().trim().equals(thisDesc.trim())) {
						errors.add("groupDesc", new ActionError("user.admin.nondistinct.field"));
					}
				}
			}
		}
		// If creating or duplicating a group, the data should not match ANY of these fields.
		else if (action.equals(CREATE_GROUP) || action.equals(DUPLICATE_GROUP)) {
			for (int i = 0; i < freshGroupList.size(); i++) {
				groupFound = (GroupContent) freshGroupList.get(i);
				if (groupFound.getGroupName().trim().equals(thisName.trim())) {
					errors.add("groupName", new ActionError("user.admin.nondistinct.field"));
				}
				if (groupFound.getGroupDesc().trim().equals(thisDesc.trim())) {
					errors.add("groupDesc", new ActionError("user.admin.nondistinct.field"));
				}
			}
		}
		
		//for all operations, new group name and description cannot be the same as a user long id
		UserContent userFound;
		// This check runs for every action, so a group name or description that equals a user long
		// id is always rejected.
		for (int i = 0; i < freshUserList.size(); i++) {
			userFound = (UserContent) freshUserList.get(i);
			if (userFound.getUserLongId().trim().equals(thisName.trim())) {
				errors.add("groupName", new ActionError("user.admin.nondistinct.field"));
			}
			if (userFound.getUserLongId().trim().equals(thisDesc.trim())) {
				errors.add("groupDesc", new ActionError("user.admin.nondistinct.field"));
			}	
		}

		return (errors);
	}

	/**
	 * This method checks whether the administrative user was assigned to the proper group or not.
	 * 
	 * @param request
	 *            The user's request for administration processing
	 */
	private ActionErrors testAdminUserInDefaultGroup(GroupForm groupForm, HttpServletRequest request) {
		ActionErrors errors = new ActionErrors();
		// The groupId stored in the form is a String, so parse it to a long when testing it
		if (Long.parseLong(groupForm.getGroupId()) == 1) {
			// The default group: it's OK only if "0" is in groupForm.userSelections
			if (!Arrays.asList(groupForm.getUserSelections()).contains("0")) {
				// not in, error
				errors.add("userSelections", new ActionError("user.admin.adminUser.in.default.group.field"));
				// The caller adds a global message and saves the errors again, and that second
				// save replaces this one.
				saveErrors(request, errors);
			}
		}

		else if (Arrays.asList(groupForm.getUserSelections()).contains("0")) {
			// It's not allowed in this group (or any other): error
			errors.add("userSelections", new ActionError("user.admin.adminUser.in.default.group.field"));
			saveErrors(request, errors);
		}

		return (errors);
	}

}
