package com.ralnoro.aml.service;

import com.ralnoro.aml.content.AlertEmailContent;
import com.ralnoro.aml.content.NotificationContent;
import com.ralnoro.aml.util.DateUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.naming.InitialContext;

import org.apache.log4j.Logger;

/**
 * Sends alert and assessment notification emails and records each sent email in the database. init
 * must run before any send method.
 */
public class SendNotificationService extends BaseService {

	/** Mail session. */
	protected Session _mailSession;
	/** Class for audit trail service. */
	private AuditTrailService _audit;
	/** Class for alert service. */
	private AlertService _alertServ;
	/* Log, named after AlertEmailService */
	private Logger   _log           = Logger.getLogger(AlertEmailService.class);
	/** Mail from userID to send the email from. */
	private String   _mailFromUserID;
	/** Mail from addressee name for notification email. */
	private String   _mailFromUserName;
	/** Mail from addressee name for assessment email. */
	private String   _mailFromAssessmentUserName;
	/** Mail file extension. */
	private String   _mailFileExtension;
	/** Mail SMTP server ID. */
	private String   _mailSMTPUserID;
	/** Mail SMTP server password. */
	private String   _mailSMTPPassword;
	/** Mail message host server */
	private String	_mailHost;
	/** message resource bundle to access AML properties */
	private ResourceBundle _msgs;
	/** Application title. */
	private String   _appTitle;

	/**
	 * Does the work of setting up vars for notification of alert and assessment 
	 * users through email.
	 *
	 * @param props Properties that need to be mapped to the
	 * this service
	 *
	 * @exception ServiceException if the mail session cannot be looked up
	 *
	 */
	public void init(Properties props) throws ServiceException {

		String mailSessionJNDI;
      
		_audit = (AuditTrailService)BaseService.getApplicationServices().get("AuditTrailService");

		_mailFromUserID = props.getProperty("sasaml.mail.from.user.id");   
		_mailFromUserName = props.getProperty("sasaml.mail.from.user.name"); 
		_mailFromAssessmentUserName = props.getProperty("sasaml.mail.from.assessment.user.name");
		_mailSMTPUserID = props.getProperty("sasaml.mail.smtp.user.id");
		_mailSMTPPassword = props.getProperty("sasaml.mail.smtp.password");
		_mailFileExtension = props.getProperty("sasaml.mail.file.extension");   

		_alertServ = (AlertService)getApplicationServices().get("AlertService");

		//Get message resource object for access to AML app properties.
		_msgs = ResourceBundle.getBundle("ApplicationResources");
		// getString throws MissingResourceException if the key is absent. That happens before the
		// mail session lookup and is not wrapped in ServiceException.
		_appTitle = _msgs.getString("app.title.txt");

		mailSessionJNDI = props.getProperty("sasaml.mail.session.name");

		InitialContext ctx;
		try {
		    ctx = new InitialContext();
		    // Any lookup failure, including a missing session name, is wrapped in
		    // ServiceException.
		    _mailSession = (Session)ctx.lookup(mailSessionJNDI);
		} catch(Exception e) {
		    throw new ServiceException(
		        "Problem initializing AlertEmailService. " +
		        "Unable to look up MailSession: " + mailSessionJNDI, e);
		}
		// The host is used only by the authenticated send path below.
		_mailHost = _mailSession.getProperty("mail.smtp.host");	

	} // end init

