/*
 * Prepares the email form for an alert or, when no alert id is given, a risk assessment. Each id
 * comes from a request parameter, falling back to a request attribute of the same name. The form
 * is allowed only when the session user owns the item and its trimmed status is "ACT". In that
 * case the item, the user's display name and a Struts transaction token are put in place, caching
 * is turned off and the forward is "success". Otherwise modify is "false" and the forward is
 * "failure". If neither id is present, nothing is set and the forward stays "success".
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.AlertContent;
import com.ralnoro.aml.content.RiskAssessmentContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.AlertService;
import com.ralnoro.aml.service.RiskAssessmentService;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AlertEmailAction extends Action {

	public ActionForward execute (ActionMapping mapping,
								  ActionForm form,
								  HttpServletRequest request,
								  HttpServletResponse response)
	throws ApplicationException  {

		String forward = "success";		
		//  Get the properties from app context
		HashMap alnProperties = (HashMap)
		super.getServlet().getServletContext().getAttribute(
				"sasaml.properties");

		String alertId = request.getParameter("alertId");
		String assessmentId = request.getParameter("assessmentId");

		if (alertId == null) {
			alertId = (String)request.getAttribute("alertId");
		}

		if (assessmentId == null) {
			assessmentId = (String)request.getAttribute("assessmentId");
		}

		// getSession(false) creates no session, so an existing session that holds "sasamlProfile"
		// is a precondition here.
		HttpSession session = request.getSession(false);
		UserContent currentUser = (UserContent) session.getAttribute("sasamlProfile");
		String displayName = currentUser.getDisplayName();
		String userId = (String)session.getAttribute("currentUserId");

		if (alertId != null) {
			AlertService alertService = (AlertService)(alnProperties.get("AlertService"));
			AlertContent alertContent = alertService.getAlertContent(alertId);

			String status = alertContent.getStatus().trim();
			// The ownership rule requires a non-empty session user id equal to the alert's owner,
			// and the trimmed status must be "ACT".
			if ((userId!=null && userId.length()>0) && userId.equals(alertContent.getUserId()) && status.equals("ACT")) {
				request.setAttribute("modify", "true");
				request.setAttribute("userName", displayName);
				request.setAttribute("ac", alertContent);
				// The three headers ask HTTP/1.1 and HTTP/1.0 clients and proxies not to cache the
				// form; Expires is set to a date in the past.
				response.setHeader("Cache-Control", "no-cache"); // HTTP 1.1
				response.setHeader("Pragma", "no-cache");        // HTTP 1.0
				response.setHeader("Expires", "Sat, 12 Jan 2002 12:12:12 GMT");   // Date in the past
				// saveToken stores a fresh transaction token in the session, so the submit action
				// can check it and catch a repeated submission.
				saveToken(request);
				forward = "success";
			} else {
				request.setAttribute("modify", "false");
				forward = "failure";
			}
		// if this is an Assessment Email
		} else if (assessmentId != null) {
			RiskAssessmentService riskAssessmentService = (RiskAssessmentService)(alnProperties.get("RiskAssessmentService"));
			RiskAssessmentContent riskAssessmentContent = riskAssessmentService.getRiskAssessmentContent(assessmentId);

			String status = riskAssessmentContent.getStatus().trim();
			// The assessment branch applies the same owner and "ACT" status rule.
			if ((userId!=null && userId.length()>0) && userId.equals(riskAssessmentContent.getUserId()) && status.equals("ACT")) {
				request.setAttribute("modify", "true");
				request.setAttribute("userName", displayName);
				request.setAttribute("ac", riskAssessmentContent);
				response.setHeader("Cache-Control", "no-cache"); // HTTP 1.1
				response.setHeader("Pragma", "no-cache");        // HTTP 1.0
				response.setHeader("Expires", "Sat, 12 Jan 2002 12:12:12 GMT");   // Date in the past
				// The assessment branch also gets its own token before the form is shown.
				saveToken(request);
				forward = "success";
			} else {
				request.setAttribute("modify", "false");
				forward = "failure";
			}

		}

		// The forward stays "success" when neither id was supplied.
		return(mapping.findForward(forward));

	}

}
