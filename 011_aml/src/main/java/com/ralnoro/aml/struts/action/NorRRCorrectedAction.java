/*
 * Opens a correction of an existing regulatory report. It requires sarId and alertId, loads the
 * original report's content, and asks NorRRService for a new report id, passing the original id as
 * the last argument. It records the step in the audit trail with code "MSR", rewrites the loaded
 * content to carry the new id and point back at the original, and saves it. Only then does the
 * report type choose the forward. Because that check comes last, an unsupported type raises
 * ApplicationException after the correction has already been created, tracked and saved.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.NorRRContent;
import com.ralnoro.aml.service.AuditTrailService;
import com.ralnoro.aml.service.NorRRService;
import com.ralnoro.aml.struts.form.CreateSARForm;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action is called when a user elects to edit (open a correction of)
 * an existing regulatory report.
 * It creates a new report ID for the corrected filing.
 */
public class NorRRCorrectedAction extends Action
{
  public ActionForward execute(ActionMapping mapping,
  ActionForm form, HttpServletRequest request, HttpServletResponse response)
  throws ApplicationException
  {
    // parameters required to create a correction are SarId and
    // AlertId
    
    String sarId = request.getParameter("sarId");
    // A request parameter takes precedence over a request attribute of the same name; when both
    // are missing, the action fails before any service call.
    if ( sarId == null ) {
      sarId = (String) request.getAttribute("sarId");
      if ( sarId == null ) {
        throw new ApplicationException
          ("\nCorrectedSARAction: No SAR ID provided. \n");
      }
    }
    
    String alertId = request.getParameter("alertId");
    if ( alertId == null ) {
      alertId = (String) request.getAttribute("alertId");
      if ( alertId == null ) {
        throw new ApplicationException
        ("\nCorrectedSARAction: No Alert ID provided. \n");
      }
    }
    // get the service registry from the servlet context
    HashMap services = (HashMap) super.getServlet().getServletContext().
                                  getAttribute("sasaml.properties");

    // create a reference to the NorRR service
    NorRRService sars = (NorRRService)
                                          services.get("NorRRService");

    // create a reference to the audit-trail service
    AuditTrailService ts = (AuditTrailService)
                                           services.get("AuditTrailService");

    // get report contents from the data model via the service API
    NorRRContent sc = sars.getNorRRContent(sarId, alertId);

    // get the SAR type
    String sarType = sc.getSarType();
    
    // get the bank id and branch id from the create sar form
    CreateSARForm csf = (CreateSARForm) form;
    // The form must be a CreateSARForm, or the cast fails; bank and branch come from this form
    // rather than from the original report.
    int bankId = csf.getInstitutionId();
    int branchId = csf.getBranchId();
    
    // retrieve user information from the session
    String user = (String) request.getSession().getAttribute("sasamlUser");
    
    // use the service to create a new sarid for the correction with the
    // same values used in original report
    String corrSarId = sars.createNorRR(alertId, sarType, bankId, branchId,  
                                         user, sarId);
    
    StringBuffer buf = new StringBuffer();
    
    buf.append("Original ID=").append(sarId).append(", New ID=");
    buf.append(corrSarId).toString();

    // add a new line in the open audit trail table
    ts.track(alertId, "MSR", corrSarId, user);

    // set the correction SAR ID in the content to the new corrected
    // SAR ID
    sc.setSarId(corrSarId);
    
    // set the original SAR ID to reference the report filed in error.
    sc.setOriginalSarId(sarId);
    
    // Need to update the report
    sars.saveNOR(sc, user);

    // put the new SAR id and the report content on the request
    request.setAttribute("sarId", corrSarId);

    // The content put here already carries the new report id and the original id set above.
    request.setAttribute("NorRRContent", sc);
    request.setAttribute("Browse", request.getParameter("browse"));

    // Get the next forward according to the Sar Type of the original report
    String forward = null;

    String sarType_temp = sc.getSarType();

    // The type is trimmed before comparison, so " N1 " matches. Every other value, including null,
    // leaves forward null and throws.
    if  ( sarType_temp!=null && sarType_temp.trim().equals("N1") )
	{		
		forward = "displayNorForm";
	}
    if ( forward == null )
    {
        throw new ApplicationException
                ("Regulatory Report Type is not available");
    }
    return (mapping.findForward(forward));
  }
}
