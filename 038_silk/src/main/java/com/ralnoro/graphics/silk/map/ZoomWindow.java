package com.ralnoro.graphics.silk.map;

import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A <code>ZoomWindow</code> is a special <code>JDialog</code> that displays an enlargement of a small area from the map.
 */
public class ZoomWindow extends JDialog
{
	private static final long serialVersionUID = -7671967541159493534L;
   	ImagePanel imagePanel;
    ResourceBundle rb = null;
	
    /**
     * Creates a non-modal ZoomWindow.
     * @param parent - The frame that owns this window
     */
    public ZoomWindow(Frame parent)
    {
    	super(parent);
    	
        rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.map.silk_map_NLS");
        setTitle(ResourceLoader.getResourceString(rb, "ZoomWindow.Zoom_Window.txt", "Zoom Window"));
        // Non-modal, so the map stays usable while the enlargement is shown.
        this.setModal(false);
        this.setSize(200,200);
        imagePanel = new ImagePanel();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(imagePanel);

    }
    
    /**
     * Sets the image for the ZoomWindow.
     * 
     * @param image - A BufferedImage that will be displayed in the window.
     */
    public void setImage(BufferedImage image) {
    	// setImage and setOffset only store values; the panel shows them on its next paint.
    	imagePanel.setImage( image ); 	
    }

    /**
     * Sets the zoom area within the page for the ZoomWindow.  This defines the
     * center of the zoom area.
     */
    public void setOffset(Point offset) {
    	imagePanel.setOffset( offset );
    }
    
    public class ImagePanel extends JPanel
    {
		private static final long serialVersionUID = -3673227665935045341L;
		BufferedImage image = null;
    	Point offset = null;
    	
    	/**
    	 * Paints the image on a light gray background, shifted by the offset.
    	 * @param g A graphics context.
    	 */
		@Override
		public void paintComponent( Graphics g ) {
			if (image!=null) {
				// With no offset, a quarter of the image size is used, which puts the image center
				// in the middle of the panel.
				if (offset==null) offset = new Point( image.getWidth()/4, image.getHeight()/4 );
				g.setColor( Color.lightGray);
				g.fillRect(0, 0, getWidth(), getHeight());
				// The image is drawn so its pixel at 2*offset falls on the panel center, e.g.
				// offset (100,100) centers pixel (200,200). When the image is null, nothing is
				// painted.
				g.drawImage( image, getWidth()/2-2*offset.x,getHeight()/2-offset.y*2, null);
			}
		}

		/**
		 * Returns the image for the ZoomWindow.
		 * @return A BufferedImage defining the image for this ZoomWindow.
		 */
		public BufferedImage getImage()
		{
			return image;
		}

		/**
		 * Sets the image for the ImagePanel in the ZoomWindow.
		 * @param image - A BufferedImage defining the image for this ZoomWindow.
		 */
		public void setImage( BufferedImage image )
		{
			this.image = image;
		}

		/**
		 * Returns the offset for the area within the page that defines the center of this zoom.
		 * @return A Point that holds the offset.
		 */
		public Point getOffset()
		{
			return offset;
		}

		/**
		 * Sets the offset for the area within the page that defines the center of this zoom.
		 * @param offset - A Point that holds the offset.
		 */
		public void setOffset( Point offset )
		{
			this.offset = offset;
		}

    }
}
