/*
 * Loads the current content of an account, customer or household and lists its attached documents
 * for display. The entity id and type come from request parameters, or from request attributes
 * when another action forwards here, such as the entity id set after a document deletion.
 * setDocumentDeleteProperty marks each document deletable or not for the current user. The content
 * object, the document list and its count are then put on the request. With no entity id nothing
 * is loaded and no document attributes are set.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.AccountContent;
import com.ralnoro.aml.content.CustomerContent;
import com.ralnoro.aml.content.EntityDocumentContent;
import com.ralnoro.aml.content.HouseholdContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.AccountService;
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

public class EntityDocumentsAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws ApplicationException {

		String forward = null;
		int numDocuments = 0;
		forward = "success";
        HashMap mgrs = (HashMap) super.getServlet().getServletContext().getAttribute("sasaml.properties");
        
        UserContent user = (UserContent) request.getSession().getAttribute("sasamlProfile");
        
    	String entityID = request.getParameter("entityID");
    	// Falling back to request attributes lets a preceding action pass the ids along a forward
    	// without request parameters.
    	if(entityID == null)
    		entityID = (String) request.getAttribute("entityID");  
    	
    	String entityType = request.getParameter("entityType");
    	if(entityType == null)
    		entityType = (String) request.getAttribute("entityType");
        
    	ArrayList entityDocuments = null;
    	if(entityID != null){
			// Once an entityID is present, a type must also be available because it is compared
			// directly; an unrecognised type leaves the list null.
			if(entityType.equals("ACC")){
				AccountService as = (AccountService) mgrs.get("AccountService");
				AccountContent acctC = as.getCurrentAccountContent(entityID);
				entityDocuments = acctC.getDocuments();
				setDocumentDeleteProperty(user,entityDocuments);
				request.setAttribute("acctC",acctC);
	    	}else if(entityType.equals("PTY")){
		    	CustomerService cs = (CustomerService) mgrs.get("CustomerService");
				CustomerContent custC = cs.getCurrentCustomerContent(entityID);
				entityDocuments = custC.getDocuments();
		        setDocumentDeleteProperty(user,entityDocuments);
				request.setAttribute("custC",custC);
	    	}else if(entityType.equals("HHD")){
		    	HouseholdService hs = (HouseholdService) mgrs.get("HouseholdService");
				HouseholdContent hc = hs.getCurrentHouseholdContent(entityID);
				entityDocuments = hc.getDocuments();
		        setDocumentDeleteProperty(user,entityDocuments);
				request.setAttribute("hc",hc);
			}
			// A null list gives a count of 0, and the count is stored as a String rather than a
			// number.
			if(entityDocuments != null)
				numDocuments = entityDocuments.size();
			request.setAttribute("entityDocumentCount",String.valueOf(numDocuments));		
			request.setAttribute("entityDocuments",entityDocuments);
    	}

		return mapping.findForward(forward);
	}

    /**
     * Marks a document deletable only when the user holds the deleteEntityDocument privilege and
     * either is the document's uploader or isManager reports true for the uploader's id. It only
     * ever sets the flag to true and never clears it, and it expects a non-null user and list.
     */
    private void setDocumentDeleteProperty(UserContent currentUser, ArrayList documentList){
        EntityDocumentContent document;
        
        for(int i=0; i<documentList.size(); i++) {
        	document = (EntityDocumentContent)documentList.get(i);
        	
        	if(currentUser.getPrivilegesKeyValueMap().get("deleteEntityDocument") != null){
        		if(currentUser.getUserId() == document.getUserID()){	
        			document.setUserCanDeleteFile(true);
        		}else if(currentUser.isManager(document.getUserID()+"") == true){
        			document.setUserCanDeleteFile(true);
        		}
        	}
        }
    }
}
