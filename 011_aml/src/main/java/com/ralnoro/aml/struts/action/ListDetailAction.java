/*
 * Loads one list by the numeric "listid" request parameter through RiskService, fetches that
 * list's values, and stores both in the session under "listcontent" and "listvalues" before
 * forwarding to "success".
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.ListContent;
import com.ralnoro.aml.service.RiskService;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Sets up the List detail edit form.
 */
public class ListDetailAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
									HttpServletRequest request, HttpServletResponse response)
											throws ApplicationException {

		HttpSession session = request.getSession();
		getResources(request);

		RiskService riskService = (RiskService)((HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties")).get("RiskService");
		
		// A missing or non-numeric listid makes Integer.parseInt throw NumberFormatException.
		int listId = Integer.parseInt(request.getParameter("listid"));
		ListContent listContent = riskService.getList(listId);
		// Values are fetched for the loaded ListContent, so getList must run first.
		ArrayList listValues = riskService.getListValues(listContent);


        session.setAttribute("listcontent", listContent);
        session.setAttribute("listvalues", listValues);
        
		return (mapping.findForward("success"));
	}

}
