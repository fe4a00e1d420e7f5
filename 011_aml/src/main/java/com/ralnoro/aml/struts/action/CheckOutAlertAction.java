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

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

//=========================================================
//Class Name    :   CheckOutAlertAction
//
//Package Name  :   com.ralnoro.aml.struts.action
//
//Description   :   This action class is invoked when a user Checks-Out
//one Alert or Assessments from Associated  Actions listing.
//
//=========================================================

public class CheckOutAlertAction extends AbstractAlertAction {
	/**
	 * Checks out one alert or assessment from the group listing. The prior owner is passed to the
	 * service along with the user's profile.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws ApplicationException {

		HttpSession session = request.getSession();
		// The prior owner id comes from the session, not from the request.
		String priorOwnerId = (String) session.getAttribute("currentUserId");
		HashMap props = (HashMap) super.getServlet().getServletContext()
				.getAttribute("sasaml.properties");

		// get the profile to use to check the alert out
		UserContent uc = (UserContent) request.getSession().getAttribute(
				"sasamlProfile");

		AuditTrailService auditTrailService = (AuditTrailService) props
				.get("AuditTrailService");

		String forward = null;
		String userName = (String) session.getAttribute("sasamlUser");

		String alertId = request.getParameter("alertId");
		// The presence of alertId selects the alert path. Otherwise assessmentId is used.
		if (null != alertId) {

			ListNavigator lng = (ListNavigator) session
					.getAttribute("alngroupACT");

			// get the alert query service
			AlertQueryService alertQueryService = (AlertQueryService) props
					.get("AlertQueryService");

			// see whether we could find an alert to check out
			boolean done = alertQueryService.checkOutAlert(priorOwnerId,
					alertId, uc);
			if (done) {
				// The "OUT" audit entry is written only when the checkout succeeded.
				auditTrailService.trackByPid(alertId, "OUT", userName, userName);
				forward = "success";
				// set this to specify the checkout action
				session.setAttribute("groupAction", "co");

				// as soon as we get one page, we need to decrement the
				// ListNavigator size by 1
				int totalRows = lng.getTotalRows();
				// The checked-out item leaves the group list ("alngroupACT"), so its row count
				// drops by one.
				totalRows = totalRows - 1;
				lng.setTotalRows(totalRows);

				// Now we need to deal with the startRow. If the startRow is
				// greater
				// than the number of rows now in the list, we need to reset the
				// startRow.
				int startRow = lng.getStartRow();

				// Clamps the start row to the new count: startRow 8 with 8 rows left stays 8, and
				// 12 becomes 8.
				if (startRow >= totalRows) {
					lng.setStartRow(totalRows);
				}
			} else {
				forward = "failure";
			}
		} else {
			String assessmentId = request.getParameter("assessmentId");
			ListNavigator lng = (ListNavigator) session
					.getAttribute("assessmentgroupACT");

			// get the assessment query service
			AssessmentQueryService assessmentQueryService = (AssessmentQueryService) props
					.get("AssessmentQueryService");

			// see whether we could find an assessment to check out
			boolean done = assessmentQueryService.checkOutAssessment(
					priorOwnerId, assessmentId, uc);
			if (done) {
				auditTrailService.trackByPid("assessment", assessmentId, "OUT", userName, userName);
				forward = "success";
				// set this to specify the checkout action
				session.setAttribute("groupAction", "co");

				// as soon as we get one page, we need to decrement the
				// ListNavigator size by 1
				int totalRows = lng.getTotalRows();
				totalRows = totalRows - 1;
				lng.setTotalRows(totalRows);
				int startRow = lng.getStartRow();

				if (startRow >= totalRows) {
					lng.setStartRow(totalRows);
				}
			} else {
				forward = "failure";
			}

		}
		return mapping.findForward(forward);
	}
}
