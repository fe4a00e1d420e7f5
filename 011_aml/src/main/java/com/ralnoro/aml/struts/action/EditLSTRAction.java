/*
 * Prepares the edit page for an LSTR. When the status is "OP", it loads available transactions for
 * the report's alert, filtered by optional search amount and credit/debit values, plus the
 * suspicious transactions and the G1 and H1 comments. It then echoes the inputs back as request
 * attributes and forwards to "success". Any other status forwards to "close" and loads nothing.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.service.SARService;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class EditLSTRAction extends Action 
{
	// Action Execute
	public ActionForward execute(ActionMapping mapping, 
								 ActionForm form,
								 HttpServletRequest request, 
								 HttpServletResponse response) throws ApplicationException
	{
		String forward="";
		// to hold user id
		String userId = (String) request.getSession().getAttribute("sasamlUser");
		
		// The parameter takes priority, and the attribute set by CreateLSTRAction is the fallback.
		// With neither present, the exception below is thrown.
		String sarId  = request.getParameter("sarId");

		// If no SAR Id was passed, check if SAR Id is in request from struts
		if (sarId == null)
		{
			sarId = (String) request.getAttribute("sarId");	
		}
		
		// If the SAR Id could not be found throw an exception pointing to the exception page
		if (sarId == null)
		{
			throw new ApplicationException("EditLSTRAction <p><b>No SAR ID provided.</b>");
		}
		
		// The action and search values come only from request attributes set by a forwarding
		// action. When absent they stay null and are passed on as null to getAvailableTransactions
		// and back into the request.
		String action=(String)request.getAttribute("action");
		String searchAmount=(String)request.getAttribute("searchAmount");
		String searchCreditDebit=(String)request.getAttribute("searchCreditDebit");
	
		HashMap properties =(HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");
		SARService sarService = (SARService)properties.get("SARService");
		
		String status=sarService.getLSTRStatus(sarId);
		// The alert id is read from the stored LSTR itself rather than from the request, so the
		// transaction lists always match the report's own alert.
		String alertId=sarService.getLSTRAlertId(sarId);
		
		
		// Only an open report is editable. Any other status skips all transaction and comment
		// loading and forwards to "close".
		if(status.equals("OP"))
		{
			request.setAttribute("availableTransactionsList", sarService.getAvailableTransactions(sarId,alertId,searchAmount,searchCreditDebit));
			request.setAttribute("suspiciousTransactionsList",sarService.getSuspiciousTransactions(sarId,alertId));
			
			String g1Comment=sarService.getLSTRComment(sarId,"G1");
			String h1Comment=sarService.getLSTRComment(sarId,"H1");

			request.setAttribute("g1Comment",g1Comment);
			request.setAttribute("h1Comment",h1Comment);
			request.setAttribute("action", action);
			request.setAttribute("alertId", alertId);
			request.setAttribute("sarId", sarId);
			request.setAttribute("searchAmount", searchAmount);
			request.setAttribute("searchCreditDebit", searchCreditDebit);
		
			forward="success";
		}
		else
		{
			forward="close";
		}
		
		return (mapping.findForward(forward));
		
	}

}
