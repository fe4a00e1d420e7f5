/*
 * Deletes one comment from a customer, household or account entity. The entityType parameter
 * selects the service: "PTY" uses CustomerService, "HHD" uses HouseholdService and "ACC" uses
 * AccountService, each called through the common BaseService type. The entity id is then put back
 * in the request for the "success" page.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.service.BaseService;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class DeleteEntityCommentAction extends Action
{
    // Action Execute
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws ApplicationException
    {
       BaseService baseService = null;
       // to hold the user id
       String user = (String) request.getSession().getAttribute("sasamlUser");

       String entityId= request.getParameter("entityId");
       String entityType= request.getParameter("entityType");
       String commentId = request.getParameter("commentId");
       // commentId must be a decimal long. A missing or non-numeric value makes Long.parseLong
       // throw NumberFormatException before any service is looked up.
       long commentIdInt = Long.parseLong(commentId);


       // Access Services
        HashMap properties =(HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");
       // entityType must be present, since equals is called on the parameter itself.
       if ((entityType).equals("PTY"))
       {
        baseService = (BaseService)properties.get("CustomerService");
       }
       else if ((entityType).equals("HHD"))
       {
        baseService =(BaseService)properties.get("HouseholdService");
       }
       else if ((entityType).equals("ACC"))
       {
       baseService = (BaseService)properties.get("AccountService");
       }
       // Delete the Comment
       baseService.deleteEntityComment(entityId,commentIdInt,user);

           // Forward control to the success input page
         request.setAttribute("entityID",entityId);
         // The request attribute key is spelled "entityID", with a different case from the
         // "entityId" parameter it copies.
         return (mapping.findForward("success"));


    }

}
