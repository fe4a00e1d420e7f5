package com.ralnoro.metadata.promotion;

import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.TransportException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the metadata console's export listener base (not available): exports the objects
 * of one type; status messages go to the listeners added with addDisplayListener.
 */
public abstract class AbstractExportListener {

  public interface DisplayListener {
    public void displayMessage(String message);
  }

  private final TransportableTypeInterface type;
  private final List<DisplayListener> listeners = new ArrayList<DisplayListener>();

  protected AbstractExportListener(TransportableTypeInterface type) {
    this.type = type;
  }

  public TransportableTypeInterface getTypeInterface() {
    return type;
  }

  public void addDisplayListener(DisplayListener l) {
    listeners.add(l);
  }

  protected void fireDisplayMessage(String message) {
    for (DisplayListener l : listeners) {
      l.displayMessage(message);
    }
  }

  /** @return 0 when every object may be exported, otherwise a severity */
  public abstract int analyzeObjectsToExport(ExportOperationInterface operation, List objects) throws MdException;

  public abstract int exportContent(ExportOperationInterface operation, List objects) throws TransportException, IOException;

  public abstract ExportItemInterface createExportItem(String name, String id, TransportableTypeInterface type);
}
