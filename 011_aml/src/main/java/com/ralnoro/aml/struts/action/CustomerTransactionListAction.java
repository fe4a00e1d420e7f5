/*
 * Serves one page of a customer's transactions to the view. The customer number and name come from
 * request parameters; when a parameter is absent, they come from session attributes that are
 * cleared as soon as they are read. A TransactionListNavigator kept in the session under
 * "tlntransaction" carries paging and sort state across requests, and the export action uses the
 * same navigator. The navigator is set up before the query service is called, and afterwards it is
 * read for total and end rows, which decide the paging arrow state and the counts put on the
 * request.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.TransactionQueryService;
import com.ralnoro.aml.util.TransactionListNavigator;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CustomerTransactionListAction extends Action {

    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws ApplicationException {

        HttpSession session = request.getSession();

        //get from session (sort , pan) or from request parameters
        String pan = request.getParameter("custNum");
        // Because the session value is cleared right after it is read, a stored number serves one
        // request only; a later request without the parameter gets null.
        if(pan == null) {
           pan = (String)session.getAttribute("customerTransactionSortNumber");
           session.setAttribute("customerTransactionSortNumber", null);
        }
        request.setAttribute("custNum", pan);
        
        String customerName = request.getParameter("customerName");
        if(customerName == null) {
           customerName = (String)session.getAttribute("customerTransactionSortName");
           session.setAttribute("customerTransactionSortName", null);
        }
        request.setAttribute("customerName", customerName);
        
        HashMap managers = (HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");
        TransactionQueryService tqs = (TransactionQueryService)managers.get("TransactionQueryService");
        TransactionListNavigator tln = (TransactionListNavigator)session.getAttribute("tlntransaction");

        int rowsPerPage;
        // The rows-per-page preference is read from the user profile only when the navigator is
        // first created; after that the navigator's own value is kept.
        if (tln == null) {
            tln = new TransactionListNavigator();
            session.setAttribute("tlntransaction", tln);
            UserContent profile = (UserContent) session.getAttribute("sasamlProfile");
            rowsPerPage = profile.getTransactionsRowsPerPage();
            tln.setRowsPerPage(rowsPerPage);
        }else {
        	rowsPerPage = tln.getRowsPerPage();
        }

        int startRow = 0;
        // Check the request row parameter.
        if(request.getParameter("startRow") != null) {
        	// startRow is 1-based, and a missing parameter means the first page; a non-numeric
        	// value makes parseInt throw NumberFormatException.
        	startRow = Integer.parseInt(request.getParameter("startRow"));
        }else {
        	startRow = 1;
        }

        tln.setStartRow(startRow);
        tln.setRowsPerPage(rowsPerPage);

        // A default sort column is applied only when neither a column nor a sort map is set, so an
        // existing sort map keeps driving the order.
        if (((tln.getSortColumn() == null) && (tln.getSortMap() == null))) {
            tln.setSortColumn("transaction_reference_number");
        }
        if (tln.getSortOrder() == null) {
            tln.setSortOrder("DESC");
        }
        // The query uses the navigator's start row, page size and sort, and the total and end rows
        // are read from the same navigator afterwards, so this call must come first.
        ArrayList customerTransactions = tqs.getCustomerTransactions(pan, tln);

        int totalRows = tln.getTotalRows();
        int endRow = tln.getEndRow();
        // Example: with 25 rows per page, startRow 1 and 10 total rows gives ALL_DISABLED;
        // startRow 26 with endRow 60 equal to totalRows 60 gives BACKWARD_ENABLED.
        if(startRow == 1 && totalRows <= rowsPerPage) //first page, all rows fit
        	request.setAttribute("arrowStatus", "ALL_DISABLED");
    	else if(startRow == 1) //first page of several
    		request.setAttribute("arrowStatus", "FORWARD_ENABLED");
    	else if(endRow == totalRows) //last page
    		request.setAttribute("arrowStatus", "BACKWARD_ENABLED");
    	else
    		request.setAttribute("arrowStatus", "ALL_ENABLED"); //middle page
                
        request.setAttribute("sortColumn",
                 tln.getSortColumn());
        request.setAttribute("sortOrder",
                 tln.getSortOrder());
        request.setAttribute("transactionSortMap",
                tln.getSortMap());
        
 		// Number of last row displayed
 		request.setAttribute("rowsDisplay",
 			new Integer(tln.getEndRow()));
 		
 		// Total number of rows in the List
 		request.setAttribute("totalRows",
 			new Integer(totalRows));
 		
 		// With no rows the displayed start is 0, so the page shows 0 of 0 rather than 1 of 0.
 		if(totalRows <= 0) //start row number should be 0 if no records were fetched from database
 			request.setAttribute("startRow",
 					new Integer(0)); 
 		else
 			request.setAttribute("startRow",
 					new Integer(startRow));
 		
 		// Set number of rows to display on page
 		request.setAttribute("rowsToDisplay",
 			new Integer( endRow));
 		
 		request.setAttribute("customerTransactions",
 			customerTransactions);
 		
 		request.setAttribute("rowsPerPage",
 			new Integer(tln.getRowsPerPage()));
 		
        return mapping.findForward("success");
    }

}
