package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.AlertQueryService;
import com.ralnoro.aml.service.AssessmentQueryService;
import com.ralnoro.aml.service.AuditTrailService;
import com.ralnoro.aml.util.ListNavigator;

import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action class ForceCheckInAction invoked when the Supervisor forcefully
 * checks out an alert or assessment from its current owner.
 */
public class ForceCheckInAction extends AbstractAlertAction
{
    /**
     * This method is called from the Struts framework. It gets invoked
     * when the Supervisor selects "Force Check Out", which force checks out
     * the alert or assessment from the current owner.
     * @param mapping  The ActionMapping used to select this instance
     * @param actionForm  The ActionForm bean for this request (if any)
     * @param request  The HTTP request we are processing
     * @param response  The HTTP Response we are processing
     */
    public ActionForward execute(ActionMapping mapping,
        ActionForm actionForm, HttpServletRequest request,
        HttpServletResponse response) throws ApplicationException
    {
        // Get the session
        ListNavigator     listNav   = null;
        HttpSession       session    = request.getSession();
        // userId ("sasamlUser") is recorded in the audit trail. currentUserId ("currentUserId")
        // performs the check-out and is copied on the notification.
        String            userId     = (String) session.getAttribute("sasamlUser");

        // Get the property file
         HashMap            sasamlProps =
                (HashMap) super.getServlet().getServletContext().getAttribute("sasaml.properties");
        //Getting the alertId
        String            alertId = request.getParameter("alertId");
        String            currentOwnerId = request.getParameter("currentOwnerId");
        String            currentUserId  = (String) session.getAttribute("currentUserId");
        AuditTrailService auditTrailSvc =
                (AuditTrailService) sasamlProps.get("AuditTrailService");

        Properties configProps =
            (Properties) super.getServlet().getServletContext().getAttribute("sasaml.config");

        // sasaml.notification must be set whenever a check-out succeeds, because equalsIgnoreCase
        // is called on it directly.
        String            notificationHandler = configProps.getProperty("sasaml.notification");
        // Get the userid details stored in the session
        UserContent uc =
                (UserContent) request.getSession().getAttribute("sasamlProfile");
        String            forward    = null;

        // The presence of alertId selects the alert path. Otherwise the request is treated as an
        // assessment and assessmentId is read instead.
        if (alertId != null)  { // Its a request for an alert

            // Get the AlertQueryService from the HashMap
            AlertQueryService alertSvc =
                    (AlertQueryService) sasamlProps.get("AlertQueryService");

            // This is the active group queue navigator stored by GroupAlertListAction under
            // "alngroup" plus the status. It must already be in the session, because it is
            // dereferenced after a successful check-out.
            listNav =
                (ListNavigator) session.getAttribute("alngroupACT");

            try {
                // Forcefully check out the alert
                if (alertSvc.forceCheckOutAlert(currentUserId, alertId, currentOwnerId, uc) == true) {
                    // The audit entry and the navigator update happen only after the service
                    // reports success.
                    auditTrailSvc.trackByPid(alertId, "CIF", userId, userId);

                    // GroupAlertListAction reads "co" to keep the supervisor near the current page
                    // instead of returning to row 1.
                    session.setAttribute("groupAction", "co");
                    int totalRows = listNav.getTotalRows();
                    // The item has left the queue, so the total drops by one. The start row is
                    // then clamped to the new total. For example, a total of 21 and a start of 21
                    // become a total of 20 and a start of 20.
                    totalRows = totalRows - 1;
                    listNav.setTotalRows(totalRows);
                    if (listNav.getStartRow() >= listNav.getTotalRows()) {
                        listNav.setStartRow(listNav.getTotalRows());
                    }

                    // If the notification is not disabled, forward to notify
                    // page, else forward to success (default Behavior)
                    if (!notificationHandler.equalsIgnoreCase("disable")) {
                        // These session values carry the previous owner and the supervisor to the
                        // notify page.
                        session.setAttribute("sendToId", currentOwnerId);
                        session.setAttribute("copyToId", currentUserId);
                        session.setAttribute("alertId", alertId);

                        forward = "notify";
                    } else {
                        forward    = "success";
                    }
                } else {
                    // On a false result, nothing is audited and the navigator is left unchanged.
                    forward      = "failure";
                }
            } catch (ApplicationException e) {
                // The exception is rewrapped with this action's message and the original kept as
                // the cause.
                throw new ApplicationException("Error in ForceCheckInAction",
                                               e);
            }
        } //end if-alertid-exists
        else { // Else it is a request for an assessment
            String assessmentId = request.getParameter("assessmentId");

            // Get the Assessment Service from the HashMap
            AssessmentQueryService assessmentSvc =
                (AssessmentQueryService) sasamlProps.get("AssessmentQueryService");

            // The active assessment group navigator must already be in the session, for the same
            // reason as the alert branch.
            listNav =
                (ListNavigator) session.getAttribute("assessmentgroupACT");

            try {
                // Forcefully check out the assessment
                if (assessmentSvc.forceCheckOutAssessment(currentUserId, assessmentId, currentOwnerId, uc) == true) {
                    // Assessment audits use the overload that takes the item type first.
                    auditTrailSvc.trackByPid("assessment", assessmentId, "CIF", userId, userId);

                    session.setAttribute("groupAction", "co");
                    int totalRows = listNav.getTotalRows();
                    totalRows = totalRows - 1;
                    listNav.setTotalRows(totalRows);
                    if (listNav.getStartRow() >= listNav.getTotalRows()) {
                        listNav.setStartRow(listNav.getTotalRows());
                    }

                    // If the notification is not disabled, forward to notify
                    // page, else forward to success (default Behavior)
                    if (!notificationHandler.equalsIgnoreCase("disable")) {
                        session.setAttribute("sendToId", currentOwnerId);
                        session.setAttribute("copyToId", currentUserId);
                        session.setAttribute("assessmentId", assessmentId);

                        forward = "notify";
                    } else {
                        forward    = "success";
                    }
                } else {
                    forward      = "failure";
                }
            } catch (ApplicationException e) {
                throw new ApplicationException("Error in ForceCheckInAction",
                                               e);
            }
        }
        //Forward to respective page
        return mapping.findForward(forward);
    }
}
