/*
 * Loads near-neighbor data for one alert from NearNeighborService and puts it on the request as
 * "neighbors", with the alert id and the name, number and subject parameters echoed back for the
 * page. It always forwards to "success".
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.NearNeighborService;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class NearNeighborAction extends Action
{
  public ActionForward execute(ActionMapping mapping,
   ActionForm form,
   HttpServletRequest request,
   HttpServletResponse response)
   throws ApplicationException
  {
    String forward = "success";

    HashMap services = (HashMap) super.getServlet().getServletContext().
                                  getAttribute("sasaml.properties");

    HttpSession sess = request.getSession();
                         
    String alertId = request.getParameter("alertId");
    
    NearNeighborService ns = (NearNeighborService)
      services.get("NearNeighborService");

    // When no alertId parameter is present, it falls back to a request attribute, so another
    // action can forward here with the id already set.
    if ( alertId == null ) {
      alertId = (String) request.getAttribute("alertId");
    }
	 UserContent user =
	  (UserContent) sess.getAttribute("sasamlProfile");

    request.setAttribute("neighbors", ns.getNeighborContent(alertId));
    request.setAttribute("alertId", alertId);
    request.setAttribute("name", request.getParameter("name"));
    request.setAttribute("number", request.getParameter("number"));
    request.setAttribute("subject", request.getParameter("subject")); 
    return(mapping.findForward(forward));
  }
}
