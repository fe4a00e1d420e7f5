/*
 * Serves the audit trail view for either an alert or an assessment. It reads AuditTrailService
 * from the application properties map in the servlet context. Whether an alertId parameter is
 * present decides the record kind. It then fetches that record's history from the service and
 * copies the history, plus display values passed in as request parameters, into request attributes
 * for the page named by the forward.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.service.AuditTrailService;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Prepares the audit trail history of an alert or an assessment
 */
public class AlertHistoryAction extends Action {

    /**
     * Loads the audit trail history and the details shown with it,
     * then forwards to the alert or the assessment history page.
     * 
     */
   
   public ActionForward execute(
      ActionMapping mapping,
      ActionForm form,
      HttpServletRequest request,
      HttpServletResponse response )
      throws ApplicationException {

      HashMap servletProperties      = null; // Application properties
      AuditTrailService service      = null; // Audit trail service
      ArrayList history              = null; // Audit trail history
      String forward                 = null;
      String alertId                 = null; // Alert ID
      String alertName               = null; // alert name
      String alertDate               = null; // alert date
      String assessmentDate          = null; // assessment date
      
      // Services are not created here; they are read from the shared map stored under this servlet
      // context attribute.
      servletProperties  = (HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");
      service            = (AuditTrailService)servletProperties.get("AuditTrailService");
      alertId            = request.getParameter("alertId");
      // Only the presence of alertId decides the branch. Any request without it is handled as an
      // assessment, even when assessmentId is also absent.
      if (alertId != null) { // must be an alert
    	  String mlrisk      = null; // ML alert risk
    	  String tfrisk      = null; // TF alert risk
    	  String scenario    = null; // scenario
    	  
    	  // Name, date, risks and scenario are not looked up. They are echoed from the request so
    	  // the page can show them beside the history.
    	  alertName          = request.getParameter("alertName");
          alertDate          = request.getParameter("alertDate");
          mlrisk             = request.getParameter("mlrisk");
          tfrisk             = request.getParameter("tfrisk");
          scenario           = request.getParameter("scenario");

    	  // The second argument tells the service which kind of record the ID belongs to. This
    	  // branch passes "alert" and the other branch passes "assessment".
    	  history = service.getAuditTrail(alertId, "alert");
          request.setAttribute("history", history);
          request.setAttribute("alertName", alertName);
          request.setAttribute("alertDate", alertDate);
          request.setAttribute("mlrisk", mlrisk);
          request.setAttribute("tfrisk", tfrisk);
          request.setAttribute("scenario", scenario);

          // Each branch sets its own forward name and its own attribute set. The alertSuccess page
          // therefore gets mlrisk, tfrisk and scenario, and the assessmentSuccess page gets propRC
          // and currRC instead.
          forward = "alertSuccess";
      } else { // must be an assessment
         String assessmentId = null;
         String propRC       = null; // proposed risk classification
         String currRC       = null; // current risk classification
         
         assessmentId    = request.getParameter("assessmentId");
         assessmentDate  = request.getParameter("assessmentDate");
         propRC          = request.getParameter("propRC");
         currRC          = request.getParameter("currRC");

  	     history = service.getAuditTrail(assessmentId, "assessment");
         request.setAttribute("history", history);
         request.setAttribute("assessmentDate", assessmentDate);
         request.setAttribute("propRC", propRC);
         request.setAttribute("currRC", currRC);

         forward = "assessmentSuccess";
      }

      // Display the success page
      return mapping.findForward(forward);
   }
}
