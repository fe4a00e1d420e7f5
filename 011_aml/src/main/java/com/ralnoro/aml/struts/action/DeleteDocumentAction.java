/*
 * Deletes a document attached to an alert or, when no alertId parameter is sent, to a risk
 * assessment, passing the session's user profile to the chosen service. The profile check comes
 * first, so a missing profile throws ApplicationException before any parameter or service is
 * touched. The service's boolean result picks the success or failure forward. On success the alert
 * or assessment id is set on the request for the follow-on page.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.AlertService;
import com.ralnoro.aml.service.RiskAssessmentService;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class DeleteDocumentAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws ApplicationException {

        String forward = null;
        UserContent user = null;
        HashMap mgrs = null;
        String alertId = null;
        String assessmentId = null;
        String documentId = null;

        user = (UserContent) request.getSession().getAttribute("sasamlProfile");
        if (user != null) {
            alertId = request.getParameter("alertId");
            documentId = request.getParameter("documentId");
            mgrs = (HashMap) super.getServlet().getServletContext().getAttribute("sasaml.properties");
            // Whether alertId is present, not its value, decides the service; assessmentId is read
            // only on the other branch.
            if (alertId != null) {
                AlertService as = (AlertService) mgrs.get("AlertService");
                if (as.deleteDocument(alertId, documentId, user)) {
                    request.setAttribute("alertId", alertId);
                    forward = "success";
                } else {
                    forward = "failure";
                }
            } else {
                assessmentId = request.getParameter("assessmentId");
                RiskAssessmentService ras = (RiskAssessmentService) mgrs.get("RiskAssessmentService");
                if (ras.deleteDocument(assessmentId, documentId, user)) {
                    request.setAttribute("assessmentId", assessmentId);
                    forward = "success";
                } else {
                    forward = "failure";
                }
            }
        } else {
            throw new ApplicationException("Unable to read user profile");
        }
        // Every path that does not throw sets forward, so findForward always receives either
        // success or failure.
        return mapping.findForward(forward);
    }
}
