/*
 * Renders an alert or a risk assessment into attachment files with Velocity templates, sends them
 * in a multipart email through a JavaMail session found by JNDI, then records each sent email in
 * the database and in the audit trail. init must run first: it reads the mail settings, loads the
 * Velocity configuration, starts the engine and looks up the mail session and its SMTP host.
 * sendEmail and sendAssessmentEmail follow the same path: build a context, write a details file
 * and, when comments exist, a comments file through createFile, add the stored attachments, send,
 * delete the temp files, then call saveInfo and the audit service. The shared resource bundle
 * field is replaced with the request's locale on each send.
 */
package com.ralnoro.aml.service;

import com.ralnoro.aml.content.AlertAttachmentContent;
import com.ralnoro.aml.content.AlertContent;
import com.ralnoro.aml.content.AlertEmailContent;
import com.ralnoro.aml.content.RiskAssessmentContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.util.DateUtil;
import com.ralnoro.aml.velocity.email.VelocityCurrencyFormat;
import com.ralnoro.aml.velocity.email.VelocityMessages;

import java.awt.ComponentOrientation;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.tools.generic.DateTool;
import org.apache.velocity.tools.generic.NumberTool;

/**
 * This class is responsible for sending alerts and risk assessments via email
 */
public class AlertEmailService extends BaseService
{

    /**
     * Size of the character buffer wrapped around each temp file writer in createFile.
     */
    protected static final int BUFFER_SIZE         = 16384;

    /**
     * Classpath resource that init loads to configure the Velocity engine; if it cannot be read,
     * init fails with ServiceException.
     */
    private static final String VELOCITY_PROPERTIES_FILE    = "/sasamlVelocity.properties";
    /**
     * Prefix joined to each template name below to build the path passed to mergeTemplate, and to
     * the style sheet path that is put into every context.
     */
    private static final String VELOCITY_TEMPLATE_PATH      = "/com/ralnoro/aml/velocity/email/";
    private static final String ALERT_TEMPLATE_NAME         = "alert_details.vm";
    private static final String COMMENTS_TEMPLATE_NAME      = "alert_comments.vm";
    private static final String ASSESSMENT_TEMPLATE_NAME    = "assessment_details.vm";
    private static final String RISK_ASSESSMENT_COMMENTS_TEMPLATE_NAME      = "assessment_comments.vm";
    private static final String STYLE_SHEET_NAME            = "style_inc.vm";

    /**
     * Set once by the JNDI lookup in init. Every MimeMessage is built on it, and the authenticated
     * send path also takes its transport from it.
     */
    protected Session       _mailSession;
    private AlertService    _alertServ;
    private AuditTrailService _audit;

    private Logger      _log = Logger.getLogger(AlertEmailService.class);

    /**
     * From address used for both email kinds. The display name differs: _mailFromUserName for
     * alerts and _mailFromAssessmentUserName for assessments.
     */
    private String      _mailFromUserID;
    private String      _mailFromUserName;
    private String      _mailFromAssessmentUserName;
    /**
     * Appended after the alert id in each generated attachment's file name, for example label +
     * "42" + extension.
     */
    private String      _mailFileExtension;
    private String      _mailSMTPUserID;
    /**
     * When null, sending uses Transport.send with the session's own settings; otherwise the code
     * connects explicitly to _mailHost with the SMTP user id and this value.
     */
    private String      _mailSMTPPassword;
    /**
     * Read from the session's mail.smtp.host property at the end of init; only the authenticated
     * send path uses it.
     */
    private String      _mailHost;

    /**
     * True only when sasaml.mail.ccSelf is exactly "enable"; the sender's own address is then put
     * in the cc header.
     */
    private boolean     ccSelf;

    /**
     * Loaded with the default locale in init, then reassigned in each send method, so it holds the
     * locale of the last request. It supplies the labels in the attachment file names.
     */
    private ResourceBundle  _msgs;
    /**
     * Read once in init from the default-locale bundle and given to every template as appTitle.
     */
    private String          _appTitle;

    /**
     * Created with the object but cannot render until init calls init on it with the loaded
     * properties.
     */
    private VelocityEngine  _velocityEngine = new VelocityEngine();

