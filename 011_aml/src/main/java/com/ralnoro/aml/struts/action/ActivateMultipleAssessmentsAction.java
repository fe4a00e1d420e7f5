/*
 * Activates every alert whose id appears in the comma-separated "theAlertIds" parameter, using the
 * status from "alertStatus" and the profile stored in the session. For each alert the query
 * service activates, the paging navigator kept in the session for that status loses one row, and
 * its start row is pulled back if it now points past the end. The session is then tagged with the
 * "activate" group action, and the forward is "success" only when every id was activated.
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

public class ActivateMultipleAssessmentsAction extends AbstractAlertAction {

	public ActionForward execute (ActionMapping mapping,
								  ActionForm form,
								  HttpServletRequest request,
								  HttpServletResponse response)				throws ApplicationException  {
		
		Logger log = Logger.getLogger(ActivateAlertAction.class);
		String forward = "success";
		HttpSession session = request.getSession();
		UserContent currentProfile = 
					(UserContent)request.getSession().getAttribute("sasamlProfile");
		// The parameter must be present, because it is trimmed before anything else runs; the trim
		// also drops spaces around the whole list before it is split.
		String theAlertIds = request.getParameter("theAlertIds").trim();
		String currentStatus = request.getParameter("alertStatus");
		HashMap alnProperties = (HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");

		// The navigator key is built from the status, so status "ACT" reads the navigator stored
		// as "alngroupACT"; it is used only when an activation succeeds.
		ListNavigator listNavigator = (ListNavigator)session.getAttribute("alngroup"+currentStatus);
		
		ListNavigator localNavigator = null;
		
		AlertQueryService queryService = (AlertQueryService)alnProperties.get("AlertQueryService");

		if (log.isDebugEnabled()) {
			log.debug("Activate alerts: " + theAlertIds + ". Current status: " + currentStatus);
		}
		
		String[] alertIds = StringUtil.split(theAlertIds, ",");
		
		List unreassignedAlerts = new ArrayList();
		
		for (int i=0; i<alertIds.length; i++) {
			String alertId = alertIds[i];
			// A false result keeps the id in the failed list and leaves the navigator unchanged.
			if (!queryService.activateAlert(alertId, currentStatus, currentProfile)) {
				unreassignedAlerts.add(alertId);
			} else {
				localNavigator = listNavigator;
				// Example: with 20 total rows and start row 20, one success leaves 19 rows, and
				// since 20 >= 19 the start row drops to 19.
				localNavigator.setTotalRows(localNavigator.getTotalRows()-1);
				if (localNavigator.getStartRow()>=localNavigator.getTotalRows()) {
					localNavigator.setStartRow(localNavigator.getTotalRows());
				}
			}
		}
		
		session.setAttribute("groupAction", "activate");

		// Both failure branches give the same forward, so any id that failed activation, whether
		// some or all, yields "failure".
		if ((unreassignedAlerts.size() == alertIds.length)) {
			forward = "failure";
		} else if (unreassignedAlerts.size()>0) {
			forward = "failure";
		} else {
			forward = "success";
		}
		
		return (mapping.findForward(forward));


	}

}
