/*
 * Shows a NorRR report for a SAR. The SAR id comes from the request parameter, or else from a
 * request attribute, and the alert id and browse flag are optional. The content is loaded through
 * the NorRRService kept in the application-scope "sasaml.properties" map. Unless browsing, editing
 * is refused when the status is not "OP". The values are then put in request attributes and a
 * forward is picked from the SAR type.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.NorRRContent;
import com.ralnoro.aml.service.NorRRService;

import java.util.HashMap;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Gets the NorRR Model and forwards to the view.
 */
public final class NorRRDisplayAction extends Action{
		
	
    public ActionForward execute(ActionMapping mapping, 
            						ActionForm form,
            						HttpServletRequest request,
										HttpServletResponse response) throws ApplicationException
    {
        
    	// alertId may be null; it is handed to the service and the request unchanged.
    	String alertId = request.getParameter("alertId");
    	String sarId = request.getParameter("sarId");
												
		// Any non-null browse value, even an empty one, turns on read-only browsing and skips the
		// status check below.
		String browseString = request.getParameter("browse");		
		
		// The parameter wins; the attribute fallback serves requests forwarded here after sarId
		// was set as an attribute.
		if(sarId == null) {
			sarId = (String)request.getAttribute("sarId");
			if(sarId == null)
			throw new ApplicationException( "\nSearchSARAction: No SAR ID provided. " + '\n');
		}
		
		ServletContext application = super.getServlet().getServletContext();
		// The map must already be in application scope, since the service is looked up from it on
		// every request.
		HashMap aMap = (HashMap)application.getAttribute("sasaml.properties");
		NorRRService norRRService =  (NorRRService) aMap.get("NorRRService");
		NorRRContent nc = norRRService.getNorRRContent(sarId, alertId);
		
		
		// Validate if NOR or RR is valid for updating
		if( (browseString == null) && (nc.getSarStatus() == null || !(nc.getSarStatus().equals("OP"))) ){
		    throw new ApplicationException("Regulatory Report is not available for update. Status is not valid.");
		}
		
		
		// The count is stored as a String, while the full content object goes in separately.
		request.setAttribute("numTransactions", Integer.toString(nc.getNumTransactions()));
		request.setAttribute("NorRRContent", nc);
        request.setAttribute("sarId", sarId);
        request.setAttribute("alertId", alertId);
        request.setAttribute("browse", browseString);
        request.setAttribute("filed", null);
        
        
        Properties config = (Properties)super.getServlet().getServletContext().getAttribute("sasaml.config");
		
		String forwardKey = null;
		// trim accepts padded codes such as "N1 "; any type other than "N1" or "A1" leaves
		// forwardKey null.
		String sarType = nc.getSarType();
		if(sarType != null) {
			if(sarType.trim().equals("N1"))
				forwardKey = "displayNorForm";
			else if(sarType.trim().equals("A1"))
				forwardKey = "displayAraForm";
		}
		
        return (mapping.findForward(forwardKey));
                
        
    }

    
    

}
