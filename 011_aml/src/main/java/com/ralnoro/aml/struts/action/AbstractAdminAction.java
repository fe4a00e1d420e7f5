/*
 * Shared base for the user and group administration actions. It runs save and delete requests one
 * at a time through a single class-level lock. It finds a user or group record by its ID string in
 * a list the caller has already loaded. It also asks services kept in the servlet context map
 * "sasaml.properties" whether a user or group is an initial route ID for alerts or risk
 * assessments, and how many active assessments it has.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.GroupContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.AssessmentQueryService;
import com.ralnoro.aml.service.ScenarioService;
import com.ralnoro.aml.service.ServiceException;
import com.ralnoro.aml.struts.form.GroupForm;
import com.ralnoro.aml.struts.form.UserForm;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;

public abstract class AbstractAdminAction extends AbstractAlertAction
{
    /**
     * Synchronize the save and delete methods.
     */
    protected static synchronized String doSynchronizedButton(Object action, String button, ActionForm form, HttpServletRequest req) throws ApplicationException
    {
        // Because the method is static synchronized, it locks on the AbstractAdminAction class, so
        // every save or delete of a user or group from any action instance runs one at a time. An
        // action that is not a GroupAction is cast to UserAction and fails with ClassCastException
        // if it is neither. Any button label other than exactly "Delete" counts as a save, and a
        // null button throws NullPointerException.
        String fwd = null;
        if (action instanceof GroupAction) {
            if (button.equals("Delete")) {
                fwd = ((GroupAction)action).doButtonDelete((GroupForm)form, req);
            } else {
                fwd = ((GroupAction)action).doButtonSave((GroupForm)form, req);
            }
        } else {
            if (button.equals("Delete")) {
                fwd = ((UserAction)action).doButtonDelete((UserForm)form, req);
            } else {
                fwd = ((UserAction)action).doButtonSave((UserForm)form, req);
            }
        }
        return fwd;
    }

    /**
     * Used to retrieve the UserContent object from the given list
     */
    protected UserContent lookupUserProfile(String gotoID, ArrayList userList)
    {
        // Returns the list element whose user ID equals the parsed ID. It returns null when gotoID
        // is null or empty, when the ID is negative, or when nothing matches; zero counts as a
        // valid ID. A non-numeric gotoID throws NumberFormatException to the caller.
        UserContent retVal = null;
        long usrID = -1;

        if (gotoID != null && gotoID.length() > 0)
        {
            usrID = Long.parseLong(gotoID);
            if (usrID > -1)
            {
                for (int i=0;i<userList.size();i++)
                {
                    retVal = (UserContent)userList.get(i);
                    if (retVal.getUserId() == usrID)
                    {
                        break;
                    }
                    // Clearing retVal after each miss leaves it null when the loop ends without a
                    // match. For gotoID "7" and a list with IDs 3 and 7, the loop stops on the
                    // second element and returns it.
                    retVal = null;
                }
            }
        }
        return retVal;
    }

    /**
     * Used to retrieve the GroupContent object from the given list
     */
    protected GroupContent lookupGroupProfile(String gotoID, ArrayList groupList)
    {
        // Same search as lookupUserProfile, except the ID must be greater than zero, so "0" and
        // negative IDs return null without scanning the list.
        GroupContent retVal = null;
        long usrID = -1;

        if (gotoID != null && gotoID.length() > 0)
        {
            usrID = Long.parseLong(gotoID);
            if (usrID > 0)
            {
                for (int i=0;i<groupList.size();i++)
                {
                    retVal = (GroupContent)groupList.get(i);
                    if (retVal.getGroupId() == usrID)
                    {
                        break;
                    }
                    retVal = null;
                }

            }
        }
        return retVal;
    }

    /**
     * Returns true only when ScenarioService.countInitialRouteID gives a positive count for this
     * object type and ID. A null or empty ID, or one Long.parseLong rejects, becomes a
     * ServiceException instead of a false result.
     */
    protected boolean isInitialRouteIDForAlerts(int objectType, String objectID) throws ServiceException
    {
        int count = 0;
        try
        {
            if (objectID != null && objectID.length() > 0) {

                HashMap serviceHash = (HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");
                ScenarioService ss = (ScenarioService)serviceHash.get("ScenarioService");

                count = ss.countInitialRouteID(objectType, Long.parseLong(objectID));
                if (count > 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                throw new ServiceException("Invalid User/Group ID");
            }
        } catch (NumberFormatException nfe) {
            throw new ServiceException("Invalid User/Group ID. ID: "+objectID);
        }
    }

    /**
     * Same rules as isInitialRouteIDForAlerts, but the count comes from AssessmentQueryService.
     */
    protected boolean isInitialRouteIDForRiskAssessments(int objectType, String objectID) throws ServiceException
    {
        int count = 0;
        try
        {
            if (objectID != null && objectID.length() > 0) {

                HashMap serviceHash = (HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");
                AssessmentQueryService aqs = (AssessmentQueryService)serviceHash.get("AssessmentQueryService");

                count = aqs.countInitialRouteID(objectType, Long.parseLong(objectID));
                if (count > 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                throw new ServiceException("Invalid User/Group ID");
            }
        } catch (NumberFormatException nfe) {
            throw new ServiceException("Invalid User/Group ID. ID: "+objectID);
        }
    }

    protected int countActiveGroupAssessments(long objectId) throws ServiceException
    {
        int count = 0;
        // The service is fetched from the servlet context map on every call and its count is
        // returned unchanged; this group variant takes a numeric ID.
        HashMap serviceHash = (HashMap) super.getServlet().getServletContext().getAttribute("sasaml.properties");
        AssessmentQueryService alertService = (AssessmentQueryService) serviceHash.get("AssessmentQueryService");

        count = alertService.countActiveGroupAssessments(objectId);
        return count;
    }

    protected int countActiveUserAssessments(String objectId) throws ServiceException
    {
        int count = 0;
        // Unlike the group variant, the user ID is passed through as a string, with no parsing or
        // validation here.
        HashMap serviceHash = (HashMap) super.getServlet().getServletContext().getAttribute("sasaml.properties");
        AssessmentQueryService alertService = (AssessmentQueryService) serviceHash.get("AssessmentQueryService");

        count = alertService.countActiveUserAssessments(objectId);
        return count;
    }
}
