package com.ralnoro.graphics.silk.event;

/**
  * Tells listening methods to output certain diagnostics information related
  * to how long it took to construct certain objects and/or draw them.
  *
 */
public interface DiagnosticsInterface {
    /**
     * Registers a listener to receive DiagnosticsEvent notifications.
     */
    public void addDiagnosticsListener(DiagnosticsListener listener);
    public void removeDiagnosticsListener(DiagnosticsListener listener);
}
