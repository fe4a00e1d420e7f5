/*
 * Saves an uploaded document against an account, household or party, choosing the service from the
 * form's entity type code ACC, HHD or PTY. The document record holds the base file name,
 * description, content type, configured attachments directory, entity ID and type, and session
 * user. The record and the upload stream go to saveEntityDocument. Entity ID and type are set on
 * the request before saving, so the forwarded page receives them on both success and failure.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.EntityDocumentContent;
import com.ralnoro.aml.service.EntityBaseService;
import com.ralnoro.aml.struts.form.SaveEntityDocumentForm;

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

public class SaveEntityDocumentAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws ApplicationException {

		String forwardstring = null;
		try {
			HashMap AMLservices = (HashMap) super.getServlet().getServletContext().getAttribute("sasaml.properties");
			
			HttpSession session = request.getSession();

			String sasamlAttachment = ((Properties) super
					.getServlet().getServletContext().getAttribute(
							"sasaml.config"))
			.getProperty("sasaml.attachments.dir");
			
			SaveEntityDocumentForm entityDocumentForm = (SaveEntityDocumentForm) form;

			String entityID = entityDocumentForm.getEntityID();			
			String entityType = entityDocumentForm.getEntityType();	
			
			EntityBaseService ebs = null;
			// Codes are matched case-sensitively. Any code other than these three leaves ebs null,
			// while the save call below needs a service, so the form must carry one of them.
			if (entityType.equals("ACC")){
				ebs = (EntityBaseService) AMLservices.get("AccountService");
			} else if (entityType.equals("HHD")){
				ebs = (EntityBaseService) AMLservices.get("HouseholdService");
			} else if (entityType.equals("PTY")){
				ebs = (EntityBaseService) AMLservices.get("CustomerService");
			}
			EntityDocumentContent edc = new EntityDocumentContent();
			// The client-supplied name may include a path; only the last segment is stored.
			edc.setName(baseFileName(entityDocumentForm.getUploadFile().getFileName()));
			edc.setDescription(entityDocumentForm.getDescription());
			edc.setDocumentType(entityDocumentForm.getUploadFile().getContentType());
			edc.setDocumentLocation(sasamlAttachment);
			edc.setEntityID(entityDocumentForm.getEntityID());
			edc.setEntityType(entityDocumentForm.getEntityType());
			edc.setUserLongID((String)session.getAttribute("sasamlUser"));
			
			request.setAttribute("entityID",entityID);
			request.setAttribute("entityType",entityType);

			// The form is reset only when the service reports success.
			if (ebs.saveEntityDocument(edc, entityDocumentForm.getUploadFile().getInputStream())) {
				forwardstring = "success";
				entityDocumentForm.reset();
			} else {
				forwardstring = "failure";
			}

		} catch (FileNotFoundException fnfe) {
			// Errors from opening the upload stream are wrapped. FileNotFoundException must come
			// before its superclass IOException.
			throw new ApplicationException("Upload File Not Found", fnfe);
		} catch (IOException ioe) {
			throw new ApplicationException("Upload File Could not be read", ioe);
		}

		return mapping.findForward(forwardstring);

	}

	/**
	 * Keeps the text after the later of the last '/' or '\', e.g. "/tmp/u/report.doc" gives
	 * "report.doc". A name with neither separator is returned unchanged, and null stays null.
	 */
	private static String baseFileName(String fileName) {
		if (fileName == null) {
			return null;
		}
		int idx = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
		return fileName.substring(idx + 1);
	}

}
