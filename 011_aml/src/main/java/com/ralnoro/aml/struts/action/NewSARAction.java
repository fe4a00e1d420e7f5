/*
 * Prepares a new-SAR page by putting on the request the alert list content for the given alertId
 * from AlertService (as "ac") and the available SAR types from SARService (as "sarTypes"). It
 * always forwards to "success".
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.service.AlertService;
import com.ralnoro.aml.service.SARService;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class NewSARAction extends Action
{
  public ActionForward execute(ActionMapping mapping,
    ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws ApplicationException
  {
    HashMap services = (HashMap) super.getServlet().getServletContext().
                                getAttribute("sasaml.properties");
                                
      // get a reference to the AlertService object.
      AlertService as = (AlertService) services.get("AlertService");

      // The id is passed to the service as the raw request string, with no null or format check
      // here.
      String aic_str = request.getParameter("alertId");
      
      Object ac = as.getAlertListContent(aic_str);
        
      request.setAttribute("ac", ac);
      
      SARService sars = (SARService)services.get("SARService");
        
      Object stc = sars.getSARTypes();
      
      request.setAttribute("sarTypes", stc);
    return(mapping.findForward("success"));
  }
}
