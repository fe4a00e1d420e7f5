package com.ralnoro.metadata.logical.visuals;

import java.awt.GraphicsEnvironment;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Stand-in for the metadata console's GUI utilities (not available): error and warning messages,
 * in a dialog (only logged without a display).
 */
public final class UtilGui {

  private static final Logger log = Logger.getLogger(UtilGui.class.getName());

  private UtilGui() {
  }

  public static void displayError(String message) {
    show(message, JOptionPane.ERROR_MESSAGE);
  }

  public static void displayWarning(String message) {
    show(message, JOptionPane.WARNING_MESSAGE);
  }

  private static void show(String message, int kind) {
    log.warning(message);
    if (!GraphicsEnvironment.isHeadless()) {
      JOptionPane.showMessageDialog(null, message, kind == JOptionPane.ERROR_MESSAGE ? "Error" : "Warning", kind);
    }
  }
}
