package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.AlertContent;
import com.ralnoro.aml.service.AlertService;
import com.ralnoro.aml.service.AuditTrailService;

import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p> This Class is called from the Struts framework. It gets invoked every
 * time the user clicks on the "Export" button in transaction details page. In
 * other words, this is the controller in the MVC design pattern.
 */
public class ExportTransactionsAction extends Action {
    /**
     * This method retrieves from the service layer the entire alert detail
     * content that was chosen by the user
     *
     * @param mapping   The ActionMapping used to select this instance
     * @param actionForm The ActionForm bean for this request (if any)
     * @param request   The HTTP request we are processing
     * @param response  The HTTP Response we are processing
     *
     * @return  ActionForward that will be used to route the appropriate forward
     * as defined in struts-config.xml
     *
     * @exception ApplicationException
     */
    public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
             HttpServletRequest request, HttpServletResponse response)
            throws ApplicationException {
        // The service registry and the config Properties are read from servlet context attributes
        // on every request. Both must be present there before this action runs.
        HashMap       sasamlProps;

        sasamlProps =
                (HashMap) super.getServlet().getServletContext().getAttribute(
                        "sasaml.properties");

        Properties configProps =
                (Properties) super.getServlet().getServletContext()
                                   .getAttribute("sasaml.config");

        // Get the alert id and trigger
        String alertId  = request.getParameter("alertId");
        String trigger  = request.getParameter("trigger");

        String forward   = "success";
        // The flag is always "Y" for this export and is passed unchanged as the third argument of
        // getAlertContent.
        String currFlag  = "Y";
        HttpSession       session    = request.getSession();
        String            userId     = (String) session.getAttribute("sasamlUser");
        AlertService      alertSvc =
                (AlertService) sasamlProps.get("AlertService");

        /* Get the AuditTrailService */
        AuditTrailService auditTrailSvc =
                (AuditTrailService) sasamlProps.get("AuditTrailService");

        /*
           * The following code will retrieve all the required contents of the
           * alerts from the service layer
         */
        auditTrailSvc.trackByPid(alertId, "EXT", userId, userId);

        // The audit entry above is written before the content is fetched, so an export attempt is
        // tracked even if this retrieval throws.
        AlertContent      alertcontent =
                alertSvc.getAlertContent(alertId, trigger, currFlag);
        String            currentUser =
                (String) session.getAttribute("currentUserId");

        String            status         = alertcontent.getStatus().trim();


        // Get delimiter character
        String            delimiter =
                configProps.getProperty("sasaml.export.delimiter");

        // Set request attributes
        request.setAttribute("exFileType",
                             configProps.getProperty("sasaml.export.filetype"));
        request.setAttribute("ac", alertcontent);
        request.setAttribute("trigger", trigger);
        // If sasaml.export.delimiter is not configured, getProperty returns null and the view
        // receives a null delimiter.
        request.setAttribute("delimiter", delimiter);

        // This action only ever uses the "success" forward.
        return mapping.findForward(forward);
    } // End execute
}
