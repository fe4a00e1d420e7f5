/*
 * Handles a funds tracker network exclusion form. On cancel it resets the form. When the modify
 * field is set, it builds an update record from the form, stamps it with the session user's long
 * id and passes it to the service taken from the servlet context map. It then queues a success
 * message and resets the form. Any path that completes forwards to "success". A ServiceException
 * logs the record if one was built, sets error keys on the request and forwards to "failure".
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.FundsTrackerUpdateContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.FundsTrackerService;
import com.ralnoro.aml.service.ServiceException;
import com.ralnoro.aml.struts.form.FundsTrackerUpdateForm;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Action invoked to dispatch the funds tracker network exclusion update request
 * to the service.
 */
public class FundsTrackerUpdateAction extends Action {
    Logger logger = Logger.getLogger(FundsTrackerUpdateAction.class);

    /**
     * Resets the form on cancel, otherwise passes a requested network
     * exclusion update to the service.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws ApplicationException {
        // Declared outside the try so the catch block can log the record; it stays null if the
        // failure happens before the record is built.
        FundsTrackerUpdateContent networkExclusion = null;
        try {
            HashMap services = (HashMap) super.getServlet().getServletContext().getAttribute("sasaml.properties");

            FundsTrackerService service = (FundsTrackerService) services.get("FundsTrackerService");
            FundsTrackerUpdateForm fundsTrackerUpdateForm = (FundsTrackerUpdateForm) form;
            // cancel was requested
            if (isCancelled(request)) {
                fundsTrackerUpdateForm.reset();
            }

            else if (fundsTrackerUpdateForm.getModify() != null) {
                networkExclusion = new FundsTrackerUpdateContent(fundsTrackerUpdateForm);
                HttpSession session = request.getSession();
                UserContent user = (UserContent) session.getAttribute("sasamlProfile");
                // Requires a "sasamlProfile" user in the session; only ServiceException is caught
                // below.
                networkExclusion.setUser(user.getUserLongId());
                service.updateNetworkExclusion(networkExclusion);

                ActionMessages messages = new ActionMessages();
                messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("fundstracker.update.successful.txt"));
                saveMessages(request, messages);
                // Clears the form once the update is accepted, as the cancel path does.
                fundsTrackerUpdateForm.reset();

            }

            // A submission that neither cancels nor sets modify also reaches here without calling
            // the service.
            return mapping.findForward("success");
        } catch (ServiceException e) {
            StringBuffer sb = null;
            if (networkExclusion != null) {
                sb = new StringBuffer();
                sb.append("Funds Tracker Network Exclusion Update has failed: Details: ").append(networkExclusion.toString());
                logger.error(sb.toString());
            }
            logger.error(e.getMessage(), e);
            // Same header and detail keys that the chart action sets on its failure path.
            request.setAttribute("msgHeader", "fundstracker.error.txt");
            request.setAttribute("msgDetail", "fundstracker.syserror.txt");
            return mapping.findForward("failure");

        }

    }
}
