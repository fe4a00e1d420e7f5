package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.PSTRContent;
import com.ralnoro.aml.service.SARService;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Load action to call the SARService.getPSTR method.
 * Retrieves information about SAR reports as Physical or Logical STRs.
 *
 */
public final class LoadPSTRAction extends Action {

    public ActionForward execute(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
        throws ApplicationException {

        HttpSession session = request.getSession();
        String sasamlUser = (String) session.getAttribute("sasamlUser");
        String sarId = null;

        // First check if the SAR_ID exists as a paramter of the request (using self-made URL link)
        if ((sarId = request.getParameter("sarId")) == null)    {
            // If the SAR_ID is not a parameter, then check if it exists as an attribute on the request using forward link
            sarId = (String) request.getAttribute("sarId");
        }

        // If the SAR_ID still can't be found - exit without processing
        if (sarId == null) {
            // Messages carry HTML markup and are shown as built, so values inserted into them pass
            // through htmlEscape where applied.
            throw new ApplicationException("LoadPSTRAction <p><b>No SAR ID provided. Could not retrieve the Physical STR!</b>");
        }

        // Call the SARService
        HashMap map = (HashMap) super.getServlet().getServletContext().getAttribute("sasaml.properties");
        SARService sarService = (SARService) map.get("SARService");
        PSTRContent pstr = sarService.getPSTR(sarId);

        // Set up the Object in the request for the corresponding JSP to pick up and process.
        request.setAttribute("pstr", pstr);

        // Set up Physical vs Logical SAR link for the PSTR.jsp
        String sarType = sarService.getSARType(sarId);
        // The logical STR status is consulted only when the physical STR has no status of its own.
        String sarStatus = sarService.getSARStatus(sarId);
        String pstrStatus = pstr.getSarStatus();

        // Determine if this is a Physical STR, and raise correct condition.
        if ((sarType != null) && (sarType.equalsIgnoreCase("C1"))) {
            // getSarStatus must return a non-null value; an empty string means no physical status
            // exists yet.
            if (pstrStatus.equals("")) { // No PSTR status - check the status of the Logical STR instead
                // Check if the status is not set yet - NULL - raise an exception
                if (sarStatus == null) {
                    throw new ApplicationException("LoadPSTRAction <p><b>The PSTR Status is null.  Expecting a Status of '" + "CF" +
                            "' or '" + "CE" + "'.</b>" +
                            "<p>There is missing or invalid data for the JOIN clause to execute properly.  Please check the following tables for missing data for SAR ID=" + htmlEscape(sarId) +
                            "<br><ol><li>STR_REPORTING_ENTITY<li>FIN_CONTACT_CONTROL<li>SAR_CNTL</ol>");
                }
                else if (sarStatus.startsWith("C")) {   // If the Physical STR is under process
                    if (sarStatus.endsWith("R"))    {   // If the status is set to CR, tell the user to wait for the batch job to process the SAR
                        throw new ApplicationException("LoadPSTRAction <p><b>The PSTR status is '" + "CR" +
                                "' and is currently being processed by the batch job.  Please check back again when the status has changed to either '" +
                                "CF" + "' or '" + "CE" + "'.</b>");
                    }
                    else {  // If the status is set to anything other than CR , but doesn't match criteria PSCF_STATUS --> Raise Exception
                        // A "C" status other than one ending in "R" means the physical record was
                        // expected but the join found no rows.
                        throw new ApplicationException("LoadPSTRAction <p><b>The PSTR status is '" + sarStatus + "', but the PSTR Form could not be loaded properly.</b>" +
                                "<p>Please check the following tables for SAR ID=" + htmlEscape(sarId) +
                                "<br><ol><li>STR_REPORTING_ENTITY<li>FIN_CONTACT_CONTROL<li>SAR_CNTL</ol>" +
                                "<p>(The JOIN clause returned no rows - due to missing or invalid data!)");
                    }
                }
                else if (sarStatus.equalsIgnoreCase("OP")) {   // Status--> Open - Logical STR    --> RAISE EXCEPTION
                    throw new ApplicationException("LoadPSTRAction <p><b>You have clicked on an OPEN Logical STR.  There are no corresponding Physical STRs available yet.</b>");
                }
                else if (sarStatus.startsWith("B")) { // Status--> Begin - Logical STR --> RAISE EXCEPTION
                    throw new ApplicationException("LoadPSTRAction <p><b>You have clicked on a Logical STR.  Please click on a SAR ID with status '" +
                            "CF" + "' or '" +
                            "CE" + "' to view a PSTR.</b>");
                }
                else {  // Status--> Other - Logical STR --> RAISE EXCEPTION
                    throw new ApplicationException("LoadPSTRAction <p><b>Found unknown status code '" + sarStatus + "' for this Logical STR. " +
                            "Expecting a status '" + "CF" + "' or '" + "CE" + "' to view a PSTR.</b>");
                }
            }
            else if (pstrStatus.equalsIgnoreCase("CE") || pstrStatus.equalsIgnoreCase("CF") ) {    // Only load the PSTR if the PSCF_STATUS='CF' or 'CE'
                // This is the only path that returns a forward; CE and CF are matched ignoring
                // case.
                return mapping.findForward("success");
            }
            else if (pstrStatus.equalsIgnoreCase("CR")) { // If the Physical STR is still under process, tell the user to wait.
                // CR is the only status that asks the user to wait rather than reporting bad data.
                throw new ApplicationException("LoadPSTRAction <p><b>The PSTR status is '" + "CR" +
                            "' and is currently being processed by the batch job.  Please check back again when the status has changed to either '" +
                            "CF" + "' or '" + "CE" + "'.</b>");
            }
            else {  // Anything other than CF or CE and you get a exception
                throw new ApplicationException("LoadPSTRAction <p><b>Found invalid status code '" + pstrStatus + "' for this PSTR. " +
                        "Expecting a status '" + "CF" + "' or '" + "CE" + "' to view a PSTR.</b>");
            }
        }
        else {   // Not a C1 PHYSICAL SAR - RAISE EXCEPTION
            throw new ApplicationException("LoadPSTRAction <p><b>SAR Type '" + sarType + "' is incorrect to view a Physical STR (PSTR).  " +
                    "Expected a SAR Type of '" + "C1" + "'.");
        }
    }

    /**
     * Escapes the five HTML-significant characters so a value can sit inside the message markup,
     * e.g. "a<b" becomes "a&lt;b". A null value returns null, which string concatenation prints as
     * "null".
     */
    private static String htmlEscape(String value) {
        if (value == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
