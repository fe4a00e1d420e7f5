/*
 * Produces the full transaction list for one customer for export, reusing the session navigator
 * "tlntransaction" that the paged list view also uses. It temporarily switches the navigator to
 * start at row 1, with a page size taken from the configured export maximum, and runs the same
 * transaction query. It then restores the saved start row and page size so the on-screen paging
 * continues where it was. Sort column and order carry over from the screen, and the configured
 * delimiter and file type are passed to the view.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.service.TransactionQueryService;
import com.ralnoro.aml.util.TransactionListNavigator;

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

public class ExportCustomerTransactionListAction extends Action {    

    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws ApplicationException {
       
   	    String pan = request.getParameter("custNum");
        HttpSession session = request.getSession();
        HashMap managers = (HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");
        TransactionQueryService tqs = (TransactionQueryService)managers.get("TransactionQueryService");
        TransactionListNavigator tln = (TransactionListNavigator)session.getAttribute("tlntransaction");

        
        // Unlike the list view, a navigator created here is not given the profile's rows-per-page
        // preference.
        if (tln == null) {
            tln = new TransactionListNavigator();
            session.setAttribute("tlntransaction", tln);
        }
       
        //Get properties
        Properties sasamlConfiguration = (Properties) super.getServlet().getServletContext().getAttribute(
		  "sasaml.config");
        String maxRows = sasamlConfiguration.getProperty("sasaml.alerts.export.maxrows");        
        String delimiter = sasamlConfiguration.getProperty("sasaml.export.delimiter");
	String exFileType = sasamlConfiguration.getProperty("sasaml.export.filetype");
    	request.setAttribute("exFileType", exFileType);
		
	int rowsPerPage = tln.getRowsPerPage();
	int startRow    = tln.getStartRow();;
	// The export cap comes from the alerts export setting; a missing or non-numeric property makes
	// parseInt throw NumberFormatException.
	int newMaxRows  = Integer.parseInt(maxRows);
	int newStartRow = 1;

    //Re-initialize with new parameters
    tln.setStartRow(newStartRow);
	tln.setRowsPerPage(newMaxRows);    
    if (((tln.getSortColumn() == null) && (tln.getSortMap() == null))) {
        tln.setSortColumn("transaction_reference_number");
    }
	if (tln.getSortOrder() == null) {
    	tln.setSortOrder("DESC");
    }

    // The query must run between the override and the reset because it reads the navigator's start
    // row and page size. With a cap of 5000, the export fetches rows 1 to 5000 whatever page the
    // screen shows.
    ArrayList customerTransactions = tqs.getCustomerTransactions(pan, tln);
    
    // Reset original values
    tln.setStartRow(startRow);
    tln.setRowsPerPage(rowsPerPage);
        
    // These are read after start row and page size are restored, so any value the navigator
    // derives from those uses the screen's settings.
    int totalRows = tln.getTotalRows();
    int endRow = tln.getEndRow();    
        
    request.setAttribute("sortColumn", 			tln.getSortColumn());
    request.setAttribute("sortOrder", 			tln.getSortOrder());
    request.setAttribute("transactionSortMap", 	tln.getSortMap());
    request.setAttribute("rowsDisplay", 		new Integer(tln.getEndRow()));
    request.setAttribute("totalRows", 			new Integer(totalRows));
    // The view is told the export starts at row 1, not at the restored screen start row.
    request.setAttribute("startRow", 			new Integer(newStartRow));
    request.setAttribute("rowsToDisplay", 		new Integer( endRow));
    request.setAttribute("customerTransactions",customerTransactions);    
    request.setAttribute("delimiter", 			delimiter);
 		
    return mapping.findForward("success");
    }
}