    /**
    * Initializes the AlertEmailService
    */
    public void init(Properties props) throws ServiceException
    {
        // Fetched from the shared application services registry; after each successful send it
        // records an EML entry.
        _audit = (AuditTrailService)getApplicationServices().get("AuditTrailService");

        _mailFromUserID     = props.getProperty("sasaml.mail.from.user.id");
        _mailFromUserName   = props.getProperty("sasaml.mail.from.user.name");
        _mailFromAssessmentUserName   = props.getProperty("sasaml.mail.from.assessment.user.name");
        _mailSMTPUserID     = props.getProperty("sasaml.mail.smtp.user.id");
        _mailSMTPPassword   = props.getProperty("sasaml.mail.smtp.password");
        _mailFileExtension  = props.getProperty("sasaml.mail.file.extension");

        _alertServ          = (AlertService)BaseService.getApplicationServices().get("AlertService");

        // Any other value, including a missing property, leaves ccSelf false.
        String sValue = props.getProperty("sasaml.mail.ccSelf");
        if(sValue != null && sValue.equals("enable"))
            ccSelf = true;
        else
            ccSelf = false;

        _msgs = ResourceBundle.getBundle("ApplicationResources");
        _appTitle = _msgs.getString("app.title.txt");

        // get an input stream to Velocity properties file
        InputStream is = getClass().getResourceAsStream(VELOCITY_PROPERTIES_FILE);
        Properties velProp = new Properties();
        try
        {
            velProp.load(is);
        }
        catch (IOException ioe)
        {
            throw new ServiceException("Unable to load Velocity properties file: " + VELOCITY_PROPERTIES_FILE, ioe);
        }

        // initialize Velocity
        try
        {
            // The engine must be initialised before any createFile call; any failure is wrapped in
            // ServiceException.
            _velocityEngine.init(velProp);
        }
        catch (Exception e)
        {
            throw new ServiceException("Unable to initialize Velocity engine.", e);
        }

        // look up mail session name
        String name = props.getProperty("sasaml.mail.session.name");

        // retrieve Mail session
        try
        {
            Context ctx = new InitialContext();
            // The JNDI name comes from sasaml.mail.session.name; a failed lookup or cast stops
            // init.
            _mailSession = (Session)ctx.lookup(name);
        }
        catch (Exception e)
        {
            throw new ServiceException("Problem initializing AlertEmailService. Unable to look up MailSession: " + name, e);
        }

        _mailHost = _mailSession.getProperty("mail.smtp.host");
    }

