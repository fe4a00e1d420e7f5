/*
 * Checks whether a funds tracker network is small enough to chart, then hands the page its links.
 * The network key comes from the request. The service supplies the current node and link counts
 * and their limits. If either count is over its limit, the request attribute chartComplexityOK is
 * set to "false". The edge list is loaded either way. Both checks are logged one by one, and
 * success forwards to "success". A non-numeric key or a ServiceException sets the message keys
 * fundstracker.error.txt and fundstracker.syserror.txt and forwards to "failure".
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.FundsTrackerService;
import com.ralnoro.aml.service.ServiceException;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FundsTrackerAction extends Action {

    /**
     * An instance field, so each action instance builds its own reference to this class's logger.
     */
    Logger logger = Logger.getLogger(FundsTrackerAction.class);
    
    /*
     * (non-Javadoc)
     * 
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
     *      org.apache.struts.action.ActionForm,
     *      javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws ApplicationException {
        
        try {
            HashMap serviceMap=(HashMap)getServlet().getServletContext().getAttribute("sasaml.properties");
            FundsTrackerService fundsTrackerService = (FundsTrackerService)serviceMap.get("FundsTrackerService");
            // Integer.parseInt throws NumberFormatException for a missing or non-numeric
            // networkKey, and that leads to the first catch block.
            int networkKey = Integer.parseInt(request.getParameter("networkKey"));
            
            int currentNodeCount = fundsTrackerService.getNodeCount(networkKey);
            int currentLinkCount = fundsTrackerService.getLinkCount(networkKey);
            int nodeLimit = fundsTrackerService.getMaxNodes();
            int linkLimit = fundsTrackerService.getMaxLinks();
            
            // Stored as the string "true" or "false" rather than a boolean, since it is passed as
            // a request attribute.
            String complexityOK = "true";
            String msg = null;
            
            // The test is strictly greater-than, so a count equal to its limit still passes: with
            // a limit of 500, 500 nodes is accepted and 501 sets complexityOK to "false".
            if (currentNodeCount > nodeLimit)
            {
                msg = "Number of  nodes(" + currentNodeCount + ") for for network key " + networkKey +
                		" exceeds the maximum number(" + nodeLimit + ") allowed.";
                logger.error(msg);
                complexityOK = "false";
            }
            // This check runs even when the node check has already failed. Each overflow is
            // logged, and msg keeps only the last message.
            if (currentLinkCount > linkLimit)
            {
                msg = "Number of  links(" + currentLinkCount + ") for for network key " + networkKey +
                        " exceeds the maximum number(" + linkLimit + ") allowed.";
                logger.error(msg);
                complexityOK = "false";
            }
            
            request.setAttribute("chartComplexityOK", complexityOK);
            // The edges are fetched and stored even when complexityOK is "false", leaving the page
            // to decide what to show.
            request.setAttribute("edgeList",fundsTrackerService.getFundsTrackerLinks(networkKey));
            return mapping.findForward("success");
        } catch( NumberFormatException nfe) {
            // The session profile is read here to add the user's id to the error log.
            UserContent user
                    =(UserContent)request.getSession().getAttribute("sasamlProfile");
            logger.error("Error getting funds tracker links for network key " + request.getParameter("networkKey") + " . User: " + user.getUserLongId() + ". ", nfe);
            request.setAttribute("msgHeader", "fundstracker.error.txt");
            request.setAttribute("msgDetail", "fundstracker.syserror.txt");
            return mapping.findForward("failure");
        } catch (ServiceException se) {
            // Service failures are logged with the exception's own message and set the same
            // message keys as a bad network key.
            logger.error(se.getMessage(), se);
            request.setAttribute("msgHeader", "fundstracker.error.txt");
            request.setAttribute("msgDetail",  "fundstracker.syserror.txt");
            return mapping.findForward("failure");

        }
    }
}
