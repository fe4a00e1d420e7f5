/*
 * Prepares the comments page for either an alert or a risk assessment. When an alert id arrives as
 * a request parameter or attribute, the alert branch runs; otherwise the assessment branch runs,
 * using the assessment id. Each branch loads the item's list content and its comments, and records
 * the first open by a "user" query with an "OPE" audit entry. The page may edit only when the
 * logged-in user owns the item and its trimmed status is "ACT". Results go into request
 * attributes, and the forward is always "success".
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.AlertListContent;
import com.ralnoro.aml.content.AssessmentListContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.AlertService;
import com.ralnoro.aml.service.AuditTrailService;
import com.ralnoro.aml.service.RiskAssessmentService;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AlertCommentsAction extends Action {

	public ActionForward execute (ActionMapping mapping, 
								  ActionForm form, 
								  HttpServletRequest request, 
								  HttpServletResponse response)
	throws ApplicationException{
		String forward = "success";
		AssessmentListContent al;
		//  Get the properties from app context
		HashMap alnProperties = (HashMap)
		super.getServlet().getServletContext().getAttribute(
				"sasaml.properties");
		//  Retrieve the session and create a service
		HttpSession session = request.getSession();

		AuditTrailService auditTrailService = (AuditTrailService)(alnProperties.get("AuditTrailService"));

		// The user id is compared with the item's owner, and the user name is written to the audit
		// trail.
		String userId = (String)session.getAttribute("currentUserId");
		String userName = (String)session.getAttribute("sasamlUser");

		String queryType = request.getParameter("queryType");
		UserContent currentProfile = (UserContent)request.getSession().getAttribute("sasamlProfile"); 
		String alertId = request.getParameter("alertId");
		// The request attribute is a fallback, which lets another action that forwards here pass
		// the id without a parameter.
		if (alertId == null) {
			alertId = (String) request.getAttribute("alertId");
		}
		if (alertId != null) {
			AlertService alertService = (AlertService)(alnProperties.get("AlertService"));
			AlertListContent ac = alertService.getAlertListContent(alertId);
			//Retrieve alert comments
			ArrayList list=alertService.getComments(alertId, "ALT",
					currentProfile);

			// The opened check comes first, so the flag is set and the audit entry written only
			// once, and only for "user" queries.
			if (!alertService.getAlertOpened(alertId)) {
				if ("user".equalsIgnoreCase(queryType)) {
					alertService.setAlertOpened(alertId);
					auditTrailService.trackByPid(alertId, "OPE", userName, userName);
				}
			}

			String status = ac.getStatus().trim();
			// Example: userId "u1", owner "u1" and status "ACT " give "true" after the trim; an
			// empty or missing userId always gives "false".
			if ((userId!=null && userId.length()>0) && userId.equals(ac.getUserId()) && status.equals("ACT")) {
				request.setAttribute("modify", "true");
			} else {
				request.setAttribute("modify", "false");
			}
			request.setAttribute("ac", ac);
			// The count is stored as a String.
			request.setAttribute("commentCount", String.valueOf(list.size()));
			request.setAttribute("comments", list);
		} else {

			// The assessment id reuses alertId, and the branch expects that one of the two sources
			// supplies it.
			alertId = request.getParameter("assessmentId");
			if (alertId == null) {
				alertId = (String) request.getAttribute("assessmentId");
			}
			//Retrieve assessment comments
			RiskAssessmentService riskAssessmentService = (RiskAssessmentService)(alnProperties.get("RiskAssessmentService"));
			al = riskAssessmentService.getAssessmentListContent(alertId);
			// "ASM" is the comment entity type for assessments, matching "ALT" in the alert
			// branch.
			ArrayList list=riskAssessmentService.getComments(alertId, "ASM", // comment "entity type"
					currentProfile);



			if (!riskAssessmentService.getAssessmentOpened(alertId)) {
				if ("user".equalsIgnoreCase(queryType)) {
					riskAssessmentService.setAssessmentOpened(alertId);
					// This overload takes an extra "assessment" argument ahead of the id; the
					// alert branch uses the shorter form.
					auditTrailService.trackByPid("assessment",alertId, "OPE", userName, userName);
				}
			}

			String status = al.getStatus().trim();
			if ((userId!=null && userId.length()>0) && userId.equals(al.getUserId()) && status.equals("ACT")) {
				request.setAttribute("modify", "true");
			} else {
				request.setAttribute("modify", "false");
			}
			request.setAttribute("ac", al);
			request.setAttribute("commentCount", String.valueOf(list.size()));
			request.setAttribute("comments", list);

			// Only the assessment branch sets itemType, so the page treats a missing value as an
			// alert.
			request.setAttribute("itemType", "assessment");

			forward = "success";
		}

		return(mapping.findForward(forward));
	}

}
