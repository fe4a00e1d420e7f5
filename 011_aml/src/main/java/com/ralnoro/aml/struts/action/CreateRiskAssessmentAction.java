/*
 * Builds a manual risk assessment for a party from the creation form and passes it to
 * RiskAssessmentService. Each request first loads reason values into the session and form, and
 * risk classification values into the session, so the page can render both. A cancelled submit
 * only resets the form. The key the service returns decides the result: either a success message
 * with a cleared form, or that key shown under userMessage plus an asterisk entry.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.ManualAssessmentContent;
import com.ralnoro.aml.service.ApplicationFormattingService;
import com.ralnoro.aml.service.AuditTrailService;
import com.ralnoro.aml.service.RiskAssessmentService;
import com.ralnoro.aml.struts.form.CreateRiskAssessmentForm;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

//=========================================================
// Class Name    :  CreateRiskAssessmentAction
// 
// Package Name  :  com.ralnoro.aml.struts.action
// 
// Description   :  The CreateRiskAssessmentAction is called from the Manual 
// Risk Assessment creation JSP.
// =========================================================

public class CreateRiskAssessmentAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws ApplicationException {

		// The forward is fixed, as on the alert page; the outcome reaches the page through the
		// success attribute or the saved errors.
		String forward = "success";
		ActionErrors errors = new ActionErrors();
		this.getResources(request);

		// Extract attributes and parameters we will need
		CreateRiskAssessmentForm cAssessment = (CreateRiskAssessmentForm) form;
		HttpSession session = request.getSession();
		HashMap props = (HashMap) super.getServlet().getServletContext()
				.getAttribute("sasaml.properties");
		ApplicationFormattingService afMgr = (ApplicationFormattingService) props
				.get("ApplicationFormattingService");
		AuditTrailService auditTrailService = (AuditTrailService) props
				.get("AuditTrailService");

		ArrayList assessmentReasons = afMgr
				.getTypeValues("ASS MANUAL REASON");
		session.setAttribute("assessmentReasons", assessmentReasons);
		if (cAssessment != null)
			cAssessment.setAssessmentReasons(assessmentReasons);

		// Risk values go only to the session, unlike the reasons, which are also copied onto the
		// form.
		ArrayList riskValues = afMgr
				.getTypeValues("RISK CLASSIFICATN");

		session.setAttribute("riskValues", riskValues);

		// check to see if user cancelled
		if (isCancelled(request)) {
			// reset the form
			cAssessment.reset(mapping, request);
		} else if (cAssessment != null) {
			// The party natural key typed on the form becomes the assessment's party number.
			String partyId = cAssessment.getPartyNaturalKey();

			ManualAssessmentContent ma = new ManualAssessmentContent();
			// get the user and date info
			Date dt = new Date();
			String defaultDate = new java.sql.Date(dt.getTime()).toString();
			String userName = (String) session.getAttribute("sasamlUser");

			ma.setProposedRiskClassification(cAssessment
					.getRiskClassification());
			ma.setComment(cAssessment.getAssessmentDescription());
			ma.setPartyNumber(partyId);
			ma.setCreateUser(userName);
			ma
					.setUserId((String) session
							.getAttribute("currentUserId"));
			ma.setGroupId("-1");
			// The create date is today's date as yyyy-mm-dd text from java.sql.Date.
			ma.setCreateDate(defaultDate);
			ma.setAssessmentReason(cAssessment.getAssessmentReason());
	            
            RiskAssessmentService as 
            = (RiskAssessmentService)props.get("RiskAssessmentService"); 
            
            String errorMessageResourceKey = null;
            if(errorMessageResourceKey == null){
                // createAssessment returns null or a message resource key, and no date or score
                // parsing happens before it, unlike on the alert page.
                errorMessageResourceKey = as.createAssessment(ma);
            }
            // Four keys count as errors, among them the existing-assessment key. A null return or
            // any other key lands in the success branch, for example, and that key is passed to
            // the page under success.
            if(!(errorMessageResourceKey != null && 
            		(errorMessageResourceKey.equalsIgnoreCase("create.assessment.error.field.invalid.key.txt") ||
                     errorMessageResourceKey.equalsIgnoreCase("create.alert.error.invalid.alertId.txt") ||
                     errorMessageResourceKey.equalsIgnoreCase("create.alert.error.invalid.date.txt") ||
            		errorMessageResourceKey.equalsIgnoreCase("create.assessment.error.existingAssessment.txt")
            		))){
            	request.setAttribute("success", errorMessageResourceKey);
                cAssessment.reset(mapping, request);
            } else {
            	// The returned key itself is the message shown, and the second entry is stored
            	// under entityAsterisk for the page.
            	errors.add("userMessage", new ActionError(errorMessageResourceKey));
            	errors.add("entityAsterisk", new ActionError("create.alert.error.asterisk.txt"));
            }
			// saveErrors runs in both branches; when no errors were added it clears the request's
			// errors attribute.
			saveErrors(request, errors);
		}

		return mapping.findForward(forward);
	}

}
