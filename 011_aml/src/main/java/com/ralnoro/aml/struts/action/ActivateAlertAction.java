/*
 * Reactivates one alert, or one assessment when no alertId is given, through the matching query
 * service from the servlet-context properties map. On success it records activate as the session's
 * groupAction and shrinks the session's ListNavigator for that status group by one row. It also
 * pulls startRow back if it now lies at or past the new total. The mapping's success or failure
 * forward is returned.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.AlertQueryService;
import com.ralnoro.aml.service.AssessmentQueryService;
import com.ralnoro.aml.util.ListNavigator;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *  Activates a single alert or assessment in the SAS Anti-Money Laundering framework
 * 
 */
public class ActivateAlertAction extends AbstractAlertAction {
	static Class activateAlertActionClass;
    
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws ApplicationException {

        // The logger is fetched on every call, but the class lookup is cached in the static field
        // after the first request.
        Logger _log = Logger.getLogger(activateAlertActionClass == null ? 
                activateAlertActionClass = classForName("com.ralnoro.aml.struts.action.ActivateAlertAction") : 
                    activateAlertActionClass);

		String forward = "";
		HttpSession session = request.getSession();
        UserContent up = (UserContent) request.getSession().getAttribute("sasamlProfile");
        HashMap propsMap = (HashMap) super.getServlet().getServletContext().getAttribute("sasaml.properties");

        String alertId = request.getParameter("alertId");
        if (alertId != null) {
            String alertStatus = request.getParameter("alertStatus");
            // The navigator is looked up by alngroup plus the current status, and it is used on
            // success, so it must already be in the session for that status.
            ListNavigator nav = (ListNavigator) session.getAttribute("alngroup" + alertStatus);
            AlertQueryService alnService = (AlertQueryService) propsMap.get("AlertQueryService");
            if (_log.isDebugEnabled()) {
                _log.debug ("Activate alert: " + alertId + ". Current status: " + alertStatus);
            }
            if (alnService.activateAlert(alertId, alertStatus, up)) {
                session.setAttribute("groupAction", "activate");
                forward = "success";
                // For example, with a total of 10 and start row 10, one activation leaves a total
                // of 9 and clamps the start to 9.
                nav.setTotalRows(nav.getTotalRows() - 1);
                if (nav.getStartRow() >= nav.getTotalRows()) {
                    nav.setStartRow(nav.getTotalRows());
                }
            } else {
                forward = "failure";
            }
        } else {
            // Without an alertId, assessmentId and assessmentStatus drive the same flow using the
            // assessmentgroup navigator key.
            String assessmentId = request.getParameter("assessmentId");
            String assessmentStatus = request.getParameter("assessmentStatus");
            ListNavigator nav = (ListNavigator) session.getAttribute("assessmentgroup" + assessmentStatus);
            AssessmentQueryService assService = (AssessmentQueryService) propsMap.get("AssessmentQueryService");
            if (_log.isDebugEnabled()) {
                _log.debug ("Activate alert: " + assessmentId + ". Current status: " + assessmentStatus);
            }
            if (assService.activateAssessment(assessmentId, assessmentStatus, up)) {
                session.setAttribute("groupAction", "activate");
                forward = "success";
                nav.setTotalRows(nav.getTotalRows() - 1);
                if (nav.getStartRow() >= nav.getTotalRows()) {
                    nav.setStartRow(nav.getTotalRows());
                }
            } else {
                forward = "failure";
            }
        }
		ActionForward fwd = mapping.findForward(forward);
		return fwd;
	}

    /** Looks up a class by name. */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
