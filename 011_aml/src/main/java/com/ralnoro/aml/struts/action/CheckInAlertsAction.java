package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.AlertQueryService;
import com.ralnoro.aml.service.AssessmentQueryService;
import com.ralnoro.aml.service.AuditTrailService;
import com.ralnoro.aml.util.ListNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

//=========================================================
//Class Name    :   CheckInAlertsAction
//
//Package Name  :   com.ralnoro.aml.struts.action
//
//Description   :   Action class associated with multiple check-in of alerts.
//
//=========================================================

public class CheckInAlertsAction extends AbstractAlertAction {
	/**
	 * Checks in every id from alertIds or, when that parameter is absent, from assessmentIds. An
	 * id the service refuses does not stop the loop; refused ids are collected and reported
	 * together.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws ApplicationException {
		String forward = null;
		List failures = new ArrayList();

		HttpSession session = request.getSession();

		// get the profile to use to check the alerts in
		UserContent uc = (UserContent) session.getAttribute("sasamlProfile");
		String userName = (String) session.getAttribute("sasamlUser");
		HashMap props = (HashMap) super.getServlet().getServletContext()
				.getAttribute("sasaml.properties");
		String priorOwnerId = request.getParameter("currentOwnerId");
		// Get the AuditTrailService used for the entire set
		AuditTrailService auditTrailService = (AuditTrailService) props
				.get("AuditTrailService");

		String[] alertIds = request.getParameterValues("alertIds");

		// When alertIds is missing, assessmentIds is used if present.
		if (null != alertIds) {
			ListNavigator lng = (ListNavigator) session.getAttribute("alnuser");
			AlertQueryService alertQueryService = (AlertQueryService) props
					.get("AlertQueryService");
			for (int i = 0; i < alertIds.length; i++) {
	
				String alertId = alertIds[i];
	
				try {
					// see whether we could check the alert in
					boolean done = alertQueryService.checkInAlert(alertId, uc);
					if (done) {
						// The audit entry and the list adjustment happen once per successful id,
						// so checking in 3 ids from a 10-row list leaves 7.
						auditTrailService.trackByPid(alertId, "CIN", userName, userName);
						session.setAttribute("userAction", "ci");
						// as soon as we get one page, we need to decrement the
						// ListNavigator size by 1
						int totalRows = lng.getTotalRows();
						totalRows = totalRows - 1;
						lng.setTotalRows(totalRows);
						// Now we need to deal with the startRow. If the startRow is
						// greater
						// than the number of rows now in the list, we need to reset
						// the startRow.
						int startRow = lng.getStartRow();
	
						// Keeps the start row inside the shrinking list after each removal, not
						// only after the last one.
						if (startRow >= totalRows) {
							lng.setStartRow(totalRows);
						}
					} else {
						// A refusal is not an error. It is only recorded, and the remaining ids
						// are still processed.
						failures.add(alertId);
					}
				} catch (ApplicationException sae) {
					// An exception stops the loop. Ids already checked in stay checked in with
					// their audit entries, and no failure list is stored.
					throw new ApplicationException(
							"Error in CheckIn Alert Action", sae);
				}
			}
			if (failures.size() > 0) {
				// there were failures, we return the list

				forward = "failure";
				// The "failures" attribute holds the refused ids joined as text, for example "A12,
				// A15".
				session.setAttribute("failures", getFailureList(failures));
			} else {
				// all successes
				forward = "success";
			}
		} else {
			// we are dealing with assessments
			ListNavigator lng = (ListNavigator) session
					.getAttribute("assessmentuser");
			String[] assessmentIds = request.getParameterValues("assessmentIds");
			AssessmentQueryService assmntQueryService = (AssessmentQueryService) props
					.get("AssessmentQueryService");
			for (int i = 0; assessmentIds != null && i < assessmentIds.length; i++) {
				String assmntId = assessmentIds[i];
				try {
					// see whether we could check the assessment in
					boolean done = assmntQueryService.checkInAssessment(
							assmntId, uc);
					if (done) {
						auditTrailService.trackByPid("assessment", assmntId, "CIN", userName, userName);
						session.setAttribute("userAction", "ci");
						// as soon as we get one page, we need to decrement the
						// ListNavigator size by 1
						int totalRows = lng.getTotalRows();
						totalRows = totalRows - 1;
						lng.setTotalRows(totalRows);
						// Now we need to deal with the startRow. If the startRow is
						// greater
						// than the number of rows now in the list, we need to reset
						// the startRow.
						int startRow = lng.getStartRow();
	
						if (startRow >= totalRows) {
							lng.setStartRow(totalRows);
						}
					} else {
						failures.add(assmntId);
					}
				} catch (ApplicationException sae) {
					throw new ApplicationException(
							"Error in CheckIn Assessment Action", sae);
				}
			}
			if (failures.size() > 0) {
				// there were failures, we return the list
				forward = "failure";
				session.setAttribute("failures", getFailureList(failures));
			} else {
				// all successes
				forward = "success";
			}
		}

		return mapping.findForward(forward);
	}

	/**
	 * Joins the ids in input order with ", " between them and no trailing separator: ["12", "15"]
	 * gives "12, 15".
	 */
	private Object getFailureList(List failures) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < failures.size(); i++) {
			if (i > 0) {
				result.append(", ");
			}
			result.append(failures.get(i));
		}
		return result.toString();
	}
}
