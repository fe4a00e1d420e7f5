package com.ralnoro.visuals.image.encoder;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;

/**
 * Stand-in for the maker's image encoder adaptor (not available): takes any AWT image and, in
 * setup(), turns it into a BufferedImage that an encoder can write.
 */
public class ImageAdaptor {

  private final Image image;
  private BufferedImage buffered;

  public ImageAdaptor(Image image) {
    this.image = image;
  }

  /**
   * Reads the image's pixels.
   * @throws Exception when the image is null, has no size yet, or its pixels cannot be read
   */
  public void setup() throws Exception {
    if (image == null)
      throw new IllegalArgumentException("no image");
    if (image instanceof BufferedImage) {
      buffered = (BufferedImage) image;
      return;
    }
    PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
    if (!grabber.grabPixels())
      throw new IllegalStateException("cannot read the image's pixels");
    int w = grabber.getWidth();
    int h = grabber.getHeight();
    if (w <= 0 || h <= 0)
      throw new IllegalStateException("the image has no size");
    BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    bi.setRGB(0, 0, w, h, (int[]) grabber.getPixels(), 0, w);
    buffered = bi;
  }

  /** The image read by setup(), or null before it. */
  public BufferedImage getBufferedImage() {
    return buffered;
  }
}
