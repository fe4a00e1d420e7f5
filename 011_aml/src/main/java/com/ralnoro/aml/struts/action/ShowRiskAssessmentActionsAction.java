/*
 * Prepares the request for the action page on selected risk assessments. It joins the posted
 * "assessmentIds" with commas and fetches the session user's user and group lists through the
 * service held in the servlet-context properties map. It adds the accept and reject reason lists
 * from the formatting service and forwards to "success".
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.service.ApplicationFormattingService;
import com.ralnoro.aml.util.StringUtil;
import com.ralnoro.aml.workflow.service.UsersGroupsService;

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

public class ShowRiskAssessmentActionsAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) 
            throws ApplicationException {


		Object obj=null;
		HttpSession session = request.getSession();
		String sasamlUser = (String)session.getAttribute("sasamlUser");
		String[] alertIds = request.getParameterValues("assessmentIds");		
		// The joined ids are passed on as one string; the alert/assessment action elsewhere builds
		// the same attribute the same way.
		String theIds = StringUtil.concatenate(alertIds, ",");
		
    HashMap properties = (HashMap) super.getServlet().getServletContext().getAttribute("sasaml.properties");
    UsersGroupsService usersGroupsService = (UsersGroupsService)properties.get("UsersGroupsService");
	        // Both lists are looked up for the user name stored in the session under "sasamlUser",
	        // so they depend on a logged-in session.
	        ArrayList userList = usersGroupsService.getUserList(sasamlUser);
	        ArrayList groupList = usersGroupsService.getGroupList(sasamlUser);

	        Properties config = (Properties) super.getServlet().getServletContext().getAttribute("sasaml.config");
	        ApplicationFormattingService amlFormatter = (ApplicationFormattingService) properties.get("ApplicationFormattingService");
        
			// Only the assessment accept and reject reason lists are provided here; no alert close
			// reasons or date choices are set.
			request.setAttribute("acceptReasons",amlFormatter.getTypeValues("ASS CLOSE ACCEPT"));
			request.setAttribute("rejectReasons",amlFormatter.getTypeValues("ASS CLOSE REJECT"));


	        request.setAttribute("userList", userList);
	        request.setAttribute("groupList", groupList);
	        // Ids always go under "assessmentIds", and the forward name is the plain "success"
	        // rather than a list-specific one.
	        request.setAttribute("assessmentIds", theIds);
        	        
	        return mapping.findForward("success");
	}	

}
