/*
 * Streams a stored attachment to the browser as a download. The "type" request parameter decides
 * which service looks up the content for "documentID": the risk assessment service or the alert
 * service, both fetched from a service map in the servlet context. That content supplies the MIME
 * type and an input stream. Headers are set first, then streamFile copies the bytes to the
 * response output stream, which is closed before a forward is returned.
 */
package com.ralnoro.aml.struts.action;

import com.ralnoro.aml.ApplicationException;
import com.ralnoro.aml.content.AlertAttachmentContent;
import com.ralnoro.aml.service.AlertService;
import com.ralnoro.aml.service.RiskAssessmentService;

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

public class ViewDocumentAction extends Action {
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
	    HttpServletRequest request, HttpServletResponse response)
	    throws ApplicationException {

	String forward = "success";
	// The map is read from the servlet context on each request and services are fetched from it by
	// name; a key that is not present yields null.
	HashMap ServiceMap = (HashMap) servlet.getServletContext()
		.getAttribute("sasaml.properties");

	String docID = request.getParameter("documentID");
	AlertAttachmentContent docContent = null;
	String type = request.getParameter("type");
	// Any type other than "alert" uses the risk assessment service, while "alert" or a missing
	// type uses the alert service; for example type=alert and a request with no type both reach
	// AlertService.
	if (type != null && !type.equals("alert")) {
	    RiskAssessmentService riskAssessmentService = (RiskAssessmentService) ServiceMap
		    .get("RiskAssessmentService");
	    docContent = riskAssessmentService.getAttachmentInfo(docID);
	} else {
	    AlertService alertService = (AlertService) ServiceMap
		    .get("AlertService");
	    docContent = alertService.getAttachmentInfo(docID);
	}

	String contenttype = docContent.getDocumentType();

	// With no stored document type the generic binary type is sent.
	if (contenttype == null) {
	    response.setContentType("application/octet-stream");
	} else {
	    response.setContentType(contenttype);
	}
	// nosniff holds the browser to the declared type, and the attachment disposition makes it save
	// the file instead of showing it inline.
	response.setHeader("X-Content-Type-Options", "nosniff");
	response.setHeader("Content-Disposition", "attachment");

	ServletOutputStream outStream = null;
	try {
	    outStream = response.getOutputStream();
	} catch (IOException ioe) {
	    throw new ApplicationException(
		    "Unable to send attachment to the browser", ioe);
	}

	// get contents of the file and copy to outStream
	InputStream input = docContent.getInputStream();
	// A null stream is reported as an exception after the headers are set but before any body
	// bytes are written.
	if (input != null) {
	    try {
		streamFile(input, outStream);
	    } catch (IOException ioe) {
		throw new ApplicationException("Error retrieving Attachment File", ioe );
	    }
	} else {
	    throw new ApplicationException(
		    "The attachment file cannot be found.  "
			    + "This could be a severe problem.  Please contact "
			    + "a system administrator immediately.");
	}

	// An error while closing is swallowed, since the whole body has already been written by then.
	try {
	    outStream.close();
	} catch (IOException ioe) {
	}

	return mapping.findForward(forward);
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
	// Each pass reads up to 8192 bytes and writes only the count actually read, stopping when read
	// returns -1; a 20000-byte file goes out as 8192, 8192 and 3616 bytes.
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
