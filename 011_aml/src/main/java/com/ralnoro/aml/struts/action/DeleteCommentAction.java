/*
 * Deletes one comment from either an alert or a risk assessment, choosing the target by whether an
 * alertId parameter is present. The service's boolean result picks the success or failure forward.
 * The user profile from the session is passed to the service and must exist; otherwise an
 * ApplicationException is thrown. On success the owning id is set on the request so the next view
 * can show that alert or assessment.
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

public final class DeleteCommentAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws ApplicationException {

        UserContent user = (UserContent) request.getSession().getAttribute("sasamlProfile");
        HashMap mgrs = (HashMap) super.getServlet().getServletContext().getAttribute("sasaml.properties");
        String alertId = request.getParameter("alertId");
        String commentId = request.getParameter("commentId");
        String forwardTo = null;
        // Any alertId, even an empty one, selects the alert path; assessmentId is read only when
        // alertId is absent.
        if (alertId != null) {
            if (user != null) {
                AlertService as = (AlertService) mgrs.get("AlertService");
                if (as.deleteComment(alertId, commentId, user)) {
                    request.setAttribute("alertId", alertId);
                    forwardTo = "success";
                } else {
                    forwardTo = "failure";
                }
            } else {
                throw new ApplicationException("Unable to read user profile");
            }
        } else {
            String assessmentId = request.getParameter("assessmentId");
            if (user != null) {
                RiskAssessmentService ras = (RiskAssessmentService) mgrs.get("RiskAssessmentService");
                // A false return maps to the failure forward, and no request attribute is set in
                // that case.
                if (ras.deleteComment(assessmentId, commentId, user)) {
                    request.setAttribute("assessmentId", assessmentId);
                    forwardTo = "success";
                } else {
                    forwardTo = "failure";
                }
            } else {
                throw new ApplicationException("Unable to read user profile");
            }
        }
        return mapping.findForward(forwardTo);

    }
}
