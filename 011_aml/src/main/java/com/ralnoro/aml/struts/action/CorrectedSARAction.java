/*
 * Creates a new SAR as a correction of an existing one. It reads the original's type and activity
 * code, creates the new report under the institution, branch and alert from the submitted form,
 * and records the creation in the audit trail. It then links the new report back to the original
 * with a correction marker, copies the original's additional names, and forwards to the form page
 * for its type. Services come from the shared "sasaml.properties" map in the servlet context, and
 * the acting user comes from the "sasamlUser" session attribute.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.SARContent;
import com.ralnoro.aml.content.SARNameContent;
import com.ralnoro.aml.service.AuditTrailService;
import com.ralnoro.aml.service.SARService;
import com.ralnoro.aml.struts.form.CreateSARForm;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Description:
 * Creates a corrected SAR - Suspicious Activity Report - 
 * linked to the original SAR
 * 
 */
public class CorrectedSARAction extends Action
{
    /**
     * Execute
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        
    	throws ApplicationException
    {
        // The original SAR id is taken from the request parameter first and falls back to a
        // request attribute, so this works both from a link and when another action forwards here.
        // With neither present an ApplicationException stops processing before any service is
        // touched.
        String sarId = request.getParameter("sarId");
        if (sarId == null)
        {
            sarId = (String) request.getAttribute("sarId");
            if (sarId == null)
            {
                throw new ApplicationException("\nCorrectedSARAction: No SAR ID provided. \n");
            }
        }
         
        HashMap properties =(HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");       
        SARService sarService = (SARService)properties.get("SARService");
        // set the AuditTrailService
        AuditTrailService auditTrailService = (AuditTrailService)properties.get("AuditTrailService");
    
        // Type and activity code come from the original SAR rather than the form, so the
        // correction keeps the original's classification.
        SARContent sarContent = sarService.getSARContent(sarId);
        String sarType = sarContent.getSarType();
        String activityCode = sarContent.getActivityCode();
        
        CreateSARForm sarForm = (CreateSARForm)form;
        String user = (String)request.getSession().getAttribute("sasamlUser");
        int institutionId = sarForm.getInstitutionId();
        int branchId = sarForm.getBranchId();
        String alertId = sarForm.getAlertId();
        // The original id is passed as the second-to-last id argument, which ties creation to the
        // report being corrected; CreateSARAction passes "0" in the same position for a fresh
        // report.
        String newSarId = sarService.createSAR(alertId, sarType, institutionId, branchId, user, sarId, request, activityCode);
        
        StringBuffer result = new StringBuffer();
        result.append("Original ID=");
        result.append(sarId);
        result.append(", New ID=");
        result.append(newSarId); 
        
        // do audit tracking
        auditTrailService.track(alertId, "MSR", newSarId, user);
    
       // attach to sar relationship
        sarContent.setSarId(newSarId);
        // The loaded content object is reused rather than copied. Its id is overwritten with the
        // new id, and the original id and correction flag "X" are set before linking. The same
        // object is later placed in the request as "SARContent" for the display page.
        sarContent.setOriginalSarId(sarId);
        sarContent.setCorrection("X");
        sarService.linkSARs(sarContent, user, request);
       
        // Copy the additional names of the original SAR to the new SAR
        ArrayList sarNames = sarService.getSARNames(sarId);
        SARNameContent namesContent;
        for (int i = 0; i < sarNames.size(); i++)
        {
            namesContent = new SARNameContent();
            namesContent = (SARNameContent)sarNames.get(i);
        
            // Only names from index 1 onward are added to the new SAR, and the entry at index 0 is
            // never copied here. For example, with three names, entries 1 and 2 are added.
            if (i > 0)
            {
                sarService.addSingleName(namesContent, newSarId, request);
            } 
        }          

        request.setAttribute("sarId", newSarId);
        request.setAttribute("SARContent",sarContent);
        String forward = null;
        String sarTypeValue = sarContent.getSarType();
        if (sarTypeValue != null)
            

        { 
            // The type is trimmed before comparing. Only BR and BK map to a page, so any other
            // type or a null type leaves forward null and raises an ApplicationException.
            if (sarTypeValue.trim().equals("BR"))
                 forward = "displayFinCENForm";
            else if (sarTypeValue.trim().equals("BK"))
                 forward = "displayGeneralForm";
        }
                 
        if (forward == null)
        {
            throw new ApplicationException("SAR Type is not available");
        }

        return (mapping.findForward(forward));
    } 
}
