/*
 * Creates an LSTR for an alert and records it in the audit trail under code "CSR". The alert id
 * and type come from request attributes set earlier in the chain, the activity code comes from a
 * request parameter, and the user comes from the session. On success the new id is stored as the
 * "sarId" request attribute for the next page.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.service.AuditTrailService;
import com.ralnoro.aml.service.SARService;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Description:	 
 * This is Struts Action Class for New LSTR. 
 * After the LSTR has been checked for validation
 * the LSTR is created.
 *  
 */


public class CreateLSTRAction extends Action{

	// Action Execute
	public ActionForward execute(ActionMapping mapping, 
								 ActionForm form,
								 HttpServletRequest request, 
								 HttpServletResponse response) throws ApplicationException
	{
		
		String userId = (String) request.getSession().getAttribute("sasamlUser");
		
		String alertId =(String) request.getAttribute("alertId");
		String sarType =(String) request.getAttribute("sarType");
		String activityCode = request.getParameter("activityCode");
		
		HashMap properties =(HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");		
		SARService sarService = (SARService)properties.get("SARService");
		
		// Create the SAR and get the ID generated
		String sarId = sarService.createLSTR(alertId, sarType, userId, activityCode);
		// The service returns "0" when no report was created. That case goes to the "failure"
		// forward before any audit entry is written.
		if(sarId.equalsIgnoreCase("0"))
			 return mapping.findForward("failure");
		
		
		
		 // set the AuditTrailService
		AuditTrailService auditTrailService = (AuditTrailService)properties.get("AuditTrailService");
     
		// do audit tracking
		auditTrailService.track(alertId,"CSR",sarId,userId);
		
		// EditLSTRAction reads sarId from this attribute when no request parameter carries it.
		request.setAttribute("sarId",sarId);
		
		String forward = "success"; 
		return mapping.findForward(forward);
	}
	
	
		
	

}
