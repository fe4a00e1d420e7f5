// Stand-in for the maker's mail library data source (not available): a named block of bytes
// with a MIME type, read through javax.activation so it can be attached to a message.
package com.ralnoro.mail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

public class ByteArrayDataSource implements DataSource {

  private final byte[] data;
  private final String type;
  private final String name;

  /** Takes a copy of the bytes written to the stream so far. */
  public ByteArrayDataSource(ByteArrayOutputStream data, String type, String name) {
    this(data.toByteArray(), type, name);
  }

  /** Keeps the array as it is; later changes to it show through. */
  public ByteArrayDataSource(byte[] data, String type, String name) {
    this.data = data;
    this.type = type;
    this.name = name;
  }

  /** A new stream over the whole content on every call. */
  public InputStream getInputStream() throws IOException {
    return new ByteArrayInputStream(data);
  }

  /** The content is fixed once made. */
  public OutputStream getOutputStream() throws IOException {
    throw new IOException("ByteArrayDataSource " + name + " cannot be written");
  }

  public String getContentType() {
    return type;
  }

  public String getName() {
    return name;
  }
}
