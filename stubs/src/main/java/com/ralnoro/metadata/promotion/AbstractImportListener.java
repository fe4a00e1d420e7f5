package com.ralnoro.metadata.promotion;

import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.services.TransportException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the metadata console's import listener base (not available): imports the objects
 * of one type; status messages go to the listeners added with addDisplayListener.
 */
public abstract class AbstractImportListener {

  private final TransportableTypeInterface type;
  private final List<AbstractExportListener.DisplayListener> listeners =
      new ArrayList<AbstractExportListener.DisplayListener>();

  protected AbstractImportListener(TransportableTypeInterface type) {
    this.type = type;
  }

  public TransportableTypeInterface getTypeInterface() {
    return type;
  }

  public void addDisplayListener(AbstractExportListener.DisplayListener l) {
    listeners.add(l);
  }

  protected void fireDisplayMessage(String message) {
    for (AbstractExportListener.DisplayListener l : listeners) {
      l.displayMessage(message);
    }
  }

  public abstract void initialize(ImportOperationInterface operation);

  public abstract int analyzeObjectsToImport(ImportOperationInterface operation, List objects) throws MetadataPromotionException;

  public abstract int updateObjects(ImportOperationInterface operation, List objects) throws MetadataPromotionException;

  public abstract int importContent(ImportOperationInterface operation, List objects) throws TransportException, IOException;
}
