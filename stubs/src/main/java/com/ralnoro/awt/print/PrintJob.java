package com.ralnoro.awt.print;

import com.lowagie.text.pdf.PdfTemplate;

import java.awt.Graphics2D;
import java.awt.print.PrinterException;
import java.awt.print.Printable;

/**
 * Stand-in for the maker's print job (not available): prints a PrintableInterface onto a
 * PDFGraphics target, asking it for page 0, 1, 2... until it answers NO_SUCH_PAGE.
 */
public class PrintJob {

  private final PDFGraphics target;
  private PrintableInterface printable;

  protected PrintJob(PDFGraphics target) {
    this.target = target;
  }

  public static PrintJob getPrintJob(PDFGraphics target) {
    return new PrintJob(target);
  }

  public void setPrintable(PrintableInterface printable) {
    this.printable = printable;
  }

  /**
   * Prints every page and closes the document.
   * @throws PrintException when nothing is set to print, no page exists, or printing fails
   */
  public void print() throws PrintException {
    if (printable == null)
      throw new PrintException("no printable set");
    int pages = 0;
    try {
      for (;; pages++) {
        PdfTemplate page = target.createPageTemplate();
        Graphics2D g = target.createGraphics(page);
        int answer;
        try {
          answer = printable.print(g, target.getPageFormat(), pages);
        } finally {
          g.dispose();
        }
        if (answer != Printable.PAGE_EXISTS)
          break;
        target.addPage(page);
      }
      if (pages == 0)
        throw new PrintException("nothing to print: page 0 does not exist");
    } catch (PrinterException e) {
      throw new PrintException(e.getMessage(), e);
    } catch (com.lowagie.text.DocumentException e) {
      throw new PrintException(e.getMessage(), e);
    } finally {
      if (pages > 0)
        target.close();
    }
  }
}