	/**
	 * Send the alert notification email.
	 * 
	 * @param emailContent addresses, subject and message of the email
	 *
	 * @return If sending email succeeds, true.
	 * 
	 * @exception ServiceException if sending or saving the email fails
	 *
	 */
	public boolean sendEmail(AlertEmailContent emailContent) 
	throws ServiceException {

		String alertID = String.valueOf(emailContent.getAlertId()), toAddresses = emailContent.getToAddresses(), userID = emailContent.getUserID();

		MimeMessage   message  = new MimeMessage(_mailSession);

		ArrayList   recipients = new ArrayList();
		StringTokenizer st 		 = new StringTokenizer(toAddresses, ",;");

		Transport     transport = null;

		try {

			InternetAddress []addrs;

			while(st.hasMoreTokens()) {
				// A malformed address raises AddressException, which the catch below wraps, so no
				// mail is sent.
				recipients.add(new InternetAddress(st.nextToken()));
			}

			addrs = (InternetAddress[])recipients.toArray(
			new InternetAddress[0]);

			message.setRecipients(Message.RecipientType.TO, addrs);
			if (emailContent.getCcAddresses() != null) {
				InternetAddress[] ccAddrs = parseAddresses(emailContent.getCcAddresses());
				message.setRecipients(Message.RecipientType.CC, ccAddrs);
				recipients.addAll(Arrays.asList(ccAddrs));
				addrs = (InternetAddress[])recipients.toArray(new InternetAddress[0]);
			}
			message.setFrom(new InternetAddress(_mailFromUserID, _mailFromUserName));
			// Subject and body are both encoded as UTF-8 so non-ASCII text survives.
			message.setSubject(emailContent.getSubject(),"UTF-8");

			MimeBodyPart messageBodyPart = new MimeBodyPart();
			messageBodyPart.setText(emailContent.getMessage(),"UTF-8");
			Multipart multipart = new MimeMultipart();
			multipart.addBodyPart(messageBodyPart);
			message.setContent(multipart);
			message.setSentDate(new Date());

			// Just send the message if there's no SMTP password
			if (_mailSMTPPassword == null) {
				Transport.send(message);
			}
			else {
				// Like above, but also set up auth using the smtp username/password
				message.saveChanges();
				transport = _mailSession.getTransport();


				// This path needs the explicit saveChanges above, because sendMessage, unlike
				// Transport.send, does not update the message headers.
				transport.connect(_mailHost, _mailSMTPUserID, _mailSMTPPassword);
				transport.sendMessage(message, addrs);
			}

		}
		catch (Exception e) {
		    throw new ServiceException("Problem sending email to " + toAddresses, e);
		}
		finally {
			try {
				// A transport exists only on the authenticated path. A close failure is logged
				// rather than thrown, so it cannot replace the send result.
				if (transport != null) {
				    transport.close();
				}
			}
			catch (MessagingException ex) {
			    _log.warn("Unable to close mail transport.", ex);
			}
		}

		try {
			// Saving happens only after a successful send. If saving fails, the caller gets an
			// exception even though the mail has already gone out.
			saveInfo(emailContent, "alert");
			return true;
		} catch(ServiceException e) {
			throw new ServiceException("Problem saving email info to database.", e);
		}
	}

	
	/**
	 * Send the assessment notification email.
	 * 
	 * @param emailContent addresses, subject and message of the email
	 *
	 * @return If sending email succeeds, true.
	 * 
	 * @exception ServiceException if sending or saving the email fails
	 *
	 */
	public boolean sendAssessmentEmail(AlertEmailContent emailContent)
	throws ServiceException {

		String alertID = String.valueOf(emailContent.getAlertId()), toAddresses = emailContent.getToAddresses(), userID = emailContent.getUserID();

		// Create a mail message.
		MimeMessage   message  = new MimeMessage(_mailSession);

		ArrayList   recipients = new ArrayList();
		StringTokenizer st 		 = new StringTokenizer(toAddresses, ",;");

		Transport     transport = null;

		try {

			InternetAddress []addrs;

			while(st.hasMoreTokens()) {
			    recipients.add(new InternetAddress(st.nextToken()));
			}

			addrs = (InternetAddress[])recipients.toArray(
			    new InternetAddress[0]);

			message.setRecipients(Message.RecipientType.TO, addrs);
			if (emailContent.getCcAddresses() != null) {
				InternetAddress[] ccAddrs = parseAddresses(emailContent.getCcAddresses());
				message.setRecipients(Message.RecipientType.CC, ccAddrs);
				recipients.addAll(Arrays.asList(ccAddrs));
				addrs = (InternetAddress[])recipients.toArray(new InternetAddress[0]);
			}
			// This sender display name is the only difference from sendEmail.
			message.setFrom(new InternetAddress(_mailFromUserID, _mailFromAssessmentUserName));
			message.setSubject(emailContent.getSubject(),"UTF-8");

			MimeBodyPart messageBodyPart = new MimeBodyPart();
			messageBodyPart.setText(emailContent.getMessage(),"UTF-8");
			Multipart multipart = new MimeMultipart();
			multipart.addBodyPart(messageBodyPart);
			message.setContent(multipart);
			message.setSentDate(new Date());

			// Just send the message if there's no SMTP password
			if (_mailSMTPPassword == null) {
				Transport.send(message);
			}
			// Like above, but also set up auth using the smtp username/password
			else {
				// Required before sendMessage, which does not call saveChanges itself.
				message.saveChanges();
				transport = _mailSession.getTransport();


				transport.connect(_mailHost, _mailSMTPUserID, _mailSMTPPassword);
				transport.sendMessage(message, addrs);
			}

		}
		catch (Exception e) {
		    throw new ServiceException("Problem sending email to " + toAddresses, e);
		}
		finally {
			try {
				if (transport != null) {
				    transport.close();
				}
			}
			catch (MessagingException ex) {
			    _log.warn("Unable to close mail transport.", ex);
			}
		}

		// Save information from e-mail
		try {
			long uniqueID = saveInfo(emailContent, "assessment");
			return true;
		} 
		catch(ServiceException e) {
	    	throw new ServiceException("Problem saving email info to database.", e);
	    }
	}
	
