/*
 * Sends a Printable or Pageable object to a printer, wrapping a bare Printable in a
 * DefaultPageable first. A target that implements CompositeChartPrintInterface is first shown in a
 * CompositePrintDialog that is created once and kept in a static field, and cancelling that dialog
 * stops the print. When the shared dialog is in preview mode, a PrintPreviewInterface target gets
 * a preview instead of a print job. Otherwise the standard print dialog appears, and the job runs
 * only if the user confirms it.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.CompositeChartPrintInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PrintPreviewInterface;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.SwingUtilities;

public class Print {

	/**
	 * Created lazily by showCompositeDialog and reused. printPageable also reads its isPreviewMode
	 * field, even when the current target is not a composite chart.
	 */
	private static CompositePrintDialog compositeDialog = null;
	
	/**
	 * Wraps the printable in a Pageable if needed and prints it.
	 * @param printable
	 */
	private static void printPrintable(Printable printable, boolean showPageDialog) {
		if(printable == null) return;
		if(printable instanceof Pageable) printPageable((Pageable)printable, showPageDialog);
		else printPageable(new DefaultPageable(printable), showPageDialog);
	}
	
	/**
	 * Shows a print preview or the print dialog, then prints.
	 * @param target
	 */
	private static void printPageable(final Pageable target, boolean showPageDialog) {
		if(target == null) return;
		boolean proceed = true;
		
		if(target instanceof CompositeChartPrintInterface ) {
			// show the dialog to let the user pick what to print
			proceed = showCompositeDialog( (CompositeChartPrintInterface) target);
		}
		if(!proceed) return;		// user cancelled
		
		PrinterJob printerJob = PrinterJob.getPrinterJob();
		printerJob.setPageable(target);
		// The preview is scheduled on the event dispatch thread, and the method returns without
		// showing the print dialog. It uses the format of page 0, falling back to the global
		// printer page format property when that format is null.
		if(target instanceof PrintPreviewInterface && compositeDialog != null && compositeDialog.isPreviewMode) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					PageFormat pf = target.getPageFormat(0);
					if(pf == null) pf = (PageFormat)SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_PRINTER_PAGE_FORMAT);
					((PrintPreviewInterface)target).printPreview(pf, true);
				}
			});
			return;
		}else if(printerJob.printDialog()) {
			try {
				printerJob.print();
			} catch(PrinterException pe) {
				pe.printStackTrace();
			}
		}
	}
	
	private static boolean showCompositeDialog(CompositeChartPrintInterface cpi) {
		if(compositeDialog == null) compositeDialog = new CompositePrintDialog();
		compositeDialog.showDialog(cpi);
		return !compositeDialog.isCancelled();
	}
	
	/**
	 * An object that is neither Pageable nor Printable, including null, is ignored.
	 */
	public static void print(Object o, boolean showPageDialog) {
		if(o instanceof Pageable) {
			printPageable((Pageable)o, showPageDialog);
		} else if(o instanceof Printable) {
			printPrintable((Printable)o, showPageDialog);
		}
	}
	
	/**
	 * Takes the same Pageable or Printable route as the two-argument overload, always with
	 * showPageDialog set to true.
	 */
	private static void printPrintable(Printable printable) {
		if(printable instanceof Pageable) printPageable((Pageable)printable);
		else print(printable, true);
	}
	
	private static void printPageable(Pageable target) {
		print(target, true);
	}
	
	/**
	 * Behaves as print(o, true), because both private one-argument helpers end in the two-argument
	 * print.
	 */
	public static void print(Object o) {
		if(o instanceof Pageable) {
			printPageable((Pageable)o);
		} else if(o instanceof Printable) {
			printPrintable((Printable)o);
		}
	}

}
