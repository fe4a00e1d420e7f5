/*
 * Receives an uploaded document for an entity, named by entityType and entityID, together with a
 * description. validate rejects an upload that went over the size limit, one that is missing or
 * has zero bytes, and one with no file name, reporting only the first problem found; a form that
 * passes gets null.
 */
package com.ralnoro.aml.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

public class SaveEntityDocumentForm extends ActionForm {
    /**
     * entityType and entityID are stored exactly as posted, with no check in this form.
     */
    protected String entityType;
	protected String entityID;
    protected FormFile uploadFile;
    protected String description;

    /**
     * A no-argument method, separate from the reset(mapping, request) that Struts calls; it clears
     * only the description.
     */
    public void reset() {
        description = "";
    }

    public ActionErrors validate(ActionMapping mapping,
                                 HttpServletRequest request) {
        ActionErrors errors = new ActionErrors();

        Boolean exceededMaxLength =
                (Boolean) request.getAttribute("org.apache.struts.upload.MaxLengthExceeded");

        // The flag comes from Struts multipart handling and takes precedence over the other
        // checks.
        if ((exceededMaxLength != null) && (exceededMaxLength.booleanValue())) {
                errors.add("errors.attachments.maxLengthExceeded.txt",
                           new ActionError("errors.attachments.maxLengthExceeded.txt"));
        } else if ( ( uploadFile == null ) || ( uploadFile.getFileSize() == 0 ) ) {
                errors.add("errors.attachments.fnf.txt",
                           new ActionError("errors.attachments.fnf.txt"));
        } else if ( ( uploadFile == null ) || ( uploadFile.getFileName() == null ) || ( uploadFile.getFileName().length() == 0) ) {
            // Reached only for a non-empty file, so this branch catches an upload whose file name
            // is missing or empty.
            errors.add("errors.attachments.nullfile.txt",
                       new ActionError("errors.attachments.nullfile.txt"));
        } else {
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

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getEntityID() {
		return entityID;
	}

	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}
}
