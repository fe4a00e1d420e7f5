/*
 * Creates a new regulatory report from the CreateSARForm fields (alert, type, bank, branch) for
 * the user in "sasamlUser". It records the creation in the audit trail with code "CSR" and puts
 * the new sarId, the alertId and the browse parameter on the request before forwarding to
 * "success".
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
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
 * Filer User clicks on 'File a NOR' image or icon from Manual Alerts Screen. 
 * This action class is invoked afterwards.
 * 
 */
public class NorRRCreateAction extends Action
{
  public ActionForward execute(ActionMapping mapping, ActionForm form,
  HttpServletRequest request, HttpServletResponse response)
  throws ApplicationException
  {


    String forward = "success";

    HashMap services = (HashMap) super.getServlet().getServletContext().
    getAttribute("sasaml.properties");
    NorRRService sars = (NorRRService)
    services.get("NorRRService");

    AuditTrailService ts = (AuditTrailService)
    services.get("AuditTrailService");

    CreateSARForm csf = (CreateSARForm) form;

    String user = 
      (String) request.getSession().getAttribute("sasamlUser");
    int bankId = csf.getInstitutionId();
    int branchId = csf.getBranchId();
    String sarType = csf.getSarType();
    String alertId = csf.getAlertId();

    String sarId = null;
    // "0" goes in the argument position where the correction action passes the original report's
    // id.
    sarId = sars.createNorRR(alertId, sarType, bankId, branchId, user, "0");

    ts.track(alertId, "CSR", sarId, user);


    request.setAttribute("sarId", sarId);
    request.setAttribute("alertId", alertId);
    request.setAttribute("browse", request.getParameter("browse"));
    return(mapping.findForward(forward));

  }
}