    /*
        Sends the alert details, comments and attachments by email.
     */
    public boolean sendEmail(AlertEmailContent aec, UserContent currentUser, HttpServletRequest request) throws ServiceException
    {
        // Replacing the shared bundle gives localised attachment names. Because it is a field, it
        // keeps this locale for later callers.
        _msgs = ResourceBundle.getBundle("ApplicationResources", request.getLocale());

    ArrayList comments = null;
    long id = 0;

    String alertId      =   String.valueOf(aec.getAlertId());
    String toAddress    =   aec.getToAddresses();
    String userId  =   aec.getUserID();

    // Alert content loaded by the id string; it feeds the details template and the comments
    // template as ac.
    AlertContent ac     =   _alertServ.getAlertContent(alertId);

    VelocityContext context = new VelocityContext();
    context.put("ac", ac);
    context.put("appTitle", _appTitle);
    // The same messages, date tool and request objects are reused in the comments context below.
    VelocityMessages messages = new VelocityMessages(request);
    context.put("text", messages);
    context.put("currency", new VelocityCurrencyFormat(request));
    context.put("number", new NumberTool());

    DateTool dt = new DateTool();
    context.put("date", dt);

    context.put("request", request);

    String alignValue = "left";
    String textDirection = "ltr";
    // Right-to-left locales such as Arabic or Hebrew switch the templates to right alignment and
    // rtl direction; all others keep left and ltr.
    if (!ComponentOrientation.getOrientation(request.getLocale()).isLeftToRight())
    {
        alignValue = "right";
        textDirection = "rtl";
    }
    context.put("alignValue", alignValue);
    context.put("textDirection", textDirection);

    /*
        Merge the Velocity template alert_details.vm with data content (AlertContent - ac)
     */
    File alertFile = createFile("Alert", ALERT_TEMPLATE_NAME, context);
    if (_log.isDebugEnabled()) {_log.debug("Email: Alert Details file is created for Alert-."+ alertId);}

    // Comments of type ALT for this alert; an empty list means no comments attachment is produced.
    comments = _alertServ.getComments(alertId, "ALT");
    MimeMessage msg = new MimeMessage(_mailSession);

    /*
      If enabled in the properties, the logged in user's email address is added as CC
     */
    if (ccSelf)
    {
        String userEmailAddress = currentUser.getEmailAddress();
        try
        {
            // Create the InternetAddress object and validated the address  (for CCs)
            InternetAddress ia = new InternetAddress(userEmailAddress);

      String[] emailParts  = userEmailAddress.split("@");  // Splits the address into parts
      if (emailParts.length != 2)           // If there are not 2 parts, it is bad.
        {
          throw new ServiceException("Problem adding " + userEmailAddress + " as a CC address.");
        }
      else
        {
                // A failure to set the header is printed and ignored, so sending continues without
                // the self cc.
                try{ // Add the Secondary cc address if everything worked
          // setHeader replaces any existing cc; the cc addresses in aec are added after it.
          msg.setHeader("cc",userEmailAddress);

        }
        catch(MessagingException e) {e.printStackTrace();}
      }
        }
        catch (AddressException e)
        {
            throw new ServiceException("Problem adding " + userEmailAddress + " as a CC address.", e);
        }
    }

    /*
        Get the list of many external parties to email..and set as multiple recipients
     */
    ArrayList addList = new ArrayList();
    StringTokenizer st = new StringTokenizer(toAddress, ",;");
        File detailsFile = null;
        Transport transport = null;
    try
    {
      while (st.hasMoreTokens())
      {
        // Create the InternetAddress object and validated the address
        InternetAddress ia = new InternetAddress(st.nextToken());
        // An invalid token throws AddressException, which the catch below rethrows as
        // ServiceException naming the whole TO string.
        addList.add(ia);
      }

        // sendMessage delivers only to the addresses given, so the authenticated path passes every
        // recipient set on the message, as Transport.send does, including cc.
        InternetAddress[] toAddressesArray = (InternetAddress[])addList.toArray(new InternetAddress[0]);
        msg.setRecipients(Message.RecipientType.TO, toAddressesArray);
        // Semicolons become commas because addRecipients with a String parses a comma-separated
        // list; these addresses are added after any self cc header.
        if (aec.getCcAddresses() != null)
          msg.addRecipients(Message.RecipientType.CC, aec.getCcAddresses().replace(';', ','));
      // The two-argument InternetAddress constructor can throw UnsupportedEncodingException, which
      // the general catch handles.
      msg.setFrom(new InternetAddress(_mailFromUserID, _mailFromUserName));  // Set this as From when sending from SMTP server

      msg.setSubject(aec.getSubject(), "UTF-8");
      MimeBodyPart messagePart = new MimeBodyPart();
      messagePart.setText(aec.getMessage(), "UTF-8");

      /* Attach the alert details file */
      MimeBodyPart bodyPart = new MimeBodyPart();
      bodyPart.setDataHandler(new DataHandler(new FileDataSource(alertFile)));
      // The attachment name is the localised label + alert id + extension, encoded with
      // MimeUtility so that non-ASCII labels can go in the header.
      bodyPart.setFileName(MimeUtility.encodeText(_msgs.getString("mail.send.alert.txt") + alertId + _mailFileExtension));

      /* Create a new multipart with the message, details file, comments file and Alert attachments*/
      Multipart mp = new MimeMultipart();
      // Part order: message text, details file, the optional comments file, then the stored
      // attachments.
      mp.addBodyPart(messagePart);
      mp.addBodyPart(bodyPart);

      if(comments.size()>0)
      {
        // A separate context, so the comments template sees ac, comments, the count and the shared
        // helpers, but not alignValue, currency or number.
        VelocityContext cmtsContext = new VelocityContext();
        cmtsContext.put("ac", ac);
        cmtsContext.put("appTitle", _appTitle);
        cmtsContext.put("comments", comments);
        // The count is passed as a string, for example "3" for three comments.
        cmtsContext.put("commentCount", String.valueOf(comments.size()));
        cmtsContext.put("textDirection", textDirection);
        cmtsContext.put("request", request);
        cmtsContext.put("text", messages);
        cmtsContext.put("date", dt);
        cmtsContext.put("request", request);

        // detailsFile is only assigned here, so the finally block deletes it only when comments
        // existed.
        detailsFile = createFile("Comments", COMMENTS_TEMPLATE_NAME, cmtsContext);

        if (_log.isDebugEnabled()) {_log.debug("Email: Alert Comments file is created for Alert-."+ alertId);}

        /* Set the file for comments section */
        MimeBodyPart bodyPartCmt = new MimeBodyPart();
        bodyPartCmt.setDataHandler(new DataHandler(new FileDataSource(detailsFile)));
        bodyPartCmt.setFileName(MimeUtility.encodeText(_msgs.getString("mail.send.comments.txt") + alertId + _mailFileExtension));
        mp.addBodyPart(bodyPartCmt);
      }

      /* Add File attachments */
      addAttachments(alertId, mp);

      msg.setContent(mp);  // Set the multipart as the content

      msg.setSentDate(new Date());

            // send via transport protocols
            if (_mailSMTPPassword == null)
            {
                // Transport.send saves the changes itself and connects using the session's
                // configured settings.
                Transport.send(msg);
            }
            else
            {
                // Headers are updated before the explicit send because sendMessage does not call
                // saveChanges.
                msg.saveChanges();
                transport = _mailSession.getTransport();
                transport.connect(_mailHost, _mailSMTPUserID, _mailSMTPPassword);
                transport.sendMessage(msg, msg.getAllRecipients());
            }
    }
    catch (Exception e)
    {
      // Any failure from address parsing through delivery, including attachment errors that are
      // already wrapped, is wrapped again with the TO string.
      throw new ServiceException("Problem sending email to " + toAddress, e);
    }
    finally
    {
      // delete the temp files used to create the attachments
            if (alertFile != null)
            {
                // Temp files are deleted whether or not sending succeeded; deleteOnExit in
                // createFile is only a fallback.
                alertFile.delete();
            }
            if (detailsFile != null)
            {
                detailsFile.delete();
            }
            try
            {
                if (transport != null)
                {
                    // Close errors are only logged, so they do not replace the outcome of the
                    // send.
                    transport.close();
                }
            }
            catch (MessagingException e)
            {
                _log.warn("Unable to close mail transport.", e);
            }
        }

      try
      {
        // Reached only after a successful send, so a failed send leaves no database row and no
        // audit entry.
        id = saveInfo(aec, "alert");
      }
      catch(ServiceException e)
      {
        throw new ServiceException("Problem saving email info to database.", e);
      }

      _audit.track("alert", alertId, "EML", (
          new StringBuffer(String.valueOf(id)))
          .append(";").append(toAddress).toString(), userId);
      // Returns true whenever it returns at all; failures are reported by ServiceException.
      return true;
    }


