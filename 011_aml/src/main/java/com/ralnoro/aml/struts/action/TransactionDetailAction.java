/*
 * Shows one transaction's details. When taKey is non-blank, it fetches a detail object from the
 * shared TransactionService. It then runs a detail-level search on the transaction detail table,
 * filtered by that key, through the inherited getSearchResults. Results go into request
 * attributes, and every path forwards to "success".
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.service.TransactionService;
import com.ralnoro.aml.struts.form.SearchForm;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TransactionDetailAction extends AbstractSearchResultAction {

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws ApplicationException {
		
		HashMap map = (HashMap)super.getServlet().getServletContext()
								.getAttribute("sasaml.properties");
		String qt = request.getParameter("queryType");
		// A missing queryType becomes "unknown". It is set as an attribute only when a key is
		// given.
		if (qt == null) qt = "unknown";
		
		String taKey = request.getParameter("taKey");
		
		// A null, empty or whitespace-only key skips both lookups, so tc, itemType and
		// queryResults are not set.
		if (taKey != null && taKey.trim().length() > 0) {
		    // Get Transaction Details
		    TransactionService txService = 
		        (TransactionService)map.get("TransactionService");
		    Object tc = 
		        txService.getTransactionDetails(taKey);
		    request.setAttribute("tc", tc);
		    request.setAttribute("itemType", "custrans");
		    
		    // Search the transaction detail table by transaction key
			SearchForm sf = new SearchForm();
			sf.setLevel("DTL");
			sf.setTable("transactionDetail");
			sf.setFilters("transactionKey");
			sf.setValue0(taKey);
			ArrayList al = super.getSearchResults(mapping, sf, request, response);
			request.setAttribute("queryType", qt);
			request.setAttribute("queryResults", al);
		}
        return mapping.findForward("success");
    }
}
