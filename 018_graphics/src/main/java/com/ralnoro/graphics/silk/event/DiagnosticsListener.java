package com.ralnoro.graphics.silk.event;

import java.util.EventListener;

/**
  *  When a class implements this interface and becomes a subcriber to
  *  the diagnostics events (i.e. type DiagnosticsEvent), then it will receive
  *  information related to diagnostics data
  *
  */
public interface DiagnosticsListener extends EventListener {
    /**
     * Receives each diagnostics event; its table is writable by the listener.
     */
    public void diagnosticsEvent(DiagnosticsEvent evt);
}
