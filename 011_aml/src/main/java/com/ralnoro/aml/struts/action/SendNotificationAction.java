/*
 * Sends a notification email whose recipients and target item come from session attributes, not
 * from the form. It resolves the send-to and copy-to ids through SendNotificationService and
 * builds the subject and message from the ApplicationResources bundle for the request locale. It
 * sends either an alert or an assessment notification, depending on whether an alertId is in the
 * session. The outcome becomes global action messages, and the forward is "alertsuccess" or
 * "assessmentsuccess" by that same choice.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.AlertEmailContent;
import com.ralnoro.aml.content.NotificationContent;
import com.ralnoro.aml.service.SendNotificationService;

import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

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
import org.apache.struts.util.MessageResources;

public class SendNotificationAction extends Action {
	
	/**
	 * Perform process request
	 * return <code>ActionForward</code> instance
	 */	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
		HttpServletRequest request,	HttpServletResponse response) throws ApplicationException {

		SendNotificationService sendNotificationService = null;
		ServletContext context = this.getServlet().getServletContext();
		final HashMap properties = (HashMap) context.getAttribute("sasaml.properties");

		sendNotificationService = (SendNotificationService) properties.get("SendNotificationService");

		HttpSession session = request.getSession();
		
		// Both ids are stored as strings in the session and must be present and numeric. Otherwise
		// Long.parseLong throws a NumberFormatException before anything is looked up or sent.
		long sendToLongId = Long.parseLong((String) session.getAttribute("sendToId"));
		long copyToLongId = Long.parseLong((String) session.getAttribute("copyToId"));
		String alertId = (String) session.getAttribute("alertId");		
		String assessmentId = (String) session.getAttribute("assessmentId");		
		
		AlertEmailContent emailContent = new AlertEmailContent();
		
		// alertId takes precedence; when it is null, the assessmentId is used even if that is also
		// null.
		if(alertId != null)
		  emailContent.setAlertId(alertId);
		else
		  emailContent.setAlertId(assessmentId);	
		
		NotificationContent sendToContent = sendNotificationService.getNotificationContent(sendToLongId);
		
		sendToContent.getUserLongId();
		String toDisplayName = sendToContent.getDisplayName();
		
		// The email goes to the send-to user's address, with that user's display name placed in
		// the userID field; the copy-to user's address goes into cc.
		emailContent.setToAddresses(sendToContent.getEmailAddress());
		emailContent.setUserID(toDisplayName); 
		
		NotificationContent copyToContent = sendNotificationService.getNotificationContent(copyToLongId);
		
		String ccUserId = copyToContent.getUserLongId();
		String ccDisplayName = copyToContent.getDisplayName();
		
		emailContent.setCcAddresses(copyToContent.getEmailAddress());
		
		// This shares the session cache used by SearchAction: the "messageResources" attribute is
		// created from "ApplicationResources" on first use.
		MessageResources messageResources = (MessageResources) request.getSession().getAttribute("messageResources");
		if (messageResources == null) {
		  messageResources = MessageResources.getMessageResources("ApplicationResources");
		  request.getSession().setAttribute("messageResources", messageResources);
		}
		
		Locale locale = request.getLocale();
		
		String subject = null;
		String message = null;
		
		// The subject is read straight from the ResourceBundle. The message goes through
		// MessageResources, so its placeholders are filled with the cc display name, the cc user
		// id and the item id, in that order, and the result is trimmed.
		ResourceBundle bundle = ResourceBundle.getBundle("ApplicationResources", locale);
		
	    if(alertId != null){
	    	subject = bundle.getString("email.notification.subject.txt");
	    	message = messageResources.getMessage(locale, "email.notification.message.txt",ccDisplayName,ccUserId,alertId).trim();
	    }
	    else{
	    	subject = bundle.getString("email.assessment.notification.subject.txt");
	    	message = messageResources.getMessage(locale, "email.assessment.notification.message.txt",ccDisplayName,ccUserId,assessmentId).trim();	    	
	    }
	    
		emailContent.setSubject(subject);
		emailContent.setMessage(message);
		
        String path = null;
        
		if ( alertId != null) {
		    // resetToken follows only a successful send, and this action never calls isTokenValid
		    // itself.
		    if (sendNotificationService.sendEmail(emailContent)) {                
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
            // The forward depends on the item type, not on success, so a failed send also lands on
            // the success view, carrying the failure message.
            path = "alertsuccess";
		}
		else {
		    if (sendNotificationService.sendAssessmentEmail(emailContent)) {                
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
            path = "assessmentsuccess";
		}

		return (mapping.findForward(path));
	}

    
}
