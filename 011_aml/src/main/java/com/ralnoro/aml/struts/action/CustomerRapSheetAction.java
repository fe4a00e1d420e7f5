/*
 * Gathers everything shown on one customer's rap sheet into request attributes and forwards to
 * success. Most lookups use the customer number from custNum with the fixed type PTY, while the
 * household lookup uses custKey. Comments and accounts also receive the session's user profile.
 * Counts of comments and documents are added as strings beside their lists.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.CustomerRapSheetService;
import com.ralnoro.aml.service.CustomerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

//=========================================================
//
//Class Name    :   CustomerRapSheetAction
//
//Package Name  :   com.ralnoro.aml.struts.action
//
//Description   :   Action class associates with a customer rapsheet
//
//=========================================================

public class CustomerRapSheetAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws ApplicationException {
		String forward = "success";

		// get the user profile
		UserContent uc = (UserContent) request.getSession().getAttribute(
				"sasamlProfile");

		// Configuration values come from a Properties object under sasaml.config, separate from
		// the sasaml.properties service map read below.
		Properties config = (Properties) super.getServlet().getServletContext()
				.getAttribute("sasaml.config");

		String urlPrefix = config.getProperty("sasaml.searchengine.prefix");
		// Only a non-empty prefix is exposed. Under the Servlet API, setting null removes the
		// attribute, so an unset or blank prefix leaves urlPrefix absent.
		if (urlPrefix != null && urlPrefix.length() > 0) {
			request.setAttribute("urlPrefix", urlPrefix);
		} else {
			request.setAttribute("urlPrefix", null);
		}

		HashMap props = (HashMap) super.getServlet().getServletContext()
				.getAttribute("sasaml.properties");
		String customerNaturalKey = request.getParameter("custNum");
		String customerId = request.getParameter("custKey");
		// PTY is the entity type passed to the SAR, comment, attachment and alert lookups.
		String customerType = "PTY";

		// Get the data related to the customer and put it
		// onto the request.

		CustomerRapSheetService rs = (CustomerRapSheetService) props
				.get("CustomerRapSheetService");

		// The household lookup is the only one keyed by custKey rather than custNum.
		request.setAttribute("customerHouseholdParties", rs
				.getOtherCustomersInHousehold(customerId));
		request.setAttribute("customerSars", rs.getSARs(customerNaturalKey,customerType));

		CustomerService cs = (CustomerService) props.get("CustomerService");
		ArrayList comments = cs.getComments(customerNaturalKey, customerType, uc);
		// String.valueOf turns the list size into text; for example, three comments give "3".
		request.setAttribute("commentCount", String.valueOf(comments.size()));
		request.setAttribute("customerComments", comments);
		
		ArrayList attachments = rs.getAttachments(customerNaturalKey, customerType);
		request.setAttribute("documentCount", String.valueOf(attachments.size()));
		request.setAttribute("customerDocuments", attachments);
		request.setAttribute("custC", cs.getCurrentCustomerContent(customerNaturalKey));
		request.setAttribute("alerts", rs.getCustomerAlertsList(customerType, customerNaturalKey));
		request.setAttribute("customerAccountsList", rs.getCustomerAccountsList(customerNaturalKey, uc));
		return mapping.findForward(forward);
	}
}
