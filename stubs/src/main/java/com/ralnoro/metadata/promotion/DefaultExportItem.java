package com.ralnoro.metadata.promotion;

import com.ralnoro.metadata.logical.TransportableTypeInterface;

/**
 * Stand-in for the metadata console's export item (not available): a named object of a
 * transportable type, with the operation exporting it.
 */
public class DefaultExportItem implements ExportItemInterface {

  private final String displayName;
  private final String id;
  private final TransportableTypeInterface type;
  protected ExportOperationInterface _exportOperation;

  public DefaultExportItem(String displayName, String id, TransportableTypeInterface type) {
    this.displayName = displayName;
    this.id = id;
    this.type = type;
  }

  public String getID() { return id; }
  public String getName() { return displayName; }
  public TransportableTypeInterface getType() { return type; }
  public ExportOperationInterface getExportOperation() { return _exportOperation; }
  public void setExportOperation(ExportOperationInterface operation) { _exportOperation = operation; }

  public String toString() {
    return displayName + " (" + type.getDisplayType() + ")";
  }
}
