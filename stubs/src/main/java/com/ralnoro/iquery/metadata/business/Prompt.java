package com.ralnoro.iquery.metadata.business;

import com.ralnoro.entities.AttributeDescriptorInterface;

/**
 * Stand-in for the query library's business-model prompt (not available): an ID, a label and a
 * description, the attribute descriptor that defines it, and the model it belongs to.
 */
public class Prompt {

  private final BusinessModel businessModel;
  private String id;
  private String label;
  private String description;
  private AttributeDescriptorInterface descriptor;

  public Prompt(BusinessModel businessModel, String id) {
    this.businessModel = businessModel;
    this.id = id;
  }

  public BusinessModel getBusinessModel() { return businessModel; }
  public String getID() throws com.ralnoro.iquery.metadata.MetadataException { return id; }
  public void setID(String id) { this.id = id; }
  public String getLabel() { return label; }
  public void setLabel(String label) throws com.ralnoro.iquery.metadata.MetadataException { this.label = label; }
  public String getDescription() { return description; }
  public void setDescription(String description) throws com.ralnoro.iquery.metadata.MetadataException { this.description = description; }
  public AttributeDescriptorInterface getAttributeDescriptor() { return descriptor; }
  public void setAttributeDescriptor(AttributeDescriptorInterface descriptor) { this.descriptor = descriptor; }
}
