/*
 * Prepares the attachments page for either an alert or a risk assessment, chosen by whether an
 * alert id comes from the request parameter or attribute. Each branch loads the item's list
 * content, then marks the item opened and writes an "OPE" audit entry when a "user" query opens it
 * for the first time. It then fetches attachment info with the session profile and sets the modify
 * flag. Editing is allowed only when the session user owns the item and its trimmed status is
 * "ACT". The list, its size and the item go into request attributes, and the forward is always
 * "success".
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

public class AlertDocumentsAction extends Action {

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

		// Both values come from the session: the id for the ownership check and the name for the
		// audit entries.
		String userId = (String)session.getAttribute("currentUserId");
		String userName = (String)session.getAttribute("sasamlUser");


		String alertId = request.getParameter("alertId");
		if (alertId == null) {
			// Falling back to the request attribute lets a forwarding action supply the id.
			alertId = (String) request.getAttribute("alertId");
		}
		if (alertId != null) {
			AlertService alertService = (AlertService)(alnProperties.get("AlertService"));

			String queryType = request.getParameter("queryType");

			AlertListContent ac = alertService.getAlertListContent(alertId);

			// The opened flag and the audit entry change only on the first "user" query, and this
			// happens before the attachments are read.
			if (!alertService.getAlertOpened(alertId)) {
				if ("user".equalsIgnoreCase(queryType)) {
					alertService.setAlertOpened(alertId);
					auditTrailService.trackByPid(alertId, "OPE", userName, userName);
				}
			}

			//Retrieve alert attachments
			UserContent currentProfile = (UserContent)session.getAttribute("sasamlProfile");
			// The session profile is passed along with the id when attachment info is fetched.
			ArrayList list=alertService.getAttachmentsInfo(alertId, currentProfile);

			String status = ac.getStatus().trim();
			// Example: owner "u1", status "ACT" and session id "u1" give "true"; a null or empty
			// session id always gives "false".
			if ((userId!=null && userId.length()>0) && userId.equals(ac.getUserId()) && status.equals("ACT")) {
				request.setAttribute("modify", "true");
			} else {
				request.setAttribute("modify", "false");
			}
			request.setAttribute("ac", ac);
			// The document count is stored as a String next to the list.
			request.setAttribute("documentCount", String.valueOf(list.size()));
			request.setAttribute("documents", list);
		} else {

			RiskAssessmentService riskAssessmentService = (RiskAssessmentService)(alnProperties.get("RiskAssessmentService"));

			// In the assessment branch the alertId variable holds the assessment id, taken from
			// the parameter or else the request attribute.
			alertId = request.getParameter("assessmentId");
			if (alertId == null) {
				alertId = (String) request.getAttribute("assessmentId");
			}
			String queryType = request.getParameter("queryType");
		    
			al = riskAssessmentService.getAssessmentListContent(alertId);
		    
			if (!riskAssessmentService.getAssessmentOpened(alertId)) {
				if ("user".equalsIgnoreCase(queryType)) {
					riskAssessmentService.setAssessmentOpened(alertId);
					// The assessment audit call passes the extra "assessment" argument before the
					// id.
					auditTrailService.trackByPid("assessment", alertId, "OPE", userName, userName);
				}
			}
    	    
			//Retrieve assessment attachments
			UserContent currentProfile = (UserContent)session.getAttribute("sasamlProfile");
			ArrayList list=riskAssessmentService.getAttachmentsInfo(alertId, currentProfile);

			String status = al.getStatus().trim();
			// Same ownership and "ACT" rule as the alert branch.
			if ((userId!=null && userId.length()>0) && userId.equals(al.getUserId()) && status.equals("ACT")) {
				request.setAttribute("modify", "true");
			} else {
				request.setAttribute("modify", "false");
			}
			request.setAttribute("ac", al);
					
			request.setAttribute("documentCount", String.valueOf(list.size()));
			request.setAttribute("documents", list);

			// itemType is set only for assessments, so the page can tell the two item kinds apart.
			request.setAttribute("itemType", "assessment");

			forward = "success";

		}

		return(mapping.findForward(forward));

	}

}
