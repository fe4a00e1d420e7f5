/*
 * Prepares the alert query page by loading three lists of alert values (status, type and risk)
 * from the QueryService and placing them in request scope as "status", "types" and "risk". The
 * service comes from the "sasaml.properties" map held in the servlet context, and the action
 * always forwards to "success".
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.service.QueryService;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Query Action used to perform Query processing
 */
public class QueryAction extends Action {

	/**
	 * Execute Method used to perform the Query execution
	 * 
	 * @param mapping
	 *            ActionMapping - the struts mapping for this action
	 * @param form
	 *            ActionForm - the form bean associated with this action
	 * @param request
	 *            HttpServletRequest - the http request
	 * @param response
	 *            HttpServletResponse - the http response
	 * @return ActionForward - the forward to the next view
	 * @throws ApplicationException
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ApplicationException {
		String action = "success";

		// The servlet context must already hold this map with a QueryService under that key; if
		// either is missing, a NullPointerException is thrown before any list is loaded.
		HashMap sasamlProperties = (HashMap) super.getServlet().getServletContext().getAttribute("sasaml.properties");
		QueryService queryService = (QueryService) sasamlProperties.get("QueryService");

		request.setAttribute("status", queryService.getAlertValues("status"));
		request.setAttribute("types", queryService.getAlertValues("type"));
		request.setAttribute("risk", queryService.getAlertValues("risk"));

		return mapping.findForward(action);
	}

}
