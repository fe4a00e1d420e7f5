/*
 * Cuts one BufferedImage into page-sized tiles for printing, using the imageable width and height
 * of a PageFormat. splitViewToPages must run before getImage, because only it fills the tile array
 * that getImage indexes. getNumberOfPages reports 1 until then, and disposeImages drops both the
 * full image and the tiles.
 */
package com.ralnoro.graphics.silk.util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.util.Vector;

public class ImagePaginator {


	boolean split = false;

	BufferedImage fullImage = null;
	BufferedImage[] subImages = null;

	public ImagePaginator(BufferedImage image) {
		if(image != null) fullImage = image;
	}

	public boolean splitViewToPages(PageFormat pageFormat) {
		computeNumberOfPages(pageFormat);
		return true;
	}


	public Image getImage(int pageIndex) {
		if(pageIndex<subImages.length){
			return subImages[pageIndex];
		} else {
			return null;
		}
	}

	private void computeNumberOfPages(PageFormat pageFormat) {
		// Bit 0x01 marks an image wider than the page and bit 0x02 one taller, so 0x03 selects a
		// two-dimensional grid of tiles.
		int wrap = 0x00;
		if(fullImage.getWidth()>pageFormat.getImageableWidth()){
			wrap |= 0x01;
		}
		if(fullImage.getHeight()>pageFormat.getImageableHeight()){
			wrap |= 0x02;
		}
		int x=0,y=0,wd=0,ht=0;
		switch(wrap){
		case 0x00:
			subImages = new BufferedImage[1];
			subImages[0]=fullImage;
			break;
		case 0x01:
			Vector v = new Vector();
			x=0;y=0;
			wd=(int)(pageFormat.getImageableWidth());
			ht=(int)(fullImage.getHeight());
			double w = fullImage.getWidth();
			// Example: width 1000 with imageable width 400 loops twice (1000 and 600 exceed 400),
			// adding tiles at x=0 and x=400, then the last tile at x=800 with width 200, giving
			// three pages.
			while(w > pageFormat.getImageableWidth()){
				v.add(fullImage.getSubimage(x,y,wd,ht));
				x+=wd;
				w-=pageFormat.getImageableWidth();
			}
			// The final tile takes whatever width remains, so it may be narrower than a page.
			v.add(fullImage.getSubimage(x,y,fullImage.getWidth()-x,ht));
			subImages=new BufferedImage[v.size()];
			for(int i=0;i<v.size();i++){
				subImages[i]=(BufferedImage)v.get(i);
			}
			break;

		case 0x02:
			v=new Vector();
			x=0;y=0;
			wd=fullImage.getWidth();
			ht =(int)pageFormat.getImageableHeight();
			double h = fullImage.getHeight();
			while(h > pageFormat.getImageableHeight()){
				v.add(fullImage.getSubimage(x,y,wd,ht));
				y+=ht;
				h-=pageFormat.getImageableHeight();
			}
			v.add(fullImage.getSubimage(x,y,wd,fullImage.getHeight()-y));
			subImages=new BufferedImage[v.size()];
			for(int i=0;i<v.size();i++){
				subImages[i]=(BufferedImage)v.get(i);
			}
			break;

		case 0x03:
			double  w1=fullImage.getWidth();
			double  h2=fullImage.getHeight();
			int page_w=1;
			int page_h=1;
			while(w1>pageFormat.getImageableWidth()){
				page_w++;
				w1-=pageFormat.getImageableWidth();
			}
			while(h2>pageFormat.getImageableHeight()){
				page_h++;
				h2-=pageFormat.getImageableHeight();
			}
			subImages=new BufferedImage[page_w*page_h];
			for(int i=0;i<page_w;i++){
				for(int j=0;j<page_h;j++){
					// Tiles are stored row by row, so pages run left to right across a row before
					// moving down.
					int index=i+j*page_w;
					x=(int)(i*pageFormat.getImageableWidth());
					y=(int)(j*pageFormat.getImageableHeight());
					// Only the last column and last row take the remaining size; every other tile
					// is a full imageable width or height.
					wd=(i==page_w-1 ? fullImage.getWidth()-x:(int)pageFormat.getImageableWidth());
					ht=(j==page_h-1 ? fullImage.getHeight()-y:(int)pageFormat.getImageableHeight());
					subImages[index]=fullImage.getSubimage(x, y, wd, ht);
				}
			}
			break;
		}
	}


	public void disposeImages() {
		fullImage = null;
		subImages = null;
		split = false;
	}

	public boolean isSplit() {
		return split;
	}

	public int getNumberOfPages() {
		// Before any split, one page is assumed.
		if(subImages!=null){
			return subImages.length;
		} else {
			return 1;
		}
	}

}
