package com.ralnoro.graphics.silk.util;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

/**
 * A Simple Pageable class which can be used to return a single Printable with
 * a PageFormat.
 *
 */
class DefaultPageable implements Pageable {

    Printable myPrintable = null;

    PageFormat myFormat = null;

    /** Constructor for DefaultPageable.
	 */
	public DefaultPageable(Printable aPrintable) {
        super();
		myPrintable = aPrintable;
	}

    /** Return a number of pages
*/
public int getNumberOfPages() {
    // Asking for the page count here means the page dialog appears the first time a print job
    // queries this Pageable.
    createPageFormat();
    // There is always exactly one page, so only index 0 is valid in the getters.
    return 1;
}

/**
    * Return a PageFormat used to print the page specified.
	*/
	public PageFormat getPageFormat(int pageIndex) throws 
                                     IndexOutOfBoundsException {
        if (pageIndex<0 || pageIndex>=getNumberOfPages())
            throw new IndexOutOfBoundsException();
        createPageFormat();
        return myFormat;
    }

    private void createPageFormat() {
        // The page dialog is shown only once. Its result is cached for every later call; if the
        // dialog is cancelled, that result is the unchanged default page.
        if (myFormat == null) {
            PrinterJob job = PrinterJob.getPrinterJob();
            PageFormat pg = job.defaultPage();
            pg = job.pageDialog(pg);
            myFormat = pg;
        }
    }

    /** Return the Printable to print at the appropriate index */
	public Printable getPrintable(int pageIndex) throws 
                     IndexOutOfBoundsException {
        if (pageIndex<0 || pageIndex>=getNumberOfPages())
            throw new IndexOutOfBoundsException();
		return myPrintable;
	}

}