	/**
	 * Do the work of saving the email information into the database
	 * with emailType of alert or assessment.
	 * 
	 * @param emailContent the email that was sent
	 * @param emailType "alert" or any other value for assessment
	 * @return the unique id of the saved record
	 * @throws ServiceException if the record cannot be saved
	 */
	private long saveInfo(AlertEmailContent emailContent, String emailType) throws ServiceException {
		Connection  conn   = getConnection();
		PreparedStatement  pstmt  = null;

		// The comparison is case-sensitive, so any value other than exactly "alert" uses the
		// assessment statement.
		if (emailType.equals("alert")) {
			pstmt = prepareStatement(conn, getSQLProperty("sasaml.saveemail.sql"));
		}
		else {
			pstmt = prepareStatement(conn, getSQLProperty("sasaml.saveassessmentemail.sql"));
		}

		long uniqueID = getUniqueID();
			
		try {
			pstmt.setLong(1, uniqueID);
			// A non-numeric alert id throws NumberFormatException. The catch below wraps it as
			// ServiceException and no row is written.
			pstmt.setLong(2, Long.parseLong(emailContent.getAlertId()));
			pstmt.setString(3, emailContent.getToAddresses());
			pstmt.setString(4, emailContent.getCcAddresses());
			pstmt.setString(5, emailContent.getSubject());
			pstmt.setString(6, emailContent.getMessage());
			pstmt.setString(7, DateUtil.convertToSQLTimeStamp(new java.sql.Date(System.currentTimeMillis())));
			pstmt.setString(8, emailContent.getUserID());

			pstmt.executeUpdate();
			// The insert is committed here, before the connection is returned.
			conn.commit();
		} catch(Exception e) {
			throw new ServiceException("Error saving email info to database.", e);
		} finally {
			returnStatement(pstmt);
			returnConnection(conn);
		}
		
		return uniqueID;
	}
	
	/**
	 * Retrieve a notification object with the relevant content.
	 * 
	 * @param senderId id of the sender
	 *
	 * @return the sender's long id, display name and email address
	 * 
	 * @exception ServiceException if a database error occurs
	 *
	 */
	public NotificationContent getNotificationContent(long senderId) throws ServiceException {
		Connection conn = getConnection();
		PreparedStatement pstmt = prepareStatement(conn,getSQLProperty("sasaml.get.notification.parms.sql"));

		NotificationContent notification = new NotificationContent();
		
		try {
			pstmt.setLong(1, senderId);

			ResultSet rs = pstmt.executeQuery();

			// If several rows match, the last one wins. With no rows, an empty NotificationContent
			// is returned instead of null.
			while(rs.next()) {
				notification.setUserLongId(rs.getString("user_long_id"));
				notification.setDisplayName((rs.getString("display_name")));
				notification.setEmailAddress(rs.getString("email_address"));
			}
			rs.close();
		} catch(SQLException e) {
			throw new ServiceException("Error getting Notification Content",e);
		} finally {
			returnStatement(pstmt);
			returnConnection(conn); 
		}
		return notification;
	}

	/** Parses a comma or semicolon separated list of addresses. */
	private InternetAddress[] parseAddresses(String addresses) throws MessagingException {
		ArrayList list = new ArrayList();
		StringTokenizer st = new StringTokenizer(addresses, ",;");
		while (st.hasMoreTokens()) {
			list.add(new InternetAddress(st.nextToken()));
		}
		return (InternetAddress[])list.toArray(new InternetAddress[0]);
	}
}
