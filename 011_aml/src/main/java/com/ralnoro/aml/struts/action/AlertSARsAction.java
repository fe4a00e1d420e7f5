/*
 * Builds the SAR list page for one alert. Unless the config sends the request to the "custom"
 * forward, it loads the alert and its SARs through services kept in the servlet context. The first
 * time a user opens the alert, it marks the alert opened and writes that to the audit trail. It
 * then decides whether the page may be edited and places the results on the request for the
 * "success" view.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.AlertListContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.AlertService;
import com.ralnoro.aml.service.AuditTrailService;
import com.ralnoro.aml.service.SARService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AlertSARsAction extends Action
{
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws ApplicationException
    {
        String alertId = null;
        String action = "success";
        try {
            // The config is read first because the "sasaml.sarlink" setting alone can skip all
            // alert loading.
            Properties sasamlConfig =
                (Properties) (super.getServlet().getServletContext().
                              getAttribute("sasaml.config"));
            String sarlink = sasamlConfig.getProperty("sasaml.sarlink");
            // A value of "custom", in any letter case, returns the "custom" forward before any
            // parameter or service is used. Any other value, or none, carries on and is later
            // handed to the view as "sarlink".
            if (sarlink != null && sarlink.equalsIgnoreCase("custom")) {
                return mapping.findForward("custom");
            }

            alertId = request.getParameter("alertId");
            String queryType = request.getParameter("queryType");

            // Services are looked up by name in one map shared through the servlet context, not
            // built per request.
            HashMap hm =
                (HashMap) (super.getServlet().getServletContext().
                           getAttribute("sasaml.properties"));
            SARService sarService =
                (SARService) hm.get("SARService");
            AlertService alertService =
                (AlertService) hm.get("AlertService");
            AuditTrailService auditTrailService =
                (AuditTrailService) hm.get("AuditTrailService");

            HttpSession session = request.getSession();
            UserContent uc =
                (UserContent) session.getAttribute("sasamlProfile");
            String login = (String) session.getAttribute("sasamlUser");
            // The profile is not used after this point, so the check only makes a profile in the
            // session a precondition.
            if (uc == null) {
                throw new ApplicationException("Unable to read user profile");
            }
            AlertListContent alc = alertService.getAlertListContent(alertId);
            boolean opened = alertService.getAlertOpened(alertId);
            // Only a view with queryType "user" of an unopened alert marks it opened and logs
            // "OPE", with the login as both arguments. A second view finds the alert opened and
            // writes no audit entry.
            if (!opened && "user".equalsIgnoreCase(queryType)) {
                alertService.setAlertOpened(alertId);
                auditTrailService.trackByPid(alertId, "OPE",
                                             login, login);
            }
            ArrayList alist = sarService.getSARsByAlert(alertId);

            String sarCorrect =
                sasamlConfig.getProperty("sasaml.sarcorrect");
            String userId = (String) session.getAttribute("currentUserId");
            String status = alc.getStatus().trim();
            // Editing is allowed only when the trimmed status is "ACT" and the non-empty current
            // user id equals the alert's user id. For example, status "ACT " viewed by its owner
            // gives "true", while status "CLS" gives "false".
            if ((status.equals("ACT")) && ((null != userId) &&
                                              (userId.length() > 0)) &&
                (userId.equals(alc.getUserId()))) {
                request.setAttribute("modify", "true");
            } else {
                request.setAttribute("modify", "false");
            }
            // The count is passed as a string, so three SARs give "3".
            request.setAttribute("sarCount", String.valueOf(alist.size()));
            request.setAttribute("ac", alc);
            request.setAttribute("SARArray", alist);
            request.setAttribute("sarcorrect", sarCorrect);
            request.setAttribute("alertId", alertId);
            request.setAttribute("sarlink", sarlink);
        } catch (NumberFormatException e) {
            throw new ApplicationException("Alert ownership verification error. Invalid Alert ID. AlertID: " +
                                           alertId);
        }
        return mapping.findForward(action);
    }

}
