package com.ralnoro.modelmanager.domain;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import java.rmi.RemoteException;

/**
 * Stand-in for the maker's Model Manager domain objects (not available): a template file of the server: its name, id and content type.
 */
public class TemplateDTO extends MetadataDTO {

  static final long serialVersionUID = 1L;

  public TemplateDTO(ContentInterface content) throws RemoteException, ServiceException {
    super(content);
    this.contentType = content.getContentType();
  }

  private String contentType;

  public String getContentType() {
    return contentType;
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }
}
