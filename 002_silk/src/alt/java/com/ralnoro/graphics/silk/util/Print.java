/*
 * Sends a Pageable or Printable object to a printer. Both print overloads end in
 * printPageable(Pageable, boolean), with a plain Printable first wrapped in a DefaultPageable.
 * printPageable shows the composite dialog for composite chart pageables, then the system print
 * dialog, and prints only if the user confirms. The composite dialog is created once and reused
 * across calls.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.CompositeChartPrintInterface;

import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
* static class for managing the printing of silk components.
* Prints printables and pageables after prompting the user
* with the print dialog.
*/

public class Print{
	/**
	 * Created on the first composite print and kept for every later one.
	 */
	private static CompositePrintDialog compositeDialog=null;

	private static void printPrintable(Printable printable, boolean prompt){
		if(printable==null)
			return;
		if(printable instanceof Pageable){
			printPageable((Pageable)printable, prompt);
		}
		else{
			printPageable(new DefaultPageable(printable), prompt);
		}
	}

	private static void printPageable(Pageable pageable, boolean prompt){
		if(pageable==null)
			return;
		//composite logic
		if(pageable instanceof CompositeChartPrintInterface)
		{
			showCompositeDialog((CompositeChartPrintInterface)pageable);
		}

		PrinterJob pj=PrinterJob.getPrinterJob();
		pj.defaultPage();
		pj.setPageable(pageable);
		// Printing runs only if the user confirms; a PrinterException is printed to standard error
		// and not rethrown.
		if(pj.printDialog()){
			try{
				pj.print();
			}
			catch(PrinterException pe){
				pe.printStackTrace();
			}
		}
	}

	private static void showCompositeDialog(CompositeChartPrintInterface chartPageable)
	{
		if(compositeDialog==null)
			compositeDialog=new CompositePrintDialog();
		compositeDialog.showDialog(chartPageable);
	}

	public static void print(Object objectToBePrinted, boolean prompt){
		// Pageable is tested first, so an object that is both goes straight to printPageable; null
		// and other types do nothing.
		if(objectToBePrinted instanceof Pageable){
			printPageable((Pageable)objectToBePrinted, prompt);
		}
		else if(objectToBePrinted instanceof Printable){
			printPrintable((Printable)objectToBePrinted, prompt);
		}
	}

	private static void printPrintable(Printable printable){
		if(printable instanceof Pageable){
			printPageable((Pageable)printable);
		}
		else
		{
			print(printable, true);
		}
	}

	private static void printPageable(Pageable pageable){
		print(pageable, true);
	}

	/**
	 * Ends in print(obj, true) through the private one-argument helpers.
	 */
	public static void print(Object objectToBePrinted){
		if(objectToBePrinted instanceof Pageable){
			printPageable((Pageable)objectToBePrinted);
		}
		else if (objectToBePrinted instanceof Printable){
			printPrintable((Printable)objectToBePrinted);
		}
	}
}
