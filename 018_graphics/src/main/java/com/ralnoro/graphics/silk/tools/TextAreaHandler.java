package com.ralnoro.graphics.silk.tools;

import java.util.logging.ConsoleHandler;
import java.util.logging.ErrorManager;
import java.util.logging.LogRecord;

import javax.swing.JTextArea;

/**
 * TextAreaHandler provides a handler for sending messages to a TextArea.
 */
public class TextAreaHandler extends ConsoleHandler {
  /**
   * With a null area, publish does nothing.
   */
  JTextArea textArea = null;

  /**
   * Level and formatter come from the ConsoleHandler setup, but publish sends output to the area,
   * not the console.
   */
  public TextAreaHandler(JTextArea area) {
    textArea = area;
  }

  public void publish(LogRecord record) {
    if (textArea == null) {
      return;
    }
    
    if (!isLoggable(record)) {
      return;
    }

    String msg;
    try {
      // A formatting failure goes to the ErrorManager and the record is dropped.
      msg = getFormatter().format(record);
    } catch (Exception ex) {
      // We don't want to throw an exception here, but we
      // report the exception to any registered ErrorManager.
      reportError(null, ex, ErrorManager.FORMAT_FAILURE);
      return;
    }

    textArea.append(msg);
  }
}
