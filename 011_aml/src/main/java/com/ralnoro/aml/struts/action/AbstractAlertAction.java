/*
 * Base Struts action with helpers shared by the alert and assessment screens. Each helper reads
 * the acting user from the session attributes "sasamlUser" and "sasamlProfile" and fetches
 * services from the servlet context map "sasaml.properties" on every call. The bulk helpers take a
 * comma-separated ID list and handle each ID on its own: a failure on one ID is only remembered,
 * and the loop goes on to the rest. Each success writes an audit-trail entry, and the overall
 * result is reported as a forward name or boolean. The check-out helpers also shrink the paging
 * state kept in the session.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.constants.ApplicationConstants;
import com.ralnoro.aml.content.AlertCommentContent;
import com.ralnoro.aml.content.AlertListContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.AlertQueryService;
import com.ralnoro.aml.service.AlertService;
import com.ralnoro.aml.service.AssessmentQueryService;
import com.ralnoro.aml.service.AuditTrailService;
import com.ralnoro.aml.service.ServiceException;
import com.ralnoro.aml.util.ListNavigator;
import com.ralnoro.aml.util.StringUtil;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;

public abstract class AbstractAlertAction extends Action
{
    /**
     * Loaded once per action instance from the "ApplicationResources" bundle; it supplies the
     * error texts used in the exceptions thrown below.
     */
    protected ResourceBundle bundle = ResourceBundle.getBundle("ApplicationResources");

    protected ArrayList getAlerts(String source, String sourceId, HttpServletRequest req) throws ServiceException
    {

        // Returns every alert for one user or group rather than a page: the navigator starts at
        // row 1 and allows 999999999 rows, sorted by money_laundering_risk_score ascending.
        HashMap serviceHash = (HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");
        AlertQueryService alertService = (AlertQueryService)serviceHash.get("AlertQueryService");

        ListNavigator listNavigator = new ListNavigator();
        listNavigator.setStartRow(1);
        listNavigator.setRowsPerPage(999999999);
        listNavigator.setSortColumn("money_laundering_risk_score");
        listNavigator.setSortOrder("ASC");

        String currentUserId = (String)req.getSession().getAttribute("currentUserId");
        ArrayList alerts = new ArrayList();

        // A source other than "user" or "group" returns the empty list created above, and a null
        // source throws NullPointerException. Only user alerts are filtered by the current user ID
        // held in the session.
        if (source.equals("user"))
        {
            alerts = alertService.getUserAlerts(currentUserId, sourceId, listNavigator);
        }
        else if (source.equals("group"))
        {
            alerts = alertService.getGroupAlerts(sourceId, listNavigator);
        }

        return alerts;
    }

    protected void printAlertListContent(int rowNumber, String where, AlertListContent altContent)
    {
        // Builds a one-line summary of the alert's ID, name, level, role, status and availability,
        // labelled with its row number and context, and hands it to debugPrint.
        String debugMessage = "Alert " + rowNumber + " " + where + " " + " ID=" + altContent.getAlertId() + " name=" + altContent.getAlertName() + " level=" + altContent.getAlertLevel() + " userRole=" + altContent.getUserRole() + " status=" + altContent.getStatus() + " avail=" + altContent.getAvailability();
        debugPrint( debugMessage );
    }

    protected void debugPrint( String debugMessage )
    {
        new SimpleDateFormat("HH:mm:ss");
    }


    /**
     * Check out the alert(s) passed in. Verify that each assignment was <UL><LI>
     * Saved then committed <LI>Not previously committed</UL>
     *
     * @param req            - the current request
     * @param assignedAlerts - comma separated alert IDs
     * @param userName       - the user to check the alerts out to
     * @return "success" if all alert(s) were checked out properly. "failure" if any alert
     * has been checked out to someone else before the check out.
     * @throws ApplicationException -
     */
    protected String checkOutMultiWithAudit(HttpServletRequest req, String assignedAlerts, String userName) throws ApplicationException
    {
        // The session must hold a ListNavigator under "alngroupACT", because each successful
        // check-out lowers its total-row count.
        HashMap propertiesHashMap = (HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");
        String forward = null;
        HttpSession session = req.getSession();
        String[] alertsArray = StringUtil.split(assignedAlerts, ",");
        String userID1 = (String)session.getAttribute("sasamlUser");
        ListNavigator listNavigator = (ListNavigator)session.getAttribute("alngroupACT");
        AuditTrailService auditTrailService = (AuditTrailService)propertiesHashMap.get("AuditTrailService");
        AlertQueryService alertService = (AlertQueryService)propertiesHashMap.get("AlertQueryService");
        try
        {
            UserContent profile = (UserContent)req.getSession().getAttribute("sasamlProfile");
            List nonCheckedOutAlerts = new ArrayList();
            for (int x = 0; x < alertsArray.length; x++)
            {
                String alertId = alertsArray[x];
                // A false result means the alert was not checked out to userName; the ID is
                // remembered and the loop goes on, so the remaining alerts are still tried.
                if (alertService.checkOutAlert(userName, alertId, profile))
                {
                    auditTrailService.trackByPid(alertId, "OUT", userID1, userID1);
                    // decrement the count, decrement the page start number
                    listNavigator.setTotalRows(listNavigator.getTotalRows() - 1);
                    // Keeps the page start within the shrinking total. For example, with 10 rows
                    // and start row 10, one check-out makes the total 9, and the start moves back
                    // to 9.
                    if (listNavigator.getStartRow() >= listNavigator.getTotalRows()) listNavigator.setStartRow(
                        listNavigator.getTotalRows());
                }
                else
                {
                    nonCheckedOutAlerts.add(alertId);
                }
            }
            // Returns "failure" if even one alert failed, even though the others stay checked out.
            // The session flag groupAction = "co" is set only when every alert succeeded.
            if (nonCheckedOutAlerts.size() > 0)
            {
                forward = "failure";
            }
            else
            {
                forward = "success";
                session.setAttribute("groupAction", "co");
            }
        }
        catch (ApplicationException e)
        {
            forward = "failure";
            // Any ApplicationException from the services stops the loop, and alerts already
            // processed stay checked out. It is rethrown with the bundle's reassignment error
            // text, with the original kept as the cause.
            throw new ApplicationException(this.bundle.getString("error.alert.getOwnerBeforeReassign.txt"), e);
        }
        return forward;
    }

    /**
     * Check out the assessment(s) passed in.
     *
     * @param req                 - the current request
     * @param assignedAssessments - comma separated assessment IDs
     * @param userName            - the user to check the assessments out to
     * @return "success" if all assessments were checked out, otherwise "failure"
     * @throws ApplicationException
     */
    protected String checkOutMultiAssessmentsWithAudit( HttpServletRequest req, String assignedAssessments, String userName ) throws ApplicationException
    {
        HashMap propertiesHashMap = (HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");
        String forward = null;
        HttpSession session = req.getSession();
        String[] assessmentArray = StringUtil.split(assignedAssessments, ",");
        String userID1 = (String)session.getAttribute("sasamlUser");
        // Same flow as checkOutMultiWithAudit, but paging comes from the "assessmentgroupACT"
        // navigator and the audit entry is tagged with the "assessment" object type.
        ListNavigator listNavigator = (ListNavigator) session.getAttribute("assessmentgroupACT");
        AuditTrailService auditTrailService = (AuditTrailService) propertiesHashMap.get("AuditTrailService");
        AssessmentQueryService assessmentQueryService = (AssessmentQueryService) propertiesHashMap.get("AssessmentQueryService");

        try
        {
            UserContent profile = (UserContent) req.getSession().getAttribute("sasamlProfile");
            List nonCheckedOutAssessments = new ArrayList();

            for (int x = 0; x < assessmentArray.length; x++)
            {
                String assessmentId = assessmentArray[x];
                if (assessmentQueryService.checkOutAssessment(userName, assessmentId, profile))
                {
                    auditTrailService.trackByPid("assessment", assessmentId, "OUT", userID1, userID1);
                    // decrement the count, decrement the page start number
                    listNavigator.setTotalRows(listNavigator.getTotalRows() - 1);
                    if (listNavigator.getStartRow() >= listNavigator.getTotalRows()) listNavigator.setStartRow(listNavigator.getTotalRows());
                }
                else
                {
                    nonCheckedOutAssessments.add(assessmentId);
                }
            }

            if (nonCheckedOutAssessments.size() > 0)
            {
                forward = "failure";
            }
            else
            {
                forward = "success";
                session.setAttribute("groupAction", "co");
            }
        }
        catch (ApplicationException e)
        {
            forward = "failure";
            throw new ApplicationException(this.bundle.getString("error.alert.getOwnerBeforeReassign.txt"), e);
        }
        return forward;
    }

    protected boolean doAlertActionWithAudit(String alertReqAction, String selectedAlerts, String routeToValue, HttpServletRequest req) throws ApplicationException
    {
        // The method stays true unless at least one alert operation reports false. An action other
        // than route, suppress or close changes nothing and returns true.
        boolean forward = true;

        HashMap propertiesHashMap = (HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");
        String[] alertsArray = StringUtil.split(selectedAlerts, ",");
        HttpSession session = req.getSession();
        String userID1 = (String)session.getAttribute("sasamlUser");    //who is associated to the client
        UserContent profile = (UserContent)session.getAttribute("sasamlProfile");

        AlertService alertService = (AlertService)propertiesHashMap.get("AlertService");
        AlertQueryService aqs = (AlertQueryService)propertiesHashMap.get("AlertQueryService");
        AuditTrailService auditTrailService = (AuditTrailService)propertiesHashMap.get("AuditTrailService");

        if (alertReqAction.equalsIgnoreCase("route"))
        {
            if (routeToValue != null && routeToValue.length() > 0)
            {
                String val = routeToValue.trim();
                // The first character of routeToValue picks the target kind and the rest is its
                // ID. For example, "U42" routes each alert to user 42, while any other prefix,
                // such as "G7", routes to group 7. An empty or null value skips routing entirely
                // and leaves userAction untouched.
                String id = val.substring(1);
                if (val.startsWith("U"))
                {
                    for (int x = 0; x < alertsArray.length; x++)
                    {
                        if (aqs.routeAlertToUser(id, alertsArray[x], profile))
                        {
                            // The RTE audit entry records the target ID where the suppress and
                            // close branches record the acting user or the reason.
                            auditTrailService.trackByPid(alertsArray[x], "RTE", val.substring(1), userID1);
                        }
                        else
                        {
                            forward = false;
                        }
                    }
                }
                else
                {
                    for (int x = 0; x < alertsArray.length; x++)
                    {
                        if (aqs.routeAlertToGroup(id, alertsArray[x], profile))
                        {
                            auditTrailService.trackByPid(alertsArray[x], "RTE", val.substring(1), userID1);
                        }
                        else
                        {
                            forward = false;
                        }
                    }
                }
                // make it the default condition again
                session.setAttribute("userAction", "ci");
            }
        }
        else if (alertReqAction.equalsIgnoreCase("suppress"))
        {
            ResourceBundle messages = null;
            String commentText = null;
            Date suppressUntilDate = null;

            // The request must carry suppressionRadio, or this throws NullPointerException. Any
            // value other than "suppUntil" means indefinite suppression.
            if ((req.getParameter("suppressionRadio")).equals("suppUntil"))
            {
                try
                {
                    // got to use parse here because unparseable will throw a ParseException
                    String reformattedDate = req.getParameter("suppressUntilDate");
                    DateFormat localFormat = DateFormat.getDateInstance(DateFormat.SHORT, req.getLocale());
                    // The date is parsed in the short date style of the request's locale. Any
                    // failure, including a missing parameter, becomes an ApplicationException that
                    // quotes the raw input.
                    suppressUntilDate = localFormat.parse(reformattedDate);
                }
                catch (Exception e)
                {
                    throw new ApplicationException(MessageFormat.format(this.bundle.getString("error.alert.errorParsingDate.txt"), req.getParameter("suppressUntilDate")));
                }
            }
            else
            {
                suppressUntilDate = ApplicationConstants.SUPPRESS_INDEFINITELY_DATE;
            }

            // Checked once before the loop, so a date that is not strictly in the future rejects
            // the whole request and no alert is changed.
            if (!suppressUntilDate.after(new Date()))
            {
                throw new ApplicationException( this.bundle.getString("actions.suppressUntil.invalid.date.txt"));
            }

            messages = ResourceBundle.getBundle("ApplicationResources");
            commentText = req.getParameter("text");
            // A missing or blank comment is replaced by the bundle's default explanation text, so
            // every suppressed alert gets a saved comment.
            if ((commentText == null) || (commentText.trim().length() == 0))
            {
                commentText = messages.getString("comment.suppressing.no.explanation.txt");
            }
            for (int x = 0; x < alertsArray.length; x++)
            {
                AlertCommentContent acc = new AlertCommentContent();
                acc.setAlertId(alertsArray[x]);
                acc.setText(commentText.trim());
                acc.setUserID(userID1);

                // After a successful suppress, an alert not yet opened is first marked opened and
                // audited as OPE. Only then is SUP recorded and the comment saved, which keeps the
                // audit order open-then-suppress. A failed suppress saves neither audit entries
                // nor comment.
                if (alertService.suppressAlert(suppressUntilDate, alertsArray[x], profile))
                {
                    if (!alertService.getAlertOpened(alertsArray[x]))
                    {
                        alertService.setAlertOpened(alertsArray[x]);
                        auditTrailService.trackByPid(alertsArray[x], "OPE", userID1, userID1);
                    }
                    auditTrailService.trackByPid(alertsArray[x], "SUP", userID1, userID1);
                    alertService.saveComment(acc);
                }
                else
                {
                    forward = false;
                }
            }
            // make it the default condition again
            session.setAttribute("userAction", "ci");
        }
        else if (alertReqAction.equalsIgnoreCase("close"))
        {
            // One reason applies to every selected alert and is stored in the CLS audit entry.
            // Unopened alerts are marked opened and audited as OPE before the close is recorded.
            String reason = req.getParameter("reasonDesc"); // only one
            for (int x = 0; x < alertsArray.length; x++)
            {
                if (alertService.closeAlertByAlertID(alertsArray[x], profile))
                {
                    if (!alertService.getAlertOpened(alertsArray[x]))
                    {
                        alertService.setAlertOpened(alertsArray[x]);
                        auditTrailService.trackByPid(alertsArray[x], "OPE", userID1, userID1);
                    }
                    auditTrailService.trackByPid(alertsArray[x], "CLS", reason, userID1);
                }
                else
                {
                    forward = false;
                }
            }
            // make it the default condition again
            session.setAttribute("userAction", "ci");
        }
        // True means every alert in the chosen action succeeded; successful changes are kept even
        // when the result is false.
        return forward;
    }
}