    /*
        Sends the risk assessment details, comments and attachments by email.
     */
    public boolean sendAssessmentEmail(AlertEmailContent aec, UserContent currentUser, HttpServletRequest request) throws ServiceException
    {
        // Same per-request locale replacement as in sendEmail.
        _msgs = ResourceBundle.getBundle("ApplicationResources", request.getLocale());

        ArrayList comments = null;
        long id = 0;

        String alertId      =   String.valueOf(aec.getAlertId());
        String toAddress    =   aec.getToAddresses();
        String userId       =   aec.getUserID();

        // The risk assessment service is fetched from the registry on each call rather than held
        // in a field; the id string serves as the assessment key.
        RiskAssessmentService assessmentService = (RiskAssessmentService)BaseService.getApplicationServices().get("RiskAssessmentService");
        RiskAssessmentContent ac     =   assessmentService.getRiskAssessmentContent(alertId);

        VelocityContext context = new VelocityContext();
        context.put("ac", ac);
        // The classifier list goes to the template as rclist; the "Y" argument is passed through
        // unchanged.
        context.put("rclist", assessmentService.getAssessmentRiskClassifiers(alertId, "Y"));
        context.put("appTitle", _appTitle);
        VelocityMessages messages = new VelocityMessages(request);
        context.put("text", messages);
        context.put("currency", new VelocityCurrencyFormat(request));
        context.put("number", new NumberTool());

        DateTool dt = new DateTool();
        context.put("date", dt);

        context.put("request", request);

        String alignValue = "left";
        String textDirection = "ltr";
        if (!ComponentOrientation.getOrientation(request.getLocale()).isLeftToRight())
        {
            alignValue = "right";
            textDirection = "rtl";
        }
        context.put("alignValue", alignValue);
        context.put("textDirection", textDirection);

        /*
            Merge the Velocity template assessment_details.vm with data content (RiskAssessmentContent - ac)
         */
        File assessmentFile = createFile("Assessment", ASSESSMENT_TEMPLATE_NAME, context);
        if (_log.isDebugEnabled()) {_log.debug("Email: Alert Details file is created for Alert-."+ alertId);}

        // Comments of type AST; an empty list means no comments attachment.
        comments = assessmentService.getComments(alertId, "AST");
        MimeMessage msg = new MimeMessage(_mailSession);

        /*
          If enabled in the properties, the logged in user's email address is added as CC
         */
        if (ccSelf)
        {
            String userEmailAddress = currentUser.getEmailAddress();
            try
            {
                // Create the InternetAddress object and validated the address  (for CCs)
                InternetAddress ia = new InternetAddress(userEmailAddress);

                // Same two-part address check as in sendEmail, for example "a@b@c" is rejected.
                String[] emailParts  = userEmailAddress.split("@");  // Splits the address into parts
                if (emailParts.length != 2)           // If there are not 2 parts, it is bad.
                {
                    throw new ServiceException("Problem adding " + userEmailAddress + " as a CC address.");
                }
                else
                {
                    try{ // Add the Secondary cc address if everything worked
                        msg.setHeader("cc",userEmailAddress);
                    }
                    catch(MessagingException e) {e.printStackTrace();}
                }
            }
            catch (AddressException e)
            {
                throw new ServiceException("Problem adding " + userEmailAddress + " as a CC address.", e);
            }
        }

        /*
            Get the list of many external parties to email..and set as multiple recipients
         */
        ArrayList addList = new ArrayList();
        // Tokenised on commas and semicolons just as in sendEmail.
        StringTokenizer st = new StringTokenizer(toAddress, ",;");
        File detailsFile = null;
        Transport transport = null;
        try
        {
            while (st.hasMoreTokens())
            {
                // Create the InternetAddress object and validated the address
                InternetAddress ia = new InternetAddress(st.nextToken());
                addList.add(ia);
            }

            InternetAddress[] toAddressesArray = (InternetAddress[])addList.toArray(new InternetAddress[0]);
            msg.setRecipients(Message.RecipientType.TO, toAddressesArray);
            if (aec.getCcAddresses() != null)
                msg.addRecipients(Message.RecipientType.CC, aec.getCcAddresses().replace(';', ','));
            // Same From address as alerts, but with the assessment display name.
            msg.setFrom(new InternetAddress(_mailFromUserID, _mailFromAssessmentUserName));  // Set this as From when sending from SMTP server
            msg.setSubject(aec.getSubject(), "UTF-8");
            MimeBodyPart messagePart = new MimeBodyPart();
            messagePart.setText(aec.getMessage(), "UTF-8");

            /* Attach the assessment details file */
            MimeBodyPart bodyPart = new MimeBodyPart();
            bodyPart.setDataHandler(new DataHandler(new FileDataSource(assessmentFile)));
            // The label comes from mail.send.assessment.txt, so the file is named label + id +
            // extension.
            bodyPart.setFileName(MimeUtility.encodeText(_msgs.getString("mail.send.assessment.txt") + alertId + _mailFileExtension));

            /* Create a new multipart with the message, details file, comments file and Assessment attachments*/
            Multipart mp = new MimeMultipart();
            mp.addBodyPart(messagePart);
            mp.addBodyPart(bodyPart);

            if(comments.size()>0)
            {
                VelocityContext cmtsContext = new VelocityContext();
                cmtsContext.put("ac", ac);
                cmtsContext.put("appTitle", _appTitle);
                cmtsContext.put("comments", comments);
                cmtsContext.put("commentCount", String.valueOf(comments.size()));
                cmtsContext.put("textDirection", textDirection);
                cmtsContext.put("request", request);
                cmtsContext.put("text", messages);
                cmtsContext.put("date", dt);
                cmtsContext.put("request", request);

                // Uses the assessment comments template but the same "Comments" temp file prefix.
                detailsFile = createFile("Comments", RISK_ASSESSMENT_COMMENTS_TEMPLATE_NAME, cmtsContext);

                if (_log.isDebugEnabled()) {_log.debug("Email: Assessment Comments file is created for Assessment-."+ alertId);}

                /* Set the file for comments section */
                MimeBodyPart bodyPartCmt = new MimeBodyPart();
                bodyPartCmt.setDataHandler(new DataHandler(new FileDataSource(detailsFile)));
                bodyPartCmt.setFileName(MimeUtility.encodeText(_msgs.getString("mail.send.comments.txt") + alertId + _mailFileExtension));
                mp.addBodyPart(bodyPartCmt);
            }

            /* Add File attachments */
            addAssessmentAttachments(alertId, mp);

            msg.setContent(mp);  // Set the multipart as the content

            msg.setSentDate(new Date());

            // send via transport protocols
            if (_mailSMTPPassword == null)
            {
                Transport.send(msg);
            }
            else
            {
                // Headers must be saved before the explicit sendMessage, as in sendEmail.
                msg.saveChanges();
                transport = _mailSession.getTransport();
                transport.connect(_mailHost, _mailSMTPUserID, _mailSMTPPassword);
                transport.sendMessage(msg, msg.getAllRecipients());
            }
        }
        catch (Exception e)
        {
            throw new ServiceException("Problem sending email to " + toAddress, e);
        }
        finally
        {
            // delete the temp files used to create the attachments
            if (assessmentFile != null)
            {
                // Deleted on success and on failure, like the files in sendEmail.
                assessmentFile.delete();
            }
            if (detailsFile != null)
            {
                detailsFile.delete();
            }
            try
            {
                if (transport != null)
                {
                    transport.close();
                }
            }
            catch (MessagingException e)
            {
                _log.warn("Unable to close mail transport.", e);
            }
        }

        try
        {
            // The type "assessment" makes saveInfo choose the assessment insert statement.
            id = saveInfo(aec, "assessment");
        }
        catch(ServiceException e)
        {
            throw new ServiceException("Problem saving email info to database.", e);
        }

        // Recorded under "assessment" with the same "<emailid>;<to>" detail format.
        _audit.track("assessment", alertId, "EML", (
                new StringBuffer(String.valueOf(id)))
                .append(";").append(toAddress).toString(), userId);
        return true;

    }

