package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.SILKCopyInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * A class that copies a java.awt.Component to the clipboard.  The main method 
 * will copy a Component, however this method may cause additional resource usage as it will create a 
 * new Image/BitMap and copy the component there first.
 * @see com.ralnoro.graphics.silk.interfaces.SILKCopyInterface
 * @see com.ralnoro.graphics.silk.util.ImageSelection
 */
public class CopyToClipboard {
	
	/**
	 * Export to clipboard
	 * @param component
	 * @return true if successful export, false otherwise
	 */
	public static boolean toClipboard(JComponent component){
        // The image only checks that the component can be rendered, and ImageSelection does the
        // export. If no image can be made, false is returned and the clipboard is not touched.
        Image image = getImage(component);
		if (image == null) return false;
		image.flush();
		image = null;
		// The check image is released before the export creates its own.
		System.gc();

		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Clipboard clipboard = toolkit.getSystemClipboard();
		ImageSelection imgSel = new ImageSelection();
		imgSel.exportToClipboard(component, clipboard, TransferHandler.COPY);
		imgSel.dispose();
		imgSel = null;
		System.gc();
		return true;
	}
	
    /**
	 * Returns an image of the component, or null if none can be made.
	 * A SILKCopyInterface in copy mode 2 supplies its own image.
	 */
	public static Image getImage(Component comp) {
		
		// Copy mode 2 skips the size checks below and returns the component's own image as it is.
		if (comp instanceof SILKCopyInterface) {

			SILKCopyInterface copyComp = (SILKCopyInterface)comp;
			if (copyComp.getCopyMode() == 2)
				return copyComp.copyToImage();
		}
		Image image = null;
		int compWidth;  		// Width of the component.
		int compHeight; 		// Height of the component.
		Graphics graphics = null;
		Dimension compSize;  // The size of the panel. 

		if (comp == null)
			return null;

		if ((compSize = comp.getSize()) == null)
			return null;

		compWidth = compSize.width;
		compHeight = compSize.height;

		// A zero or negative width or height, such as a component not yet laid out, gives null.
		if ((compWidth > 0) && (compHeight > 0)) {
			if ((image = comp.createImage(compWidth, compHeight)) == null) 
				return null;
			if ((graphics = image.getGraphics()) == null) 
				return null;
			// This paints into the off-screen image, then frees the graphics right away.
			comp.paint(graphics);
			graphics.dispose();
			graphics = null;
		} else {
			return null;
		}
		return image;
	}

}
