/*
 * Reactivates a comma-separated list of alerts that share one status, calling the alert service
 * once for each id. Each success decrements the row count of the session navigator for that status
 * group and clamps its start row; each failure is recorded. groupAction is set to activate
 * whatever the outcome, and any failure selects the failure forward.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.AlertQueryService;
import com.ralnoro.aml.util.ListNavigator;
import com.ralnoro.aml.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *  Activates several alerts at once in the SAS Anti-Money Laundering framework
 * 
 */
public class ActivateMultipleAlertAction extends AbstractAlertAction {
	static Class activateAlertActionClass;
    
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws ApplicationException {

        Logger _log = Logger.getLogger(activateAlertActionClass == null ? 
                activateAlertActionClass = classForName("com.ralnoro.aml.struts.action.ActivateAlertAction") : 
                    activateAlertActionClass);

		String forward = "";
		HttpSession session = request.getSession();
        UserContent up = (UserContent) request.getSession().getAttribute("sasamlProfile");
        // theAlertIds must be present; it is trimmed at the ends and split on commas, so 12,15
        // yields the ids 12 and 15.
        String alertIds = request.getParameter("theAlertIds").trim();
        String alertStatus = request.getParameter("alertStatus");
        HashMap propsMap = (HashMap) super.getServlet().getServletContext().getAttribute("sasaml.properties");
        ListNavigator nav = (ListNavigator) session.getAttribute("alngroup" + alertStatus);
        AlertQueryService alnService = (AlertQueryService) propsMap.get("AlertQueryService");
        if (_log.isDebugEnabled()) {
            _log.debug ("Activate alerts: " + alertIds + ". Current status: " + alertStatus);
        }

        String[] alerts = StringUtil.split(alertIds, ",");
        List failures = new ArrayList();
        for (int i = 0; i < alerts.length; i++) {
            String alertId = alerts[i];
            // Ids are handled in order and a failure does not stop the loop, so successes before
            // and after it still take effect.
            if (!alnService.activateAlert(alertId, alertStatus, up)) {
                failures.add(alertId);
            } else {
                // For example, a total of 6 with start row 6 becomes total 5 and start 5 after one
                // success.
                nav.setTotalRows(nav.getTotalRows() - 1);
                if (nav.getStartRow() >= nav.getTotalRows()) {
                    nav.setStartRow(nav.getTotalRows());
                }            
            }
        }
        session.setAttribute("groupAction", "activate");
        // Only a complete success yields the success forward; partial and total failure both
        // choose failure.
        if (failures.size() == alerts.length) {
            forward = "failure";
        } else if (failures.size() > 0) {
            forward = "failure";
        } else {
            forward = "success";
        }
		ActionForward fwd = mapping.findForward(forward);
		return fwd;
	}

	/** Looks up a class by name. */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		}
		catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