    /*
     Merges the Velocity template file with the user content and stores as temp file onto server.
     */
    private File createFile(String type, String fileName, VelocityContext vc) throws ServiceException
    {
        // The streams are declared outside the try so that the finally block can close them.
        File file   = null;
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        Writer outWriter = null;
        try
        {
            // style sheet template made available to the Velocity templates
            vc.put("styleSheet", VELOCITY_TEMPLATE_PATH + STYLE_SHEET_NAME);

            // The type serves as the temp file prefix with a ".tmp" suffix in the default temp
            // directory, giving a name like Alert12345.tmp.
            file = File.createTempFile(type, ".tmp");
            // Backup deletion at JVM exit in case the caller's delete does not happen.
            file.deleteOnExit();
                fos = new  FileOutputStream(file);
            // The template output is written as UTF-8.
            osw = new OutputStreamWriter(fos, "utf-8");
            outWriter = new BufferedWriter(osw, BUFFER_SIZE);

            // merge the template into the file writer
            _velocityEngine.mergeTemplate(VELOCITY_TEMPLATE_PATH + fileName, vc, outWriter);
      }
      catch (Exception e)
      {
            // Any failure while creating, writing or merging becomes ServiceException naming the
            // type, for example "Error generating Comments file for email."
            throw new ServiceException("Error generating " + type + " file for email.", e);
        }
        finally
        {
            try
            {
                // Closing the buffered writer first flushes the merged output into the file, then
                // the inner streams are closed.
                outWriter.close();
                osw.close();
                fos.close();
            }
            catch (IOException ie)
            {
                _log.warn("Unable to close writer for file: "+file.getName(), ie);
            }
        }

        if (_log.isDebugEnabled())
        {
            try
            {
                _log.debug("Email: Temp file name & path="+file.getCanonicalPath());
            }
            catch(IOException ioe)
            {
                _log.debug("Error getting EMAIL Temp file name & path", ioe);
            }
        }
        // The caller owns the returned file and deletes it after sending.
        return file;
    }

