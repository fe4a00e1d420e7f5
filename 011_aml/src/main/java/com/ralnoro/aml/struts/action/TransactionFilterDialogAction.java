/*
 * Prepares the transaction filter dialog. Any filter saved in the session under
 * "transactionFilterContent" is copied into the form, after an optional clear. Lookup lists for
 * the dialog go into the request: role names and a cdi list from the shared
 * TransactionQueryService, plus the nine days before today as query and display date pairs. The
 * mode parameter then chooses the forward.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.ParameterContent;
import com.ralnoro.aml.content.TransactionFilterContent;
import com.ralnoro.aml.service.TransactionQueryService;
import com.ralnoro.aml.struts.form.TransactionFilterDialogForm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TransactionFilterDialogAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws ApplicationException {

        HttpSession httpSession = request.getSession();
        
        String mode = request.getParameter("mode");
        String clear = request.getParameter("clear");
        String custNum = request.getParameter("custNum");
        String customerName = request.getParameter("customerName");

        // The customer number and name are handed back unchanged for the next view.
        request.setAttribute("custNum", custNum);
        request.setAttribute("customerName", customerName);

        TransactionFilterContent filter = null;
        
        filter = (TransactionFilterContent)
                httpSession.getAttribute("transactionFilterContent");
        ((TransactionFilterDialogForm) form).reset();
        
        // The form was reset just above, on every call. The saved filter is reset only when a
        // clear parameter is present with any value, and the object stays in the session either
        // way.
        if (clear != null && filter != null) {
            filter.reset();
        }

        // This can be null when no filter was saved. The form fields then keep their reset values.
        request.setAttribute("transactionFilterContent", filter);
        
        if (filter != null) {
            setFormFields((TransactionFilterDialogForm)form, filter);
        }
        
        // Get Roles list
       HashMap backGroundContent = 
           (HashMap)  super.getServlet()
                                .getServletContext()
                                .getAttribute("sasaml.properties");        
       TransactionQueryService txQueryService = 
           (TransactionQueryService)backGroundContent.get("TransactionQueryService");
       
       request.setAttribute("roleNames", txQueryService.getRoleNamesList());
       ArrayList kList = new ArrayList();
       // Each entry's value is a yyyyMMdd string for queries, and its name is a medium-style date
       // in the default locale for display.
       SimpleDateFormat query = new SimpleDateFormat("yyyyMMdd");
       java.text.DateFormat display = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM);
       java.util.Calendar c = java.util.Calendar.getInstance();
       
       // The loop runs nine times, for i from 1 to 9, and moves the calendar back one day before
       // each entry. Today is therefore never listed: counting today as day 0, the entries are
       // days -1 through -9, newest first.
       for (int i=1; i < 10; i++) {
           c.add(java.util.Calendar.DAY_OF_YEAR, -1);
           ParameterContent pc = new ParameterContent();
           pc.setValue(query.format(c.getTime()));
           pc.setName(display.format(c.getTime()));
           kList.add(pc);
       }
       request.setAttribute("dates", kList);
      
       request.setAttribute("cdiList", txQueryService.getCdiList());       

        ActionForward forward = null;        

        // mode must be present, since equalsIgnoreCase is called on it. "filter" and "clear" both
        // go to "apply", and any other value leaves forward null.
        if (mode.equalsIgnoreCase("display")) {
        	  forward = mapping.findForward("display");
        } else if (mode.equalsIgnoreCase("filter")) {
    	    forward = mapping.findForward("apply");
        } else if (mode.equalsIgnoreCase("clear")) {
        	forward = mapping.findForward("apply");
        }
        
		return forward;
    }

    /**
     * Copies each field of the saved filter onto the form, with dates taken through their string
     * getters, so the dialog opens showing the filter's current values.
     */
    private void setFormFields(TransactionFilterDialogForm form,
                            TransactionFilterContent filter) {

    	form.setTransactionNumber(filter.getTransactionNumber());
        form.setAccountNumber(filter.getAccountNumber());
  	    form.setRole(filter.getRole());
        form.setStartDate(filter.getStartDateString());
        form.setEndDate(filter.getEndDateString());
        form.setAmountFrom(filter.getAmountFrom());
        form.setAmountTo(filter.getAmountTo());
        form.setCurrency(filter.getCurrency());
        form.setCdi(filter.getCdi());
        form.setPrimaryMedium(filter.getPrimaryMedium());
        form.setSecondaryMedium(filter.getSecondaryMedium());
        form.setMechanism(filter.getMechanism());
        form.setCountry(filter.getCountry());
        form.setSecondaryAccountNumber(filter.getSecondaryAccountNumber());
    	form.setRelated(filter.getRelated());
   	    form.setThirdParty(filter.getThirdParty());
   	    form.setRemitter(filter.getRemitter());
   	    form.setBeneficiary(filter.getBeneficiary());
   	    form.setBranch(filter.getBranch());
   	    form.setAssociate(filter.getAssociate());
        form.setDescription(filter.getDescription());
        form.setStatus(filter.getStatus());
        
    }
}
