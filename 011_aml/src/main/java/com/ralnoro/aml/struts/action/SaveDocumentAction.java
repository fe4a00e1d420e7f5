/*
 * Stores an uploaded file as an attachment on an alert, or on an assessment when the form has no
 * alert ID. Both branches build an AlertAttachmentContent from the file's base name, content type,
 * description, uploading user and the configured attachments directory. That content, the upload
 * stream and the session profile go to the service's saveAttachment. Errors opening the upload
 * stream are wrapped in ApplicationException.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.AlertAttachmentContent;
import com.ralnoro.aml.content.UserContent;
import com.ralnoro.aml.service.AlertService;
import com.ralnoro.aml.service.RiskAssessmentService;
import com.ralnoro.aml.struts.form.SaveDocumentForm;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveDocumentAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws ApplicationException {

		String forwardstring = null;

		
		try {
			HashMap AMLservices = (HashMap) super.getServlet()
					.getServletContext().getAttribute("sasaml.properties");

			SaveDocumentForm documentForm = (SaveDocumentForm) form;

			HttpSession session = request.getSession();

			UserContent uc = (UserContent) session
					.getAttribute("sasamlProfile");

			// Any form without an alert ID takes the assessment branch, whatever its assessment ID
			// holds.
			if (documentForm.getAlertId() != null) {
				AlertService as = (AlertService) AMLservices
						.get("AlertService");

				if (uc != null) {
          // Get the Attachments Directory
          String sasamlAttachment = ((Properties) super
							.getServlet().getServletContext().getAttribute(
									"sasaml.config"))
							.getProperty("sasaml.attachments.dir");
					
            AlertAttachmentContent aac = new AlertAttachmentContent();
					// The client-supplied name may include a path, so only its last segment is
					// kept.
					aac.setName(baseFileName(documentForm.getUploadFile().getFileName()));
					aac.setDocumentType(documentForm.getUploadFile()
							.getContentType());
					aac.setAlertId(documentForm.getAlertId());
					aac.setUserID((String) session.getAttribute("sasamlUser"));
					aac.setDocumentLocation(sasamlAttachment);
					aac.setDescription(documentForm.getDescription());

					if (as.saveAttachment(aac, documentForm.getUploadFile()
							.getInputStream(), uc)) {
						forwardstring = "success";
						// The form is reset only after a successful save; on failure its values
						// are left in place.
						documentForm.reset();
						return mapping.findForward(forwardstring);
					} else {
						forwardstring = "failure";
						return mapping.findForward(forwardstring);
	        }
				} else {
					throw new ApplicationException(
							"Unable to read user profile");
	      }

	  } else { 
				RiskAssessmentService ras = (RiskAssessmentService) AMLservices
						.get("RiskAssessmentService");

				if (uc != null) {
          // Get the Attachments Directory
          String sasamlAttachment = ((Properties) super
							.getServlet().getServletContext().getAttribute(
									"sasaml.config"))
							.getProperty("sasaml.attachments.dir");

          AlertAttachmentContent aac = new AlertAttachmentContent();
					aac.setName(baseFileName(documentForm.getUploadFile().getFileName()));
					aac.setDocumentType(documentForm.getUploadFile()
							.getContentType());
					// The assessment ID is carried in the content's alert ID field.
					aac.setAlertId(documentForm.getAssessmentId());
					aac.setUserID((String) session.getAttribute("sasamlUser"));
					aac.setDocumentLocation(sasamlAttachment);
					aac.setDescription(documentForm.getDescription());

					if (ras.saveAttachment(aac, documentForm.getUploadFile()
							.getInputStream(), uc)) {
						forwardstring = "success";
						// Exposed as a request attribute so the forwarded success page can read
						// which assessment was updated.
						request.setAttribute("assessmentId",String.valueOf(documentForm.getAssessmentId()));
						documentForm.reset();
						return mapping.findForward(forwardstring);
	        } else {
						forwardstring = "failure";
						return mapping.findForward(forwardstring);
	      }
	    } else {
					throw new ApplicationException(
							"Unable to read user profile");
	      }					
				}
		} catch (FileNotFoundException fnfe) {
			// FileNotFoundException is caught before IOException because it is a subclass; the
			// reverse order would not compile.
			throw new ApplicationException("Upload File Not Found", fnfe);
		} catch (IOException ioe) {
			throw new ApplicationException("Upload File Could not be read", ioe);
		}

  }

	/**
	 * Cuts at the later of the last '/' or '\'. For example "C:\docs\a.pdf" gives "a.pdf" and
	 * "x/y\z.txt" gives "z.txt". A name with neither separator gives idx -1 and is returned whole.
	 * Null returns null.
	 */
	private static String baseFileName(String fileName) {
		if (fileName == null) {
			return null;
		}
		int idx = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
		return fileName.substring(idx + 1);
	}

}
