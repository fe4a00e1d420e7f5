/*
 * Routes or closes risk assessments named in a comma-separated assessmentIds parameter. execute
 * delegates to doAssessmentActionWithAudit. On success it removes one row from the session's
 * "assessmentuser" ListNavigator and clamps the start row to the new total. Routing sends each
 * assessment to a user or a group, chosen by the first character of userSelection. Closing marks
 * each assessment closed, updates the party dimension for accept or reject, and writes audit trail
 * entries. Both paths set the session "userAction" attribute to "ci".
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.RiskAssessmentContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.AssessmentQueryService;
import com.ralnoro.aml.service.AuditTrailService;
import com.ralnoro.aml.service.CustomerService;
import com.ralnoro.aml.service.RiskAssessmentService;
import com.ralnoro.aml.util.ListNavigator;
import com.ralnoro.aml.util.StringUtil;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action called in response to Route or Close (accept/reject) actions on
 * assessments.  Multiple IDs can be passed in to ultimately
 * perform the same action for multiple assessments.
 *
 * @see RouteAlertAction
 * @see com.ralnoro.aml.service.AlertService
 */
public class RouteAssessmentAction extends AbstractAlertAction {

  public ActionForward execute(ActionMapping mapping, ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response)
          throws ApplicationException {

    String action = request.getParameter("action").trim();
    String assessmentIds = request.getParameter("assessmentIds").trim();
    String userSelection = request.getParameter("userSelection");
    HttpSession session = request.getSession();
    // The navigator must be on the session whenever the action succeeds, because it is updated
    // without a null check.
    ListNavigator ln = (ListNavigator)session.getAttribute("assessmentuser");

    String forwardstring;
    if (doAssessmentActionWithAudit(action, assessmentIds, userSelection, request)) {
      forwardstring = "success";
      ln.setTotalRows(ln.getTotalRows()-1);
      if (ln.getStartRow() >= ln.getTotalRows())
          	ln.setStartRow(ln.getTotalRows());
    } else {
      forwardstring = "failure";
    }

    return mapping.findForward(forwardstring);

  }

  /**
   * Keeps going through every ID after a failure; result turns false if any single route or close
   * fails. An action other than route, closeAccept or closeReject does nothing and returns true.
   */
  protected boolean doAssessmentActionWithAudit(String action, String assessmentIds,
                                          String userSelection, HttpServletRequest request) throws ApplicationException {

    boolean result = true;
    HashMap AMLservices = (HashMap) super.getServlet().getServletContext().getAttribute("sasaml.properties");
    
    String reasonDesc = null;

    String[] ids = StringUtil.split(assessmentIds, ",");

    HttpSession session = request.getSession();
    String userId = (String)session.getAttribute("sasamlUser");
    UserContent uc = (UserContent)session.getAttribute("sasamlProfile");

    RiskAssessmentService ras = (RiskAssessmentService)AMLservices.get("RiskAssessmentService");
    AssessmentQueryService aqs = (AssessmentQueryService)AMLservices.get("AssessmentQueryService");
    CustomerService cs = (CustomerService)AMLservices.get("CustomerService");    
    AuditTrailService ats = (AuditTrailService)AMLservices.get("AuditTrailService");

    if (action.equalsIgnoreCase("route")) {
      // When userSelection is null or empty, routing is skipped entirely: the method returns true
      // and sets no userAction.
      if (userSelection != null && userSelection.length() > 0) {
        userSelection = userSelection.trim();
        // The first character picks the kind of target and the rest is its ID, e.g. "U123" routes
        // to user "123"; any other leading character routes to the group named by the remaining
        // characters.
        String selectionId = userSelection.substring(1);
        if (userSelection.startsWith("U")) {
          for (int i=0;i<ids.length;i++) {
            if (aqs.routeAssessmentToUser(selectionId, ids[i], uc)) {
              // The RTE audit entry records the target ID and the acting user for each routed
              // assessment.
              ats.trackByPid("assessment", ids[i], "RTE", userSelection.substring(1), userId);
            } else {
              result = false;
            }
          }
        } else {
          for (int i=0;i<ids.length;i++) {
            if (aqs.routeAssessmentToGroup(selectionId, ids[i], uc)) {
              ats.trackByPid("assessment", ids[i], "RTE", userSelection.substring(1), userId);
            } else {
              result = false;
            }
          }
        }
        session.setAttribute("userAction","ci");

      }
    } else if (action.equalsIgnoreCase("closeAccept") || action.equalsIgnoreCase("closeReject")) {
      // May be null when the parameter is absent; it is stored as the detail of the CLS audit
      // entry.
      reasonDesc = request.getParameter("reasonDesc");

      for (int i=0;i<ids.length;i++) {
        // The party dimension and the audit entries are updated only after the close succeeds. The
        // content is read after closing to obtain the customer key and the proposed
        // classification.
        if (ras.closeAssessmentByAssessmentID(ids[i], uc)) {
        	//retrieve assessment content to obtain customer_key and proposed risk classification
        	RiskAssessmentContent rac = ras.getRiskAssessmentContent(ids[i]);
          	if (action.equalsIgnoreCase("closeAccept")) {
          		//if Accept, update the party dimension with the proposed risk classification
          		ras.updateAcceptPartyDim(rac.getCustomer().getKey(), rac.getProposedRiskClassification());
          	} else if (action.equalsIgnoreCase("closeReject")){
          		//if Reject, update the party dimension for the rejection
          		ras.updateRejectPartyDim(rac.getCustomer().getKey());          		
          	}
          	//in the case of a just closed assessment ensure that the assessment is flagged
          	//as opened as well
          	if (!ras.getAssessmentOpened(ids[i])) {
          		ras.setAssessmentOpened(ids[i]);
          		// The OPE entry is written before CLS, so the trail records an opening ahead of
          		// the closing for the same assessment.
          		ats.trackByPid("assessment", ids[i], "OPE", userId, userId);          		
          	}
          	ats.trackByPid("assessment", ids[i], "CLS", reasonDesc, userId);
        } else {
          result = false;
        }
      }
      session.setAttribute("userAction","ci");

    }
    return result;
  }
}
