/*
 * Opens an existing SAR for editing and chooses the form page from its type. It reads the id from
 * the parameter or an attribute, loads the content through SARService, and refuses any SAR whose
 * status is not "OP". It stores the content and the print location from the "sasaml.config"
 * properties in the request. Types BR, BK, N1 and A1 map to four form forwards, and any other type
 * is an error.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.SARContent;
import com.ralnoro.aml.service.SARService;

import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Description:
 * 
 * 1. Displays the form of an open SAR according
 *    to its SAR type.
 * 
 */

public final class DisplaySARAction extends Action 
{
    // Action Execute
    public ActionForward execute(ActionMapping mapping, 
                                 ActionForm form,
                                 HttpServletRequest request, 
                                 HttpServletResponse response) throws ApplicationException
    {
        // There is only one forward to execute based on the SAR
        // SAR Types	
        // General                 BK
        // FinCEN                  BR
        // Nor                     N1
        // Ara                     A1
        String forward = null;

         // sarId
        String sarId = request.getParameter("sarId");        
        
        // The parameter takes priority over the request attribute. With neither present, an
        // ApplicationException is thrown before the service map is read.
        if (sarId == null)
        {
            sarId =(String)request.getAttribute("sarId");
            if (sarId == null)
            {
                throw new ApplicationException("\nSearchSARAction: No SAR ID provided. \n");
            }
        }

        HashMap config =(HashMap)super.getServlet().getServletContext().getAttribute("sasaml.properties");             
        SARService sarService = (SARService)config.get("SARService");
            
        // Get SAR Content
        SARContent sarContent = sarService.getSARContent(sarId);
        
        // SAR can only be opened if its status is OP
        if ((sarContent.getSarStatus() == null) ||
            (!sarContent.getSarStatus().equals("OP")))
            throw new ApplicationException("SAR is not available for update. SAR Status is not valid.");
 
        // Place any input parameter data into output attribute 
        // in order to preserve data if validation errors occur
        request.setAttribute("SARContent",sarContent);
        // "sasaml.config" is a Properties object separate from the "sasaml.properties" service
        // map. The "sasaml.sarprint" value is passed through unchanged and is null when that key
        // is not set.
        Properties prop  =  (Properties)super.getServlet().getServletContext().getAttribute("sasaml.config");
        // need to pass the location for printing SAR
        request.setAttribute("sarprint",prop.getProperty("sasaml.sarprint"));
        String sarType = sarContent.getSarType();
        if ( sarType != null) {   

            // The type is trimmed before comparing, so a padded value such as "BR " still matches
            // "BR". A null or unrecognised type leaves forward null and leads to the exception
            // below.
            if (sarType.trim().equals("BR"))
                 forward = "displayFinCENForm";
            else if (sarType.trim().equals("BK"))
                 forward = "displayGeneralForm";
            else if (sarType.trim().equals("N1"))
                 forward = "displayNorForm";
            else if (sarType.trim().equals("A1"))
                 forward = "displayAraForm";
        }

       if (forward == null)
        {
            throw new ApplicationException("SAR Type is not available");
        }
          
     return (mapping.findForward(forward));

        
    }

}
