/*
 * Loads the details of one risk classifier, named by the "RCId" request parameter.
 * RiskAssessmentService builds the content, with RiskService handed to it, and the result is put
 * on the request as "classifierC". The action always forwards to "success", whether or not a
 * classifier was loaded.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.service.RiskAssessmentService;
import com.ralnoro.aml.service.RiskService;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RiskClassifierDetailAction  extends AbstractSearchResultAction
{
  
  public ActionForward execute(ActionMapping mapping, 
          ActionForm form, 
          HttpServletRequest request, 
          HttpServletResponse response)
    throws ApplicationException{
      
      String forward = "success";
      HashMap properties = (HashMap)getServlet().getServletContext()
        .getAttribute( "sasaml.properties" ); 
      String rcId = request.getParameter("RCId");
    // A missing, empty or whitespace-only id skips the lookup, so "classifierC" is absent from the
    // request.
    if ((rcId!= null) &&  (rcId.trim().length()> 0)){    
      RiskAssessmentService rAservice = (RiskAssessmentService) properties.get ("RiskAssessmentService");
      RiskService rService =  (RiskService)properties.get ("RiskService");
      request.setAttribute("classifierC", rAservice.getRiskClassifierContent(rcId,rService));
      forward = "success";
    }

      return mapping.findForward(forward);
      
  
  }
}
