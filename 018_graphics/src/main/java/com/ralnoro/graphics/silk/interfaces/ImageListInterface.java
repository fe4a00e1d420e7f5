/*
 * Declares a list of images looked up by name or by index. Names can be found from an index or
 * from an Image. A loader takes an ImageObserver and a wait flag.
 */
package com.ralnoro.graphics.silk.interfaces;

import java.awt.Image;
import java.awt.image.ImageObserver;

public interface ImageListInterface {
    public int getNumberImages();

    public Image getImageByName(String name, boolean load);

    public Image getImageByIndex(int index);

    public String getImageName(int index);

    public String getImageName(Image image);

    public Image loadImage(String name, ImageObserver observer, boolean wait);
}
