/*
 * Loads the related entities of one customer and puts them, together with their result-set
 * statistics, on the request for the "success" forward. The customer is found by "custNum" when
 * that is given, otherwise by the numeric "custKey". The action also copies the
 * "sasaml.matchcodes" setting into the session as "usematchcodes" and sets the entity type to
 * "PTY".
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.RelatedEntitiesContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.RelatedEntitiesService;

import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RelatedEntitiesAction extends Action{

  /**
   * This method creates a RelatedEntitiesContent bean
   *   and sends it to request scope.
   * @return Name of the forward to use
   */
  public ActionForward execute(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response) throws ApplicationException{
    String forward = "success";
    long custkey = 0;
    Properties config = (Properties)getServlet().getServletContext()
        .getAttribute( "sasaml.config" );
    // Configuration settings come from the Properties object that the servlet context holds under
    // "sasaml.config".
    String usematchcodesstring = config.getProperty("sasaml.matchcodes");
    HashMap properties = (HashMap)getServlet().getServletContext()
        .getAttribute("sasaml.properties");
    HttpSession session = request.getSession();
    String custNum = request.getParameter("custNum");
    if (request.getParameter("custKey") != null){
       // custKey is parsed only when present, so it stays 0 when absent; a non-numeric value
       // throws NumberFormatException.
       custkey = Long.parseLong(request.getParameter("custKey"));
    }
    RelatedEntitiesService svc = (RelatedEntitiesService)properties.get("RelatedEntitiesService");

    RelatedEntitiesContent relations = null;
    UserContent userContent = (UserContent)session.getAttribute("sasamlProfile");
    // When both identifiers are sent, custNum takes precedence and custKey is ignored.
    if (custNum != null){
      relations =  svc.getCustomerRelatedEntitiesContent(custNum); 
    }
    else{ 
      relations = svc.getCustomerRelatedEntitiesContent(custkey);
    }
    request.setAttribute("relations", relations);
    request.setAttribute("statList", relations.getResultSetStats());
    request.setAttribute("entity", "PTY");
    session.setAttribute("usematchcodes", usematchcodesstring);

    return mapping.findForward(forward);
  }
}
