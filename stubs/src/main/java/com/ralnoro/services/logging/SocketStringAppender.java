package com.ralnoro.services.logging;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Stand-in for the maker's log4j appender (not available): sends each event, formatted by the
 * appender's layout, as a line of UTF-8 text to a socket (where log4j's SocketAppender sends
 * serialized events). The connection is opened on the first event; a failed connection or write
 * is reported through log4j's error handler and dropped.
 */
public class SocketStringAppender extends AppenderSkeleton {

  private final String host;
  private final int port;
  private Socket socket;
  private Writer writer;

  public SocketStringAppender(String host, int port) {
    this.host = host;
    this.port = port;
  }

  protected synchronized void append(LoggingEvent event) {
    if (layout == null) {
      errorHandler.error("no layout for appender " + name);
      return;
    }
    try {
      if (writer == null) {
        socket = new Socket(host, port);
        writer = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
      }
      String text = layout.format(event);
      writer.write(text);
      if (!text.endsWith("\n"))
        writer.write("\n");
      if (layout.ignoresThrowable() && event.getThrowableStrRep() != null) {
        String[] lines = event.getThrowableStrRep();
        for (int i = 0; i < lines.length; i++)
          writer.write(lines[i] + "\n");
      }
      writer.flush();
    } catch (IOException e) {
      errorHandler.error("cannot send to " + host + ":" + port + ": " + e.getMessage());
      close();
    }
  }

  public boolean requiresLayout() {
    return true;
  }

  public synchronized void close() {
    try {
      if (socket != null)
        socket.close();
    } catch (IOException e) {
      // already closed
    }
    socket = null;
    writer = null;
  }
}
