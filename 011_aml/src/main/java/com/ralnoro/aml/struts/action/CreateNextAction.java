/*
 * Prepares the page shown just before a new SAR is created. It loads the alert's summary and
 * splits the chosen SAR type from the form into a type code. It then looks up that code's
 * description among the saved options and places the code, description, activity code,
 * institutions and branches into request attributes. The forward name is the type code itself, so
 * each selectable type needs a matching forward in the mapping.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.AlertListContent;
import com.ralnoro.aml.content.ParameterContent;
import com.ralnoro.aml.service.AlertService;
import com.ralnoro.aml.service.SARService;
import com.ralnoro.aml.struts.form.SARTypeSelectionsForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Description:	
 * This is Struts Action Class for New SAR 
 * Just before a new SAR is created, the user must 
 * select some additional processing information 
 * which is then stored with the SAR 
 * 
 */

public class CreateNextAction extends Action{

	// Action Execute
	public ActionForward execute(ActionMapping mapping, 
								 ActionForm form,
								 HttpServletRequest request, 
								 HttpServletResponse response) throws ApplicationException
	{
		
		HashMap properties =(HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");
		// The alert id comes from the parameter when present, otherwise from a request attribute
		// set by a forwarding action.
		String alertId =request.getParameter("alertId");
		if(alertId==null)
		 alertId = (String) request.getAttribute("alertId");
		
        AlertListContent ac = ((AlertService)properties.get("AlertService")).getAlertListContent(alertId);
        request.setAttribute("ac", ac);
        
        SARTypeSelectionsForm stsForm = (SARTypeSelectionsForm) form;
		String choice = stsForm.getSarType();
		// The selected value must contain a colon, and the type code is the text before it. For
		// example, "XX:Some text" gives "XX"; without a colon, substring throws.
		String sarType = choice.substring(0,choice.indexOf(":"));
		SARService sarService = (SARService)properties.get("SARService");
		ArrayList config = sarService.getSavedOptions();
		String desc=null;
		for(Iterator it = config.iterator(); it.hasNext();) { 
			ParameterContent pc = (ParameterContent) it.next();
			// Saved options are matched by prefix, and the description is the text after the first
			// colon of the matching value. If several options start with the code, the last one in
			// the list wins. With no match, the description stays null.
			if(pc.getValue().startsWith(sarType)) { 
				String value = pc.getValue();
				desc = value.substring(value.indexOf(":")+1,value.length());
			}
		}
		
		request.setAttribute("institutions", sarService.getInstitutions());
		request.setAttribute("branches", sarService.getBranches());
		
		request.setAttribute("alertId", alertId);
		request.setAttribute("alertId", alertId);   	  
       	request.setAttribute("activityCode", stsForm.getActivityCode());
   	    request.setAttribute("sarType", sarType);
		request.setAttribute("sarDesc", desc);
		request.setAttribute("ac", ac);
		
		
		return mapping.findForward(sarType);
	}

}
