/*
 * Receives an uploaded attachment for an alert or risk assessment, together with its description.
 * validate first copies the session's alertId and the "process" parameter into request attributes.
 * It then rejects, in this order, an upload that went over the size limit, one that is missing or
 * empty, and one with no file name.
 */
package com.ralnoro.aml.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

public class SaveDocumentForm extends ActionForm {

	protected String alertId;
    protected String assessmentId;
    protected FormFile uploadFile;
    protected String description;

	public String getAlertId() {
		return alertId;
	}

	public void setAlertId(String alertId) {
		this.alertId = alertId;
	}

	public String getAssessmentId() {
		return assessmentId;
	}

	public void setAssessmentId(String assessmentId) {
		this.assessmentId = assessmentId;
	}

	/**
	 * Takes no arguments, so Struts does not call it by itself; it only blanks the description.
	 */
	public void reset() {
        description = "";
    }

    public ActionErrors validate(ActionMapping mapping,
                                 HttpServletRequest request) {
    	//Copy the alertId from the session and the process parameter into request attributes
    	 request.setAttribute("alertId", request.getSession().getAttribute("alertId"));
    	 // These attributes are set before any check, so the page shown after either outcome can
    	 // read them.
    	 request.setAttribute("process", request.getParameter("process"));


        ActionErrors errors = new ActionErrors();

        Boolean exceededMaxLength =
                (Boolean) request.getAttribute("org.apache.struts.upload.MaxLengthExceeded");

        // Struts sets this request attribute when a multipart upload went over its size limit; the
        // file field is then not checked at all.
        if ((exceededMaxLength != null) && (exceededMaxLength.booleanValue())) {
                errors.add("errors.attachments.maxLengthExceeded.txt",
                           new ActionError("errors.attachments.maxLengthExceeded.txt"));
        } else if ( ( uploadFile == null ) || ( uploadFile.getFileSize() == 0 ) ) {
                // A zero-byte upload is reported here even if it has a name, for example an empty
                // a.txt.
                errors.add("errors.attachments.fnf.txt",
                           new ActionError("errors.attachments.fnf.txt"));
        } else if ( ( uploadFile == null ) || ( uploadFile.getFileName() == null ) || ( uploadFile.getFileName().length() == 0) ) {
            errors.add("errors.attachments.nullfile.txt",
                       new ActionError("errors.attachments.nullfile.txt"));
        } else {
  	      // Struts treats a null result the same as an empty one, so the form passes.
  	      return null;
        }
      return errors;
    }

    public FormFile getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(FormFile uploadFile) {
        this.uploadFile = uploadFile;
    }

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
