package com.ralnoro.awt.print;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.io.OutputStream;

/**
 * Stand-in for the maker's PDF print target (not available): a PDF document written to a stream
 * through iText, one US-letter page (612 x 792 points, half-inch margins) per printed page.
 * A PrintJob draws each page on a Graphics2D given by {@link #createPageGraphics()} and keeps it
 * with {@link #addPage(PdfTemplate)}.
 */
public class PDFGraphics {

  private final OutputStream out;
  private final PageFormat pageFormat = new PageFormat();
  private Document document;
  private PdfWriter writer;

  public PDFGraphics(OutputStream out) {
    this.out = out;
    java.awt.print.Paper paper = new java.awt.print.Paper();
    paper.setSize(612, 792);
    paper.setImageableArea(36, 36, 540, 720);
    pageFormat.setPaper(paper);
  }

  public PageFormat getPageFormat() {
    return pageFormat;
  }

  /** Opens the document on first use. */
  void open() throws DocumentException {
    if (document != null)
      return;
    document = new Document(new Rectangle((float) pageFormat.getWidth(), (float) pageFormat.getHeight()));
    writer = PdfWriter.getInstance(document, out);
    document.open();
  }

  /** A drawing surface for one page; it becomes a page only through addPage. */
  PdfTemplate createPageTemplate() throws DocumentException {
    open();
    return writer.getDirectContent().createTemplate((float) pageFormat.getWidth(), (float) pageFormat.getHeight());
  }

  Graphics2D createGraphics(PdfTemplate template) {
    return template.createGraphics((float) pageFormat.getWidth(), (float) pageFormat.getHeight());
  }

  void addPage(PdfTemplate template) {
    PdfContentByte cb = writer.getDirectContent();
    cb.addTemplate(template, 0, 0);
    document.newPage();
  }

  void close() {
    if (document != null)
      document.close();
  }
}
