/*
 * Saves a trimmed comment on an alert, or on an assessment when the form has no alert ID. The
 * comment goes through the matching service's saveCommentIfOwner together with the session
 * profile. The alert ID wins when both are set. With neither ID, forwardstring stays null and
 * findForward receives null.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.AlertCommentContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.AlertService;
import com.ralnoro.aml.service.RiskAssessmentService;
import com.ralnoro.aml.struts.form.SaveCommentForm;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action to save comments to an assessment or alert
 */
public class SaveCommentAction extends Action {

  public ActionForward execute(ActionMapping mapping, ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response)
      throws ApplicationException {

    String forwardstring = null;

    HashMap AMLservices = (HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");

    SaveCommentForm scForm = (SaveCommentForm)form;

    if (scForm.getAlertId()!=null) {
    AlertService as = (AlertService)AMLservices.get("AlertService");

    UserContent uc = (UserContent)request.getSession().getAttribute("sasamlProfile");
    // A missing session profile raises an ApplicationException instead of choosing the "failure"
    // forward.
    if (uc == null) {
      throw new ApplicationException("Unable to read user profile");
    } else {
      AlertCommentContent acc = new AlertCommentContent();
      acc.setAlertId(scForm.getAlertId());
      // The form text must be non-null, since it is trimmed directly.
      acc.setText(scForm.getText().trim());
      acc.setUserID((String)request.getSession().getAttribute("sasamlUser"));

      // The service result alone decides the forward: true gives "success", false gives "failure".
      if (as.saveCommentIfOwner(acc, uc)) {
        forwardstring = "success";
      }  else {
        forwardstring = "failure";
      }
    }
    } else if (scForm.getAssessmentId()!=null) {
      RiskAssessmentService ras = (RiskAssessmentService)AMLservices.get("RiskAssessmentService");

      UserContent uc = (UserContent)request.getSession().getAttribute("sasamlProfile");
      if (uc == null) {
        throw new ApplicationException("Unable to read user profile");
      } else {
        AlertCommentContent acc = new AlertCommentContent();
        // The same comment content type serves assessments, with the assessment ID set in place of
        // the alert ID.
        acc.setAssessmentId(scForm.getAssessmentId());
        acc.setText(scForm.getText().trim());
        acc.setUserID((String)request.getSession().getAttribute("sasamlUser"));

        if (ras.saveCommentIfOwner(acc, uc)) {
          forwardstring = "success";
        }  else {
          forwardstring = "failure";
        }
      }
    }

    return mapping.findForward(forwardstring);

  }

}
