/*
 * Deletes a SAR, writes a "DSR" audit entry for it, and returns to the alert page through the
 * "success" forward.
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
 * 
 * 1. Executes the delete Sar event 
 * 
 */

public final class DeleteSARAction extends Action 
{
    // Action Execute
    public ActionForward execute(ActionMapping mapping, 
                                 ActionForm form,
                                 HttpServletRequest request, 
                                 HttpServletResponse response) throws ApplicationException
    {
	
        String alertId = request.getParameter("alertId");
        String sarId =request.getParameter("sarId");

        // Access Services
         HashMap properties =(HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");        
         SARService sarService = (SARService)properties.get("SARService");
        
         // set the AuditTrailService
		AuditTrailService auditTrailService = (AuditTrailService)properties.get("AuditTrailService");
		String userId = (String)request.getSession().getAttribute("sasamlUser");
		
		// Deletion happens before the audit call, so the alert lookup on the next line runs
		// against a SAR that has already been deleted.
		sarService.deleteSAR(sarId,userId);
		
		// The audit entry uses the alert id looked up from the SAR id, not the alertId request
		// parameter.
		auditTrailService.track(sarService.getAlertIdFromSARId(sarId),"DSR",sarId,userId);

		// The alertId parameter is copied into an attribute so the page reached through "success"
		// can find it.
		request.setAttribute("alertId",alertId);
		return (mapping.findForward("success"));

        
    }

}
