/*
 * Sends an email about either an alert or a risk assessment on behalf of the signed-in user. A
 * non-null alertId in the form selects the alert branch; otherwise the assessmentId is used. Both
 * branches read the user profile from the session and check that the user may access the item.
 * They then copy the form's addresses, subject and message into an AlertEmailContent and send it
 * through AlertEmailService, guarded by the Struts transaction token. The outcome is reported as
 * global action messages, and the id is cleared from the form before forwarding to "success".
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.AlertAttachmentContent;
import com.ralnoro.aml.content.AlertEmailContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.AlertEmailService;
import com.ralnoro.aml.service.AlertService;
import com.ralnoro.aml.service.RiskAssessmentService;
import com.ralnoro.aml.struts.form.SendEmailForm;

import java.util.Date;
import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class SendEmailAction extends Action {
    
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response) throws ApplicationException {
        
               
        //      Load the services stored in the servlet context
        ServletContext context = getServlet().getServletContext();
        HashMap properties = (HashMap)context.getAttribute("sasaml.properties");        
        AlertEmailService alertEmailService = (AlertEmailService)properties.get("AlertEmailService");
        
        SendEmailForm detailsForm = (SendEmailForm) form;
        AlertAttachmentContent alertAttachmentContent = new AlertAttachmentContent();
        
        String alertId = detailsForm.getAlertId();
        // The assessment branch runs whenever alertId is null, whatever assessmentId holds.
        if (alertId != null) {
        
            alertAttachmentContent.setAlertId(alertId);
            alertAttachmentContent.setDateTime(new Date());
        
            HttpSession session = request.getSession();
            AlertService alertService = (AlertService)properties.get("AlertService");
        
            //  test that the user is allowed to access this alert id
            UserContent user = (UserContent) request.getSession().getAttribute("sasamlProfile");
            // A missing profile aborts with an ApplicationException. An alert the user may not
            // access instead forwards to "failure" without sending anything.
            if  ( user == null ) {
                throw new ApplicationException("Unable to read user profile");
            }
            if (!alertService.isMyAlertValid(alertId,user)) {
                return mapping.findForward("failure");
            }
            // The sender id comes from the "sasamlUser" session attribute, kept separately from
            // the profile object.
            String userId = (String) session.getAttribute("sasamlUser");
        
            AlertEmailContent alertEmailContent = new AlertEmailContent();
            alertEmailContent.setAlertId(alertId);        
            alertEmailContent.setToAddresses(detailsForm.getToAddresses());
            alertEmailContent.setCcAddresses(detailsForm.getCcAddresses());
            alertEmailContent.setSubject(detailsForm.getSubject());
            alertEmailContent.setMessage(detailsForm.getMessage());
            alertEmailContent.setUserID(userId); 

            // isTokenValid compares the session's token with the one the form submitted. A reload
            // or double submit after a successful send finds the token gone and gets
            // "mail.send.twice.txt" instead of sending again.
            if (isTokenValid(request)) {
                if (alertEmailService.sendEmail(alertEmailContent,user,request)) {                
                    // The token is reset only after a successful send, so a failed send keeps it
                    // valid and the user can retry from the same page.
                    resetToken(request);
                    ActionMessages messages = new ActionMessages();
                    // A success is reported as three global messages: two texts with a divider
                    // between them.
                    messages.add(ActionMessages.GLOBAL_MESSAGE,new ActionMessage("mail.send.ok1.txt"));
                    messages.add(ActionMessages.GLOBAL_MESSAGE,new ActionMessage("mail.send.divider"));
                    messages.add(ActionMessages.GLOBAL_MESSAGE,new ActionMessage("mail.send.ok2.txt"));                                
                    saveMessages(request,messages);            
                } else {
                    ActionMessages messages = new ActionMessages();
                    messages.add(ActionMessages.GLOBAL_MESSAGE,new ActionMessage("mail.send.fail.txt"));
                    saveMessages(request,messages);                                    
                }
            } else {
                ActionMessages messages = new ActionMessages();
                messages.add(ActionMessages.GLOBAL_MESSAGE,new ActionMessage("mail.send.twice.txt"));
                saveMessages(request,messages);
            }

            // Clearing the id means the next use of this form bean starts with no alert selected,
            // and it takes the assessment branch unless an alertId is supplied again.
            detailsForm.setAlertId(null);
            return mapping.findForward("success");
            
        } else {
        
            String assessmentId = detailsForm.getAssessmentId();
            // The assessment id is stored in the alertId fields of both content objects. The
            // service tells it is an assessment only because sendAssessmentEmail is called rather
            // than sendEmail.
            alertAttachmentContent.setAlertId(assessmentId);
            alertAttachmentContent.setDateTime(new Date());
        
            HttpSession session = request.getSession();
            RiskAssessmentService riskAssessmentService = (RiskAssessmentService)properties.get("RiskAssessmentService");
        
            //  test that the user is allowed to access this assessment id
            UserContent user = (UserContent) request.getSession().getAttribute("sasamlProfile");
            if  ( user == null ) {
                throw new ApplicationException("Unable to read user profile");
            }

            // This applies the same access rule as the alert branch, checked through
            // RiskAssessmentService, and forwards to "failure" when it fails.
            if (!riskAssessmentService.isMyAssessmentValid(assessmentId,user)) {
                return mapping.findForward("failure");
            }

            String userId = (String) session.getAttribute("sasamlUser");
        
            AlertEmailContent alertEmailContent = new AlertEmailContent();
            alertEmailContent.setAlertId(assessmentId);        
            alertEmailContent.setToAddresses(detailsForm.getToAddresses());
            alertEmailContent.setCcAddresses(detailsForm.getCcAddresses());
            alertEmailContent.setSubject(detailsForm.getSubject());
            alertEmailContent.setMessage(detailsForm.getMessage());
            alertEmailContent.setUserID(userId); 

            // Token handling matches the alert branch: the token is reset only on success, and the
            // "twice" message appears once it is gone.
            if (isTokenValid(request)) {
                if (alertEmailService.sendAssessmentEmail(alertEmailContent,user,request)) {                
                    resetToken(request);
                    ActionMessages messages = new ActionMessages();
                    messages.add(ActionMessages.GLOBAL_MESSAGE,new ActionMessage("mail.send.ok1.txt"));
                    messages.add(ActionMessages.GLOBAL_MESSAGE,new ActionMessage("mail.send.divider"));
                    messages.add(ActionMessages.GLOBAL_MESSAGE,new ActionMessage("mail.send.ok2.txt"));                                
                    saveMessages(request,messages);            
                } else {
                    ActionMessages messages = new ActionMessages();
                    messages.add(ActionMessages.GLOBAL_MESSAGE,new ActionMessage("mail.send.fail.txt"));
                    saveMessages(request,messages);                                    
                }
            } else {
                ActionMessages messages = new ActionMessages();
                messages.add(ActionMessages.GLOBAL_MESSAGE,new ActionMessage("mail.send.twice.txt"));
                saveMessages(request,messages);
            }

            detailsForm.setAssessmentId(null);
            return mapping.findForward("success");        
        
        }

    }
}
