/*
 * Creates a new SAR from the validated form. Institution, branch, type, alert and activity code
 * come from CreateSARForm, the user comes from the session, and the services come from the shared
 * "sasaml.properties" map. The new id is recorded in the audit trail under code "CSR" and passed
 * on as the "sarId" request attribute, and control always goes to the "success" forward.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.service.AuditTrailService;
import com.ralnoro.aml.service.SARService;
import com.ralnoro.aml.struts.form.CreateSARForm;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Description:	 
 * This is Struts Action Class for New SAR. 
 * After the SAR has been checked for validation
 * the SAR is created.
 *  
 */
public class CreateSARAction extends Action {

	// Action Execute
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws ApplicationException {

		// Forward control to the success input page by default
		String forward = "success";
		// Access Services
		HashMap properties = (HashMap) super.getServlet()
				.getServletContext().getAttribute(
						"sasaml.properties");
		SARService sarService = (SARService) properties
				.get("SARService");
		// set the AuditTrailService
		AuditTrailService auditTrailService = (AuditTrailService) properties
				.get("AuditTrailService");
		// Populate form
		CreateSARForm createSARForm = (CreateSARForm) form;
		String user = (String) request.getSession().getAttribute(
				"sasamlUser");
		int institution = createSARForm.getInstitutionId();
		int branch = createSARForm.getBranchId();
		String sarType = createSARForm.getSarType();
		String alertId = createSARForm.getAlertId();
		String activityCode = createSARForm.getActivityCode();
		

		// Create the SAR and get the ID generated
		String sarId = sarService.createSAR(alertId, sarType, institution,
				branch, user,"0", request, activityCode);

                // The audit entry and the request attribute both use whatever id the service
                // returned. Unlike CreateLSTRAction, there is no check for a "0" result here.
                auditTrailService.track(alertId,"CSR",sarId,user);
                request.setAttribute("sarId",sarId);
		return (mapping.findForward(forward));
	}


}