        /**
         * For each stored attachment of the alert, adds a part backed by the file from getFile and
         * named with its encoded stored name; an empty list adds nothing.
         */
        private void addAttachments(String id, Multipart mp) throws ServiceException, MessagingException
    {
        ArrayList list = _alertServ.getAttachmentsInfo(id);
        Iterator iter = list.iterator();

        while (iter.hasNext())
        {
            AlertAttachmentContent aac  = (AlertAttachmentContent)iter.next();

                MimeBodyPart part = new MimeBodyPart();

            part.setDataHandler(new DataHandler(new FileDataSource(aac.getFile())));
                try
                {
                    // If encoding fails, the error is printed and the part is still added, but
                    // without a file name.
                    part.setFileName(MimeUtility.encodeText(aac.getName()));
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            mp.addBodyPart(part);
        }
    }


      /**
       * Works like addAttachments, but the list comes from RiskAssessmentService for the
       * assessment id.
       */
      private void addAssessmentAttachments(String id, Multipart mp) throws ServiceException, MessagingException
    {
        ArrayList list =  ((RiskAssessmentService)BaseService.getApplicationServices().get("RiskAssessmentService")).getAttachmentsInfo(id);

        Iterator iter = list.iterator();

        while (iter.hasNext())
        {
            AlertAttachmentContent aac  = (AlertAttachmentContent)iter.next();

                MimeBodyPart part = new MimeBodyPart();

            part.setDataHandler(new DataHandler(new FileDataSource(aac.getFile())));
                try
                {
                    part.setFileName(MimeUtility.encodeText(aac.getName()));
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            mp.addBodyPart(part);
        }
    }

    /*
        Saves necessary information for email
     */
    private long saveInfo(AlertEmailContent aec, String type) throws ServiceException
    {
        // Gets a connection and a prepared insert; both go back to their pools in the finally
        // block.
        Connection con = getConnection();
        PreparedStatement pstmt;
        // "alert" selects sasaml.saveemail.sql; any other type string uses the assessment
        // statement.
        if(type.equals("alert"))
        {
            pstmt  = prepareStatement(con, getSQLProperty("sasaml.saveemail.sql"));
        }
        else
        {
            pstmt  = prepareStatement(con, getSQLProperty("sasaml.saveassessmentemail.sql"));
        }

    // The new id is bound as parameter 1 and returned to the caller for the audit record.
    long emailid     =   getUniqueID();

    try
    {
      pstmt.setLong(1, emailid);
            // The alert id is parsed as a long; a non-numeric id throws NumberFormatException,
            // which is wrapped below.
            pstmt.setLong(2, Long.parseLong(aec.getAlertId()));
      pstmt.setString(3, aec.getToAddresses());
      pstmt.setString(4, aec.getCcAddresses());
      pstmt.setString(5, aec.getSubject());
      pstmt.setString(6, aec.getMessage());
      // The timestamp comes from the current time as a java.sql.Date, which DateUtil turns into a
      // string.
      pstmt.setString(7, DateUtil.convertToSQLTimeStamp(new java.sql.Date(System.currentTimeMillis())));
            pstmt.setString(8, aec.getUserID());

      pstmt.executeUpdate();
      // The single insert is committed explicitly before the connection is returned.
      con.commit();
    }
    catch (Exception e)
    {
      throw new ServiceException("Error saving email info to database.", e);
    }
        finally
        {
            // The statement and connection are returned whether or not the insert succeeded.
            returnStatement(pstmt);
            returnConnection(con);
        }

    return emailid;
    }
}
