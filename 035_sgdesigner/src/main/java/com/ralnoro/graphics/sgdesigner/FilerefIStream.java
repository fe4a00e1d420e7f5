package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.iom.SAS.IBinaryStream;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.StreamOpenMode;
import com.ralnoro.iom.SASIOMDefs.OctetSeqHolder;

import java.io.IOException;
import java.io.InputStream;

/**
 * A FilerefIStream is an InputStream wrapper for reading data from an IOM binary stream.
 */
public class FilerefIStream extends InputStream
{
  private IBinaryStream _stream;
  private byte[] _byte;

  /**
   * Constructs a new FilerefIStream for the fileref.
   * @param fileref The IOM Fileref object referencing the stream to access. As with
   * all Fileref objects, this object must be explicitly closed with
   * IFileref.UnassignFileref call. Failure to do so will leave a dangling stream resource
   * on the IOM object server resulting in a streamHandle leak.
   * @throws IOException if an IO error occurs.
   */
  public FilerefIStream( IFileref fileref ) throws IOException
  {
    _stream = createBinaryStream( fileref );
  }

  /**
   * Creates the binary stream to use for this object.
   * The default implementation opens a binary stream for reading with
   * IFileref.OpenBinaryStream.
   * Subclasses of FilerefIStream can overide this method to create their own binary
   * streams. <br>
   * <br>
   * Note that all fileref objects must be explicitly closed or else a leak will occur.
   * Streams and other resources are not automatically collected by Java thus a dangling
   * stream handle will exist on the IOM object server. This issue with closing streams is
   * best dealt with by overiding the close method and explicitly calling the
   * IFileref.UnassignFileref() procedure on the fileref to construct an input stream from.
   * Remember to  call the super classes close() method after the fileref.UnassignFileref()
   * method is called.
   * @param fileref The IOM Fileref object referencing the file to access.
   * @return the binary stream to use for this object.
   * @exception IOException if an IO error occurs.
   */
  protected IBinaryStream createBinaryStream( IFileref fileref ) throws IOException
  {
    try
    {
      return fileref.OpenBinaryStream( StreamOpenMode.StreamOpenModeForReading );
    }
    catch( Exception e )
    {
      throw new IOException( e );
    }
  }

  public int read() throws IOException
  {
    // The one-byte buffer is created on first use and reused.
    _byte = _byte == null ? new byte[1] : _byte;
    // The mask maps the byte to 0–255, so a 0xFF byte is not mistaken for the -1 end marker.
    return read( _byte ) == -1 ? -1 : _byte[ 0 ] & 0xFF;
  }

  public int read( byte[] b ) throws IOException
  {
    return read( b, 0, b.length );
  }

  public int read(byte[] b, int off, int len) throws IOException
  {
    try
    {
      OctetSeqHolder holder = new OctetSeqHolder();
      // The server may return fewer than len bytes, so len is replaced by the actual count.
      _stream.Read( len, holder );
      byte[] bytes = holder.value;
      len = bytes.length;
      // A null b, as passed by skip, discards the bytes read.
      if( b != null && len > 0 )
        System.arraycopy( bytes, 0, b, off, len );
    }
    catch( Exception ex )
    {
      throw new IOException( ex );
    }
    // An empty read is reported as end of stream.
    return len == 0 ? -1 : len;
  }

  public long skip( long n ) throws IOException
  {
    // Skipped bytes are read and discarded. The cast truncates any n above Integer.MAX_VALUE.
    return Math.max( 0, read( null, 0, (int)n ) );
  }

  public void close() throws IOException
  {
    try
    {
      // This does not unassign the fileref; the caller must still do that. The buffer is cleared
      // even if Close fails.
      _stream.Close();
    }
    catch( Exception e )
    {
      throw new IOException( e );
    }
    finally
    {
      _byte = null;
    }
  }
}
