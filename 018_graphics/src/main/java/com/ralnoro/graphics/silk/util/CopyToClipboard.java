/*
 * Puts a snapshot of a component on the system clipboard. getImage renders the component either
 * through its own copy method or by painting it into an offscreen image of its size.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.SILKCopyInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DnDConstants;

import javax.swing.JComponent;

public class CopyToClipboard {

	public static boolean toClipboard (JComponent comp) {
		// The image only confirms that the component can be rendered; it is dropped before the
		// export, which is handed the component itself.
		Image img=CopyToClipboard.getImage(comp);
		if(img==null) return false;
		img.flush();
		img=null;
		System.gc();
  		// Export image to clipboard
  		Clipboard cb=Toolkit.getDefaultToolkit().getSystemClipboard();
  		ImageSelection is=new ImageSelection();
  		is.exportToClipboard(comp,cb,DnDConstants.ACTION_COPY);
  		is=null;
		System.gc();
  		return true;
	}

	public static Image getImage(Component comp) 
	{
		if(comp instanceof SILKCopyInterface) {
			SILKCopyInterface copy=(SILKCopyInterface)comp;
			// Copy mode 2 leaves image creation to the component.
			if(copy.getCopyMode()==2) return copy.copyToImage();
		}
		Dimension d=null;
		int w=0, h=0;
		Image img=null;
		Graphics g=null;
		if(comp==null) return null;
		if((d=comp.getSize())==null) return null;
		w=d.width;
		h=d.height;
		if(w<=0||h<=0) return null;
		// createImage gives null for a component that is not displayable, and this method then
		// returns null.
		if((img=comp.createImage(w,h))==null) return null;
		if((g=img.getGraphics())==null) return null;
		comp.paint(g);
		g.dispose();
  		return img;
	}

}
