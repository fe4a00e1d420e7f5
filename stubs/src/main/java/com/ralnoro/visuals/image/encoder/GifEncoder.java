package com.ralnoro.visuals.image.encoder;

import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the maker's GIF encoder (not available): writes the adaptor's image as a GIF
 * through javax.imageio (which reduces the colors to a palette of at most 256).
 */
public class GifEncoder {

  private final ImageAdaptor adaptor;
  private final OutputStream out;

  public GifEncoder(ImageAdaptor adaptor, OutputStream out) {
    this.adaptor = adaptor;
    this.out = out;
  }

  /**
   * Writes the GIF.
   * @throws IOException when the adaptor was not set up or the image cannot be written
   */
  public void encode() throws IOException {
    if (adaptor.getBufferedImage() == null)
      throw new IOException("the image adaptor is not set up");
    if (!ImageIO.write(adaptor.getBufferedImage(), "gif", out))
      throw new IOException("no GIF writer for this image");
    out.flush();
  }
}
