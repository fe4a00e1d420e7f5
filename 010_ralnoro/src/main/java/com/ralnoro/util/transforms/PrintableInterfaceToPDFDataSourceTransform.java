package com.ralnoro.util.transforms;

import com.ralnoro.awt.print.PDFGraphics;
import com.ralnoro.awt.print.PrintException;
import com.ralnoro.awt.print.PrintJob;
import com.ralnoro.awt.print.PrintableInterface;
import com.ralnoro.mail.ByteArrayDataSource;

import java.io.ByteArrayOutputStream;

/**
 * Transforms a PrintableInterface object into a PDF DataSource.
 */
public class PrintableInterfaceToPDFDataSourceTransform extends ToDataSourceTransform 
{
   //
   // Class *************************************************************************************
   //

   static final long    serialVersionUID = 8414026630763227483L;

   /**
    * Shared instance; the constructor fixes the ".pdf" extension and the "print" default name.
    */
   public static final PrintableInterfaceToPDFDataSourceTransform defaultInstance = new PrintableInterfaceToPDFDataSourceTransform();

   /**
    * Default constructor.
    */
   public PrintableInterfaceToPDFDataSourceTransform() 
   {
      extension   = ".pdf";
      defaultName = "print";
      setText("( to PDF DataSource )");
   }

   //
   // TransformInterface implementation *************************************************************************************
   //

   /**
    * Transforms an input PrintableInterface object into PDF DataSource
    * @param input input PrintableInterface object
    * @return Object a PDF DataSource
    * @exception TransformException Throws TransformException if cannot transform input object into type computed.
    */
   public Object transform(Object input) throws TransformException 
   {
      ByteArrayDataSource retVal = null;
      // Any input that is not a PrintableInterface yields null rather than an exception.
      if (input instanceof PrintableInterface) {
         PrintableInterface printableInterface = (PrintableInterface) input;
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         // The whole PDF is buffered in memory, so the data source holds the complete document.
         PDFGraphics gfx = new PDFGraphics(baos);
         PrintJob job = PrintJob.getPrintJob(gfx);
         job.setPrintable(printableInterface);
         try {
            job.print();
         }
         catch (PrintException pe) {
            pe.printStackTrace();
            // The print failure is only logged here; the thrown exception carries no cause.
            throw new TransformException("Error creating PDF DataSource.");
         }
         // The MIME type is always application/pdf.
         retVal = new ByteArrayDataSource(baos, "application/pdf", getFullName());
      }
      return retVal;
   }

}
