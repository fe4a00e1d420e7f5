/*
 * Shows and saves a user's preferences: the starting tab and the rows per page for alerts, query
 * results, assessments and transactions. If the submitted form has no starting tab code, the form
 * is filled from the session's UserContent profile for display. Otherwise the four page sizes are
 * parsed, range-checked and written through UsersGroupsService. The profile and the session's list
 * navigators change only after that update reports one row. Every error path saves a localized
 * message and forwards to failure, and both modes forward to success when they finish.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.struts.form.UserPreferencesForm;
import com.ralnoro.aml.util.ListNavigator;
import com.ralnoro.aml.util.TransactionListNavigator;
import com.ralnoro.aml.workflow.service.UsersGroupsService;

import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class UserPreferencesAction extends Action {
		
    Logger logger = Logger.getLogger(UserPreferencesAction.class);
    
	
    public ActionForward execute(ActionMapping mapping, 
                                 ActionForm form,
                                 HttpServletRequest request, 
                                 HttpServletResponse response)
    	throws ApplicationException {

    	try{	    	    		    	
    	
            HashMap providers = (HashMap)
                    super.getServlet().getServletContext().getAttribute("sasaml.properties");    	            
    	    UsersGroupsService  usersGroupsService = (UsersGroupsService)providers.get("UsersGroupsService");               	    	
    	
	    	UserPreferencesForm userPreferencesForm = (UserPreferencesForm)form;
	    	
	    	UserContent user = (UserContent)request.getSession().getAttribute("sasamlProfile");
	    	    	
	    	Properties props = (Properties)super.getServlet().getServletContext().getAttribute("sasaml.config");
            HashMap privilegeHashMap = user.getPrivilegesKeyValueMap();	    	
	    	String RA_tab_Status = "disable";            
	    	// The risk-assessment tab is enabled only when the sasaml.riskassessments setting
	    	// equals enable, ignoring case, and the user's privilege map has a riskassessments
	    	// entry; otherwise the request attribute stays disable.
	    	if(  props.getProperty("sasaml.riskassessments") != null   &&  
	    	     props.getProperty("sasaml.riskassessments").equalsIgnoreCase("enable")   && 
	    	     privilegeHashMap.get("riskassessments")!=null )  {	    	    
	    		 RA_tab_Status = "enable";
	    	}	    	
	    	request.setAttribute("userRiskAssessment",RA_tab_Status);	    	
	    	
	    	
	    	
	    	// A non-null starting tab code marks a submitted form; a null one means the page is
	    	// being opened, so values are loaded instead of saved.
	    	if ( userPreferencesForm.getStartingTabCode() != null){
	    	   logger.debug("Starting tab is selected: " + userPreferencesForm.getStartingTabCode());
	    	   
	    	   // Integer.parseInt throws NumberFormatException for empty or non-numeric text. That
	    	   // exception is caught below and reported with the same invalid-rows message as an
	    	   // out-of-range value.
	    	   int alertsRowsPerPage = Integer.parseInt(userPreferencesForm.getAlertsRowsPerPage());
	    	   int queryResultRowsPerPage = Integer.parseInt(userPreferencesForm.getQueryResultRowsPerPage());
	    	   int RA_RowsPerPage = Integer.parseInt(userPreferencesForm.getAssessmntRowsPerPage());
	    	   int transactionsRowsPerPage = Integer.parseInt(userPreferencesForm.getTransactionsRowsPerPage());
	    	   
	    	   

	    	   // Each size must lie between 1 and 9999. For example, 0 or 10000 in any one field
	    	   // rejects the whole submission before anything is stored.
	    	   if(alertsRowsPerPage <= 0 || alertsRowsPerPage >= 10000  || 
	    			queryResultRowsPerPage <= 0 || queryResultRowsPerPage >= 10000  || 
	    				RA_RowsPerPage <= 0 || RA_RowsPerPage >= 10000 || 
	    					transactionsRowsPerPage <= 0 || transactionsRowsPerPage >= 10000 ) {
	    		   logger.error("Rows per page should be an integer value between 1 - 9999.");
 	               ActionMessages errors = new ActionMessages();
		  		   errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("user.preferences.error.invalid.rowsPerPage.txt"));
	               saveErrors(request, errors);	         
	    	       return mapping.findForward("failure");
	     	   }
	    	   
	    	   
	    	   int updateResult  = usersGroupsService.setUserPreferences(user.getUserId(), 
	    			                                   userPreferencesForm.getStartingTabCode(),
	    			                                   alertsRowsPerPage, 
	    			                                   queryResultRowsPerPage,
	    			                                   RA_RowsPerPage,
	    			                                   transactionsRowsPerPage);
	    	   // Any count other than exactly one row, whether zero or several, is reported as a
	    	   // system error and leaves the session profile unchanged.
	    	   if ( updateResult != 1) {
	    		   logger.error("System error in updating the user preference. 0 or more than one record is updated. Invalid");
	               ActionMessages errors = new ActionMessages();
		  		   errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("user.preferences.error.syserror.txt"));
	               saveErrors(request, errors);	         
	    	       return mapping.findForward("failure");	    		   
	    	   }
	    	   
	    	   // The session profile object is changed in place only after the stored update has
	    	   // succeeded.
	    	   user.setStartingTabCode(userPreferencesForm.getStartingTabCode());
	    	   user.setAlertsRowsPerPage(alertsRowsPerPage);
	    	   user.setQueryResultRowsPerPage(queryResultRowsPerPage);
	    	   user.setAssessmntRowsPerPage(RA_RowsPerPage);
	    	   user.setTransactionsRowsPerPage(transactionsRowsPerPage);
	    	   
	    	   //RowsPerPage related cleanup in ListNavigator session object	    	   
	    	   ListNavigator    assessmentUserNavigator = (ListNavigator) request.getSession().getAttribute("assessmentuser");
	    	   // Assessment navigators already in the session take the new size at once; absent
	    	   // ones are skipped.
	    	   if ( assessmentUserNavigator != null)
	    		   assessmentUserNavigator.setRowsPerPage(RA_RowsPerPage);
	    	   
	    	   ListNavigator    assessmentGroupNavigator          = (ListNavigator)request.getSession().getAttribute("assessmentgroupACT");
	    	   if ( assessmentGroupNavigator != null)
		    	   assessmentGroupNavigator.setRowsPerPage(RA_RowsPerPage);
	    	   
	    	   // The transaction navigator takes the transactions size, not the assessment size.
	    	   TransactionListNavigator naviga = (TransactionListNavigator)request.getSession().getAttribute("tlntransaction");
	    	   if ( naviga != null)
	    	       naviga.setRowsPerPage(transactionsRowsPerPage);
	    	   
   			   // The alerts size goes into the session rowsPerPage attribute, which
   			   // UserAlertListAction reads on every request and copies into its navigator.
   			   request.getSession().setAttribute("rowsPerPage", new Integer(alertsRowsPerPage));	    	
	     	   ActionMessages errors = new ActionMessages();
		  	   errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("modify.successful.txt"));
	           // The confirmation is saved with saveMessages, so it is kept apart from the error
	           // messages used on the failure paths.
	           saveMessages(request, errors);	         
	    	}else{
	    		logger.debug("Staring tab is NOT selected");
	    		//preference page is opened for the first time
	    		userPreferencesForm.setStartingTabCode(user.getStartingTabCode());
	    		// Page sizes are turned into text with +"" because the form holds them as strings.
	    		userPreferencesForm.setAlertsRowsPerPage(user.getAlertsRowsPerPage()+"");
	    		userPreferencesForm.setQueryResultRowsPerPage(user.getQueryResultRowsPerPage()+"");
	    		userPreferencesForm.setAssessmntRowsPerPage(user.getAssessmntRowsPerPage()+"");
	    		userPreferencesForm.setTransactionsRowsPerPage(user.getTransactionsRowsPerPage()+"");
	    	}
            
	    	return mapping.findForward("success");            
    	}catch (java.lang.NumberFormatException e) {
    		logger.error(e.getMessage(), e);
            ActionMessages errors = new ActionMessages();
            errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("user.preferences.error.invalid.rowsPerPage.txt"));
            saveErrors(request, errors);	         
	        return mapping.findForward("failure");
    	}catch (Exception e) {
    		logger.error(e.getMessage(), e);
            ActionMessages errors = new ActionMessages();
            errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("user.preferences.error.syserror.txt"));
            saveErrors(request, errors);	         
	        return mapping.findForward("failure");
    	}
    }
}
