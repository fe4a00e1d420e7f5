/*
 * Prepares the request for the action page over selected alerts or, when no alert ids are posted,
 * selected risk assessments. It reads the logged-in user from the session and takes the user/group
 * service and the formatting service from a map held in the servlet context. It then fills request
 * attributes with the user and group lists, the close-reason lists and nine upcoming dates, and
 * forwards to "alertSuccess" or "assessmentSuccess". The mail reminder setting from the context
 * configuration is copied into the session.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.ParameterContent;
import com.ralnoro.aml.service.ApplicationFormattingService;
import com.ralnoro.aml.util.StringUtil;
import com.ralnoro.aml.workflow.service.UsersGroupsService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowActionsAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) 
            throws ApplicationException {


		Object obj=null;
		HttpSession session = request.getSession();
		String sasamlUser = (String)session.getAttribute("sasamlUser");
		String[] alertIds = request.getParameterValues("alertIds");
		String listType = "alert";
		String theIds = null;
		// "alertIds" takes precedence; only when it is absent are "assessmentIds" read and the
		// list type switched to assessment, which decides both the attribute name for the joined
		// ids and the forward.
		if (alertIds == null) {
			alertIds = request.getParameterValues("assessmentIds");		
			theIds = StringUtil.concatenate(alertIds, ",");
			listType = "assessment";
		}
		else {
			theIds = StringUtil.concatenate(alertIds, ",");
		}
		
    HashMap properties = (HashMap) super.getServlet().getServletContext().getAttribute("sasaml.properties");
    UsersGroupsService usersGroupsService = (UsersGroupsService)properties.get("UsersGroupsService");
	        ArrayList userList = usersGroupsService.getUserList(sasamlUser);
	        ArrayList groupList = usersGroupsService.getGroupList(sasamlUser);
	        Properties config = (Properties) super.getServlet().getServletContext().getAttribute("sasaml.config");

	        String mailReminder = config.getProperty("sasaml.mailreminder");		        

	        request.setAttribute("userList", userList);
         request.setAttribute("groupList", groupList);
	        // Assessment ids go under "assessmentIds" but alert ids under "theIds", so the target
	        // page must read the matching name.
	        if (listType.equals("assessment")) 
	        	request.setAttribute("assessmentIds", theIds);
	        else
	        	request.setAttribute("theIds", theIds);
	        	        
	        String successAction=null;
	        if(listType.equals("alert")){
	            successAction = "alertSuccess";
	        }else{
	            successAction = "assessmentSuccess";		        	
	        }
	        ApplicationFormattingService amlFormatter = (ApplicationFormattingService) properties.get("ApplicationFormattingService");
			
			// The alert close reasons and both assessment reason lists are set whatever the list
			// type.
			request.setAttribute("reasons",amlFormatter.getTypeValues("CLOSE REASON"));

			request.setAttribute("acceptReasons",amlFormatter.getTypeValues("ASS CLOSE ACCEPT"));
			request.setAttribute("rejectReasons",amlFormatter.getTypeValues("ASS CLOSE REJECT"));
			

			ArrayList dateChoices = new ArrayList();
			SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd");
			DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
			Calendar calendar =  Calendar.getInstance();
			// Builds nine choices starting tomorrow, because the calendar is advanced before each
			// use. Adding to DAY_OF_YEAR rolls over month and year ends. Each entry carries a
			// yyyyMMdd value for submission and a medium-style, locale-formatted date as its
			// display name.
			for (int i=1; i<10; i++){	
				calendar.add(Calendar.DAY_OF_YEAR,1);	
				ParameterContent nextDate = new ParameterContent();
				nextDate.setValue(dateFormatter.format(calendar.getTime()));
				nextDate.setName(df.format(calendar.getTime()));
				dateChoices.add(nextDate);
			}
			request.setAttribute("dates",dateChoices);
	        // If the property is missing, getProperty gives null, and a null session attribute
	        // value acts as a removal under the servlet API.
	        session.setAttribute("mailreminder", mailReminder);

	        return mapping.findForward(successAction);
	}	

}
