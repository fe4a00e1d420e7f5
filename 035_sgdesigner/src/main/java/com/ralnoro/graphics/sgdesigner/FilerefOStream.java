package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.iom.SAS.IBinaryStream;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.StreamOpenMode;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A FilerefOStream is an OutputStream wrapper for writing data to an IOM binary stream.
 */
public class FilerefOStream extends OutputStream
{
  private IBinaryStream _stream;
  private byte[] _byte;

  /**
   * Constructs a new FilerefOStream for the fileref.
   * @param fileref The IOM Fileref object referencing the stream to access. As with
   * all Fileref objects, this object must be explicitly closed with
   * IFileref#UnassignFileref call. Failure to do so will leave a dangling stream resource
   * on the IOM object server resulting in a streamHandle leak.
   * @exception IOException if an IO error occurs.
   */
  public FilerefOStream(IFileref fileref) throws IOException
  {
    _stream = createBinaryStream( fileref );
  }

  /**
   * Creates the binary stream to use for this object.
   * The default implementation opens a binary stream for writing with
   * IFileref.OpenBinaryStream.
   * Subclasses of FilerefOStream can overide this method to create their own binary
   * streams. <br>
   * <br>
   * Note that all fileref objects must be explicitly closed or else a leak will occur.
   * Streams and other resources are not automatically collected by Java thus a dangling
   * stream handle will exist on the IOM object server. This issue with closing streams is
   * best dealt with by overiding the close method and explicitly calling the
   * IFileref.UnassignFileref() procedure on the fileref to construct an output stream from.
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
      return fileref.OpenBinaryStream( StreamOpenMode.StreamOpenModeForWriting );
    }
    catch( Exception ex )
    {
      throw new IOException( ex );
    }
  }

  public void write(int b) throws IOException
  {
    // The one-byte buffer is reused. Only the low 8 bits of b are written.
    _byte = _byte == null ? new byte[1] : _byte;
    _byte[0] = (byte)b;
    write( _byte );
  }

  public void write(byte[] b) throws IOException
  {
    try
    {
      // Each call sends the whole array in a single Write.
      _stream.Write( b );
    }
    catch( Exception ex )
    {
      throw new IOException( ex );
    }
  }

  public void write(byte[] b, int off, int len) throws IOException
  {
    byte[] bytes;
    // The array is passed as is only when the slice is the whole array. Otherwise the slice is
    // copied, so off 2 and len 3 of a 10-byte array gives a new 3-byte array.
    if( off == 0 && b.length == len )
      bytes = b;
    else
    {
      bytes = new byte[len];
      System.arraycopy( b, off, bytes, 0, len );
    }
    write( bytes );
  }

  public void close() throws IOException
  {
    // flush runs while the stream is still open, before Close.
    flush();
    try
    {
      _stream.Close();
    }
    catch( Exception e )
    {
      throw new IOException( e );
    }
    finally
    {
      // The buffer is cleared even if Close throws.
      _byte = null;
    }
  }
}
