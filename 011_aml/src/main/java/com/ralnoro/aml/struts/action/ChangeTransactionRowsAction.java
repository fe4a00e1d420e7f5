/*
 * Sets the page size of the transaction details navigator kept in the session as tlntransaction,
 * using the rowsPerPage parameter. A missing, non-numeric, zero or negative value, or no navigator
 * in the session, leaves everything unchanged, and the success forward is always returned.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.util.TransactionListNavigator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * An action to change the number of rows shown on each page for transactions
 * details table.
 * 
 */
public class ChangeTransactionRowsAction extends Action {
    
    /**
     * Updates the transaction list navigator with the
     * selected rows per page.
     * 
     * @return the success forward.
     */
    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws ApplicationException {
            
        int rows = 0;
        ActionForward forward = mapping.findForward("success");
        String rowsPerPage = request.getParameter("rowsPerPage");
        HttpSession session = request.getSession();
        TransactionListNavigator nav = null; 
        
        try { 
            // Parse failures are swallowed, so rows stays 0 and the check below skips the update.
            rows = Integer.parseInt(rowsPerPage);
        } catch (Exception e) {}
        
        //Change the rows per page attribute in the transaction list navigator.
        nav = null;
        if (rows > 0) {
            nav = (TransactionListNavigator)session.getAttribute("tlntransaction");
            if (nav != null) nav.setRowsPerPage(rows);
        }
        return forward;
    }
}
