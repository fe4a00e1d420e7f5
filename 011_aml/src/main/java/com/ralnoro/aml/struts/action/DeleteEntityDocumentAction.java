/*
 * Removes a document from a customer, household or account entity. The entityType parameter
 * selects which service from the servlet-context map handles the deletion, and the session user
 * name is passed along with the entity and document ids. The entity id is then set on the request
 * so the success forward can show that entity.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.service.EntityBaseService;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class DeleteEntityDocumentAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws ApplicationException {

        String forward = null;
        String entityID = null;
        String entityType = null;
        String documentID = null;

        entityID = request.getParameter("entityID");
        entityType = request.getParameter("entityType");
        documentID = request.getParameter("documentID");

        HashMap mgrs = (HashMap) super.getServlet().getServletContext().getAttribute("sasaml.properties");
        EntityBaseService entityService = null;
        // Codes are matched exactly: PTY means the customer service, HHD the household service and
        // ACC the account service; entityType must be sent because equals is called on it
        // directly.
        if(entityType.equals("PTY")){
            entityService = (EntityBaseService) mgrs.get("CustomerService");
        }else if(entityType.equals("HHD")){
            entityService = (EntityBaseService) mgrs.get("HouseholdService");
        }else if(entityType.equals("ACC")){
            entityService = (EntityBaseService) mgrs.get("AccountService");
        }
        entityService.deleteEntityDocument(entityID, documentID, (String)request.getSession().getAttribute("sasamlUser"));
        request.setAttribute("entityID", entityID);
        // The forward does not depend on anything the service call returns; only an exception from
        // that call leaves this path.
        forward = "success";
        return mapping.findForward(forward);
    }
}
