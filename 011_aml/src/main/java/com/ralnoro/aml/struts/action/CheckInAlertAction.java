package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.AlertQueryService;
import com.ralnoro.aml.service.AssessmentQueryService;
import com.ralnoro.aml.service.AuditTrailService;
import com.ralnoro.aml.util.ListNavigator;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

//=========================================================
// Class Name	: 	CheckInAlertAction
//
// Package Name	: 	com.ralnoro.aml.struts.action
//
// Description	: 	Action class to check in alert or assessment.
//	
//=========================================================

public class CheckInAlertAction extends Action {

	/**
	 * Checks in one alert when an alertId parameter is present, otherwise the assessment named by
	 * assessmentId, and forwards to "success" or "failure".
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws ApplicationException {
		String forward = null;
		try {
			HttpSession session = request.getSession();
			UserContent uc = (UserContent) session
					.getAttribute("sasamlProfile");
			String userName = (String) session.getAttribute("sasamlUser");
			String alertId = request.getParameter("alertId");
			HashMap props = (HashMap) super.getServlet().getServletContext()
					.getAttribute("sasaml.properties");
			// Only the absence of alertId selects the assessment path. An empty alertId still
			// counts as an alert.
			if (null != alertId) {
				// get the alert services
				AlertQueryService alertQueryService = (AlertQueryService) props
						.get("AlertQueryService");
				AuditTrailService auditTrailService = (AuditTrailService) props
						.get("AuditTrailService");
				// get the ListNavigator for the users list
				ListNavigator ln = (ListNavigator) session
						.getAttribute("alnuser");

				// check in an alert
				boolean done = alertQueryService.checkInAlert(alertId, uc);
				if (done) {
					// The "CIN" audit entry is written only after the service reports a successful
					// check-in, so a refused check-in leaves no audit record.
					auditTrailService.trackByPid(alertId, "CIN", userName,
							userName);
					forward = "success";
					session.setAttribute("userAction", "ci");
					// as soon as we get one page, we need to decrement the
					// ListNavigator size by 1
					int totalRows = ln.getTotalRows();
					// The checked-in alert leaves the user's list, so the count drops by one (21
					// rows become 20). A ListNavigator must be in the session under "alnuser"
					// whenever check-in succeeds.
					totalRows = totalRows - 1;
					ln.setTotalRows(totalRows);
					// Now we need to deal with the startRow. If the startRow is
					// greater
					// than the number of rows now in the list, we need to
					// reset the startRow.
					int startRow = ln.getStartRow();

					// This keeps the start row from pointing past the shortened list: startRow 25
					// with 20 rows becomes 20.
					if (startRow >= totalRows) {
						ln.setStartRow(totalRows);
					}
				} else {
					forward = "failure";
				}
			} else {
				// We are dealing with assessment instead of alert
				String assmtId = request.getParameter("assessmentId");
				AssessmentQueryService assmtQueryService = (AssessmentQueryService) props
						.get("AssessmentQueryService");
				AuditTrailService auditTrailService = (AuditTrailService) props
						.get("AuditTrailService");
				ListNavigator ln = (ListNavigator) session
						.getAttribute("assessmentuser");
				boolean done = assmtQueryService.checkInAssessment(assmtId, uc);
				if (done) {
					// Assessment audit entries pass the "assessment" type as an extra first
					// argument; the alert call above has no type argument.
					auditTrailService.trackByPid("assessment", assmtId, "CIN",
							userName, userName);
					forward = "success";
					session.setAttribute("userAction", "ci");
					// as soon as we get one page, we need to decrement the
					// ListNavigator size by 1
					int totalRows = ln.getTotalRows();
					totalRows = totalRows - 1;
					ln.setTotalRows(totalRows);
					// Now we need to deal with the startRow. If the startRow is
					// greater
					// than the number of rows now in the list, we need to
					// reset the startRow.
					int startRow = ln.getStartRow();

					if (startRow >= totalRows) {
						ln.setStartRow(totalRows);
					}

				} else {
					forward = "failure";
				}

			}
		}

		catch (ApplicationException sae) {
			// Only ApplicationException is rewrapped with this message. Any other exception passes
			// through unchanged.
			throw new ApplicationException("Error in CheckIn Alert Action", sae);
		}
		return mapping.findForward(forward);
	}
}
