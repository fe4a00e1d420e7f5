package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;

import java.awt.Component;
import java.awt.Image;

import org.w3c.dom.Element;

public class ImageMap {
    public static final String DEFAULT_MAP_NAME = "SILK_IMAGE_MAP";
    private Image image = null;
    private Element html = null;

    private ImageMap() {

    }

    /**
     * The component is resized for the capture and set back to its old size before returning. A
     * width or height of zero or less keeps the current value.
     */
    public static ImageMap generateImageMap(Component c, int width,
        int height, String mapName) {
		if (c == null) return null;
		if (mapName == null) mapName = DEFAULT_MAP_NAME; 

		// get original size 
		int oldWidth = c.getWidth();
		int oldHeight = c.getHeight();

		// ensure desired width & height is valid 
		int w = width > 0 ? width : c.getWidth();
		int h = height > 0 ? height : c.getHeight();

		// set the desired size ...
		c.setSize(w, h);

		ImageMap rc = new ImageMap();

		// get the image ... 
		rc.image = CopyToClipboard.getImage(c);

		if (c instanceof URLSourceInterface) {
			URLSourceInterface urlSource = (URLSourceInterface) c;

			// build the map ... 
			ImageMapGraphicsImpl imageMapGraphics = new ImageMapGraphicsImpl(c
					.getGraphics(), urlSource);
			// The consumer is registered only for this one paint and removed right after it.
			urlSource.addURLConsumer(imageMapGraphics, imageMapGraphics);

			// paint ourselves to get the image map ... 
			if (c instanceof BaseComponentInterface) {
				BaseComponentInterface bci = (BaseComponentInterface) c;
				boolean oldBB = bci.isBackBufferDrawEnabled();
				// Back-buffer drawing is off for this paint, and the previous setting is restored
				// afterwards.
				bci.setBackBufferDrawEnabled(false);
				c.paint(imageMapGraphics);
				bci.setBackBufferDrawEnabled(oldBB);
			} else
				c.paint(imageMapGraphics);

			urlSource.removeURLConsumer(imageMapGraphics);

			// The html is set only for URLSourceInterface components. For other components getHTML
			// returns null.
			rc.html = imageMapGraphics.getImageMapHTML();
			rc.html.setAttribute("name", mapName);
			imageMapGraphics.dispose();
		}
		//return c to it's original size
		c.setSize(oldWidth, oldHeight);
		return rc;
	}
    /** 
      * Get the image associated with the image map
      */
    public Image getImage()
    {
        return image;
    }
    /**
      * Get the html associated with the image map
      */
    public Element getHTML() {
        return html;
    }
}
