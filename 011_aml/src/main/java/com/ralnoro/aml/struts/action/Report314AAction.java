/*
 * Serves a query page that lists the accounts of a list of customers. When "custList" is
 * non-empty, QueryService returns the matching accounts, with "contains" passed along. The forward
 * then switches to "results", and the list and its count are put on the request. In every case the
 * watch-list names and the case-setup and risk-assessment settings are added for the page's menus.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.service.QueryService;
import com.ralnoro.aml.service.SearchService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class Report314AAction extends Action
{
  public ActionForward execute(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response) throws ApplicationException
  {
    String forward = "success";
    String custList = request.getParameter("custList");
    String contains = request.getParameter("contains");
    HashMap properties = (HashMap)getServlet().getServletContext()
        .getAttribute( "sasaml.properties" );

    QueryService svc = (QueryService)properties.get("QueryService");
    SearchService ss = (SearchService)properties.get("SearchService");
    ArrayList accts = null;
    Properties config = (Properties)getServlet().getServletContext()
        .getAttribute( "sasaml.config" );
    request.setAttribute("setupcase", config.getProperty("sasaml.query.setupcase"));
    // An empty custList counts as absent, so an empty submit shows the "success" page again
    // without querying.
    if ((custList != null) && (custList.length() != 0))
    {
      forward = "results";
      accts = svc.getAccountForCustomers(custList,
        contains);
      // The count is stored as a String rather than a number.
      request.setAttribute("resultCount",
        String.valueOf(accts.size()));
      request.setAttribute("accts",
        accts);
      request.setAttribute("custList",
        custList);
    }
    //watch list menu
    request.setAttribute("watchListNames", ss.getWatchListNameList(false));
    request.setAttribute("riskassessments",config.getProperty("sasaml.riskassessments"));
    return mapping.findForward(forward);
  }
}
