/*
 * Wraps one Printable as a single-page Pageable whose page format is read from the global SILK
 * printer page format property.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

class DefaultPageable implements Pageable{
	Printable myPrintable=null;
	
	public DefaultPageable(Printable printable){
		myPrintable=printable;
	}
	
  public int getNumberOfPages(){
  	return 1;
  }
  
  public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException{
  	// Only page index 0 is valid; any other index throws IndexOutOfBoundsException.
  	if(pageIndex<0||pageIndex>=this.getNumberOfPages()) throw new IndexOutOfBoundsException();
  	return (PageFormat)SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_PRINTER_PAGE_FORMAT);
  }
  
  public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException{
  	if(pageIndex<0||pageIndex>=this.getNumberOfPages()) throw new IndexOutOfBoundsException();
  	return myPrintable;
  }
}
