/*
 * Streams a document attached to a customer, household or account to the browser as a download.
 * The "entityType" parameter picks the matching service from the servlet context's service map,
 * and that service looks up the content for "documentID". The content's MIME type sets the header,
 * and streamFile copies its input stream to the response. Every failure inside the try is rethrown
 * as one ApplicationException, and the finally block closes the output stream whenever it was
 * opened.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.EntityDocumentContent;
import com.ralnoro.aml.service.EntityBaseService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ViewEntityDocumentAction extends Action {
	/**
	 * This method implements the execute method of Action, The service class returns a file object for the document,
	 * which is sent to the browser
	 *
	 * @param mapping Struts mapping objects
	 * @param form defined form bean for the rule type
	 * @param request HTTPRequest request
	 * @param response response
	 * @return Forward to view screen
	 * @throws ApplicationException custom exception
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
	                             HttpServletRequest request,
	                             HttpServletResponse response)
	        throws ApplicationException {

		EntityDocumentContent docContent;
		String contenttype;

		ServletOutputStream out = null;
		try {
			HashMap ServiceMap = (HashMap) servlet.getServletContext()
			                                      .getAttribute("sasaml.properties");

			String docID = request.getParameter("documentID");
			String entityType = request.getParameter("entityType");
			EntityBaseService entityService = null;

			// PTY, HHD and ACC map to the customer, household and account services; any other
			// value, or a missing parameter, ends in an exception that the outer catch wraps.
			if (entityType.equals("PTY")) {
				entityService = (EntityBaseService) ServiceMap.get("CustomerService");
			} else if (entityType.equals("HHD")) {
				entityService = (EntityBaseService) ServiceMap.get("HouseholdService");
			} else if (entityType.equals("ACC")) {
				entityService = (EntityBaseService) ServiceMap.get("AccountService");
			}

			docContent = entityService.getEntityDocument(docID);
			contenttype = docContent.getDocumentType();
			if (contenttype == null) {
				response.setContentType("application/octet-stream");
			} else {
				response.setContentType(contenttype);
			}
			response.setHeader("X-Content-Type-Options", "nosniff");
			response.setHeader("Content-Disposition", "attachment");

			out = response.getOutputStream();

			// get contents of the file and copy to out
			InputStream input = docContent.getInputStream();
			if (input != null) {
				try {
					streamFile(input, out);
				} catch (IOException ioe) {
					throw new ApplicationException("Error retrieving Attachment File", ioe);
				}
			} else {
				throw new ApplicationException(
				        "The attachment file cannot be found.  "
				        + "This could be a severe problem.  Please contact "
				        + "a system administrator immediately.");
			}

			// Returning null tells Struts the response is already complete, so no forward is
			// followed.
			return null;

		} catch (Exception ioe) {
			// Every exception from the try lands here, including the ApplicationExceptions thrown
			// above, so callers always get the "Unable to send" message with the first error as
			// its cause; the stack trace also goes to standard error.
			ioe.printStackTrace();
			throw new ApplicationException(
			        "Unable to send attachment to the browser", ioe);
		} finally {
			// out is still null when the failure came before the stream was opened, hence the
			// check before closing.
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException ioe) {
			}

		}
	}

	/**
	 * Private method to copy the contents of the document to the browser
	 *
	 * @param input  Document contents
	 * @param output Outputstream to browser
	 * @throws IOException
	 */
	private void streamFile(InputStream input, OutputStream output)
	        throws IOException {
		// Copies in 8192-byte chunks, writing only the bytes each read returned; a 10000-byte
		// document goes out as 8192 then 1808 bytes.
		final int chunkSize = 8192;
		byte[] buffer = new byte[chunkSize];
		int bufferSize = 0;
		while ((bufferSize = input.read(buffer, 0, chunkSize)) != -1) {
			output.write(buffer, 0, bufferSize);
		}
		input.close();
		if (input != null) {
			input.close();
		}
	}

}
