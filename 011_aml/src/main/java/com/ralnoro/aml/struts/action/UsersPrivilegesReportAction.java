/*
 * Loads the users-by-privileges report for the request locale from UsersGroupsService and forwards
 * to success with it in the request as userPrivRepData. It also chooses the column-heading style
 * class from a localized resource, so each language bundle decides which rotation the headings
 * use.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.UsersPrivilegesReportContent;
import com.ralnoro.aml.workflow.service.UsersGroupsService;

import java.util.HashMap;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UsersPrivilegesReportAction extends Action {        
   
	Logger logger = Logger.getLogger(UsersPrivilegesReportAction.class);
	
    
    public ActionForward execute(ActionMapping   mapping, 
                                 ActionForm      form,
                                 HttpServletRequest  req, 
                                 HttpServletResponse resp)
    	throws ApplicationException {
    	
    	
        HashMap providers = (HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");
        UsersGroupsService  usersGroupsService = (UsersGroupsService)providers.get("UsersGroupsService");               
        UsersPrivilegesReportContent usersPrivilegesReportContent =  usersGroupsService.getUsersPrivilagesReportContent(req.getLocale());
    
        req.setAttribute("userPrivRepData", usersPrivilegesReportContent);
        
        String columnRotationCode = ResourceBundle.getBundle("ApplicationResources", req.getLocale()).getString("user.admin.privilegesReport.columnHeading.rotate.lcl");
        // Only CLOCKWISE_90, ignoring case, selects the 90 style; any other value selects the 270
        // style. A missing key makes getString throw rather than return null.
        if (columnRotationCode!=null && columnRotationCode.equalsIgnoreCase("CLOCKWISE_90")){
        	req.setAttribute("privRepColumnHeadingStyle","privRepColumnHeadingtText_90");
        }else{
        	req.setAttribute("privRepColumnHeadingStyle","privRepColumnHeadingtText_270");
        }
        
        return mapping.findForward("success");
    }   
}
