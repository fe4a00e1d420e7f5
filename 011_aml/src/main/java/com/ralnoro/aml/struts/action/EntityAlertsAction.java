/*
 * Serves the alert page for one entity: it reads an account, customer, associate or household
 * number from the request, fetches that entity's current content and alert lists from the matching
 * service, stores them as request attributes and picks a named forward for the view. Services come
 * from a map kept in the servlet context, keyed by service name. Account, customer and associate
 * numbers are tried in that order and only the first non-blank one is used. The household number
 * is checked afterwards on its own, so when present it replaces the alerts and forward set
 * earlier.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.CustomerListContent;
import com.ralnoro.aml.content.HouseholdListContent;
import com.ralnoro.aml.service.AccountService;
import com.ralnoro.aml.service.AssociateService;
import com.ralnoro.aml.service.CustomerService;
import com.ralnoro.aml.service.HouseholdService;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EntityAlertsAction extends Action 
{

	public ActionForward execute(ActionMapping mapping, ActionForm form, 
					HttpServletRequest request, HttpServletResponse response)
							throws ApplicationException 
	{
	 
		// Kept only when none of the numbers below is given.
		String forward = "success";
		// Each branch casts its service out of this shared map by the names used below.
		HashMap serviceMap = (HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");
		String acctNum	   = request.getParameter("acctNum");
		String custNum 	   = request.getParameter("custNum");
		String assocNum	   = request.getParameter("assocNum");
		String hhNum	   = request.getParameter("hhNum");
		String allAccts    = request.getParameter("allAccts");
		String allCustomers    = request.getParameter("allCustomers");
		
		ArrayList alerts = null;
        
		//Check if the account number is not null and not blank
		if((acctNum != null) && (acctNum.trim().length() > 0))
		{
			AccountService accountService = (AccountService)serviceMap.get("AccountService");          
            request.setAttribute("acctC", accountService.getCurrentAccountContent(acctNum));
			// Only whether the parameter is present matters, not its value, and allAccts wins over
			// allCustomers when both are sent.
			if(allAccts != null)
			{
				alerts = accountService.getAllAccountAlerts(acctNum);
			}
			else if(allCustomers != null)
			{
				alerts = accountService.getAllCustomerAlerts(acctNum);
			}
			else
			{
				alerts = accountService.getAccountAlerts(acctNum);
			}
			request.setAttribute("alerts", alerts);
			
			// Customers and households linked to the account that have alerts, shown side by side.
			ArrayList custLinks = accountService.getAccountCustomersWithAlerts(acctNum);
			ArrayList hhLinks = accountService.getAccountHouseholdsWithAlerts(acctNum);
			int custCount = custLinks.size();
			int hhCount = hhLinks.size();
			// Pad the shorter list with placeholder rows so both lists have the same length
			if(custCount != hhCount && custCount != 0 && hhCount != 0)
			{
				// For example 3 customers and 1 household give a difference of 2, so two
				// placeholder household rows are added and both lists hold 3 entries; if either
				// list is empty nothing is padded.
				int diff = Math.abs(custCount - hhCount);
				if(custCount > hhCount)
				{
					for(int i = 0; i < diff; i++)
					{
						hhLinks.add(new HouseholdListContent("-Z", "-Z", ""));
					}
				}
				else
				{
					for(int i = 0; i < diff; i++)
					{
						custLinks.add(new CustomerListContent("-Z", "-Z", "", ""));
					}
				}
			}
			request.setAttribute("custLinks", custLinks);
			request.setAttribute("hhLinks", hhLinks);
			
			// The account view is chosen only when the account number is non-blank.
			forward = "account";
		}
		else	if((custNum != null) && (custNum.trim().length() > 0))
        {
            CustomerService customerService = (CustomerService)serviceMap.get("CustomerService");
            request.setAttribute("custC", customerService.getCurrentCustomerContent(custNum));
      		
		    alerts = customerService.getCustomerAlerts(custNum);
    		// Alerts on the customer's accounts are stored apart from the customer's own alerts.
    		ArrayList relatedAlerts = customerService.getCustomerAlertsForAllAccts(custNum);		    
            request.setAttribute("alerts", alerts);
     		request.setAttribute("relatedAlerts", relatedAlerts);
    		request.setAttribute("hhLinks", customerService.getCustomerHouseholdsWithAlerts(custNum));
			
            forward = "customer";		    
        }
		else if((assocNum != null) && (assocNum.trim().length() > 0))	
		{
 		    // Reached only when both the account and customer numbers are null or blank.
 		    AssociateService associateService = (AssociateService)serviceMap.get("AssociateService");
 		    request.setAttribute("assocC", associateService.getCurrentAssociateContent(assocNum));
		    alerts = associateService.getAssociateAlerts(assocNum);
		    request.setAttribute("alerts", alerts);
		    forward = "associate";
		}
		// Not part of the else chain, so this overwrites the alerts attribute and forward of any
		// branch above.
		if((hhNum != null) && (hhNum.trim().length() > 0))
	    {			   
	        HouseholdService householdService = (HouseholdService)serviceMap.get("HouseholdService");
	        request.setAttribute("hc", householdService.getCurrentHouseholdContent(hhNum));
		    alerts = householdService.getHouseholdAlerts(hhNum);
		    ArrayList relatedCustAlerts = householdService.getCustomerAlertsForHousehold(hhNum);
	        ArrayList relatedAccAlerts = householdService.getHouseholdAlertsForAllAccounts(hhNum);
			    
            request.setAttribute("alerts", alerts);
            request.setAttribute("relatedCustomerAlerts", relatedCustAlerts);
            request.setAttribute("relatedAccountAlerts", relatedAccAlerts);
            forward = "household";
	    }


		// Falls back to the success forward when every number is null or blank.
		return mapping.findForward(forward);
	}

}
