package com.ralnoro.graphics.sgdesigner;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.ImageMap;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.CellListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.SelectableCellInterface;
import com.ralnoro.graphics.sgdesigner.styles.Utils;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.util.BMPWriter;
import com.ralnoro.text.Message;
import com.sun.imageio.plugins.png.PNGMetadata;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.MemoryCacheImageOutputStream;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import org.xml.sax.InputSource;

public class SGDesigner
        extends JFrame
        implements AttrListener, CellListener {

    public Workspace workspace;
    DraggablePrimitivesPanel dpp;
    JDesktopPane desktop;
    JInternalFrame codeFrame;
    public JTextPane template;
    File currentDirectory;
    public SelectableCellInterface lastSelectedCell;
    public StyleCollection styleCollection = new StyleCollection(Utils.editorStyles);
    public static Style currentPreferredStyle;
    public boolean designMode = true;
 
          /**
          * Saves the contents of a {@code LayoutFrame} to a zipped file
          * @param lFrame - frame to save
          * @param zFile - output file.
          * @return {@code true} if saved successfully, {@code false} otherwise
          */
    boolean  writeZipFile(LayoutFrame lFrame, File zFile) {

        GraphDefinitionDocument gdd = lFrame.getGDD();
        RenderedImage galImg = DesignerFileChooser.getIconImage(SGDesigner.this,lFrame); 
        GTMLDocument gtml = lFrame.getGTML();
        return writeZipFile(gdd, gtml,galImg, zFile);

    }

       /**
      * Saves GDD contents to a zipped file
      * @param gdd - {@code GraphDefinitionDocument}
      * @param gtml - {@code GTMLDocument}
      * @param galImg - thumbnail icon
      * @param zFile target zip file
      */
      boolean  writeZipFile(GraphDefinitionDocument gdd,  GTMLDocument gtml, RenderedImage galImg, File zFile) {

        try {
            ZipOutputStream zoStrm = new ZipOutputStream(new FileOutputStream(zFile));
            	// DEFLATED at level NO_COMPRESSION keeps the data uncompressed without the STORED
            	// method's requirement that each entry's size and CRC be set before it is written.
            	zoStrm.setMethod(ZipOutputStream.DEFLATED);
	        zoStrm.setLevel(Deflater.NO_COMPRESSION);
     
            // All three overloads produce the same two entries, "graph.xml" followed by
            // "icon.png".
            zoStrm.putNextEntry(new ZipEntry("graph.xml"));
            gtml.toGTML(zoStrm);
            zoStrm.closeEntry();

            // With no icon image, the archive holds only graph.xml.
            if (galImg != null) {
                zoStrm.putNextEntry(new ZipEntry("icon.png"));
                ImageIO.write(galImg, "png", zoStrm);
                zoStrm.closeEntry();
            } else {
                System.out.println(RB.getStringResource("ErrorCreatingIcon.txt"));
            }
            // Closing writes the zip central directory, which completes the archive.
            zoStrm.close();
           
        } catch (IOException ex) {
            System.out.println(ex.getMessage());
             return false;
        }   
         return true;
    }
    
    /**
    * Merges an external GDF file with an icon image into a zip archive
    * 
    * @param gdfFile - GDF file
    * @param galImg - preview icon
    * @param zFile - target zip file
    */
    boolean  writeZipFile(File gdfFile,  RenderedImage galImg, File zFile) {
    

         try {
            FileInputStream giStrm = new FileInputStream(gdfFile);
            ZipOutputStream zoStrm = new ZipOutputStream(new FileOutputStream(zFile));
            	zoStrm.setMethod(ZipOutputStream.DEFLATED);
	        zoStrm.setLevel(Deflater.NO_COMPRESSION);
     
            zoStrm.putNextEntry(new ZipEntry("graph.xml"));
            // The GDF file's bytes are copied unchanged into the graph.xml entry.
            copyStream(giStrm, zoStrm);
            giStrm.close();
            zoStrm.closeEntry();

            zoStrm.putNextEntry(new ZipEntry("icon.png"));
            ImageIO.write(galImg, "png", zoStrm);
            zoStrm.closeEntry();

            zoStrm.close();
           
        } catch (IOException ex) {
             System.out.println(ex.getMessage());
             return false;
        }   
         return true;
    }
    
    /**
     * Merges a GDF file with an external icon file
     * @param gdfPath - GDF file path on disk
     * @param imgPath - icon path on disk
     * @param zFile - final zip file
     * @return boolean - {@code true} if successful, {@code false} otherwise
     */
    boolean  writeZipFile(String gdfPath, String imgPath, File zFile) {

         try {
            FileInputStream giStrm = new FileInputStream(gdfPath);
            ZipOutputStream zoStrm = new ZipOutputStream(new FileOutputStream(zFile));
            	zoStrm.setMethod(ZipOutputStream.DEFLATED);
	        zoStrm.setLevel(Deflater.NO_COMPRESSION);
     
            zoStrm.putNextEntry(new ZipEntry("graph.xml"));
            copyStream(giStrm, zoStrm);
            giStrm.close();
            zoStrm.closeEntry();
            
            // The icon file is copied byte for byte, so it is stored under the name icon.png
            // whatever its actual format.
            FileInputStream gImgStrm = new FileInputStream(imgPath);

            zoStrm.putNextEntry(new ZipEntry("icon.png"));
            copyStream(gImgStrm, zoStrm);
            gImgStrm.close();
            zoStrm.closeEntry();

            zoStrm.close();
           
        } catch (IOException ex) {
              System.out.println(ex.getMessage());
              return false;
        }   
        return true;
    }


    /**
    * Collects the image maps found in a component tree
    * @param maps an {@code ArrayList} of image maps
    * @param comp Swing {@code JComponent}
    */
    void addImageMap(ArrayList maps, JComponent comp) {
        Component children[] = comp.getComponents();
        for (int i = 0; i < children.length; i++) {
            // An OverlayContainer ends the search along its branch, so its children are never
            // searched. Only graph composites with a non-null image map are collected.
            if (children[i] instanceof OverlayContainer) {
                OverlayContainer oc = (OverlayContainer) children[i];

                if (oc.isGraphComposite()) {
                    ImageMap im = oc.getComposite().getImageMap();
                    if (im != null) {
                        maps.add(im);
                    }
                }
            } else {
                // Every other child is searched recursively.
                addImageMap(maps, (JComponent) (children[i]));
            }
        }
    }

    /**
    * Wrapper method for retrieving the list of image maps
    * @param comp Swing {@code JComponent}
    */
    ArrayList getImageMap(JComponent comp) {
        java.util.ArrayList maps = new java.util.ArrayList(12);
        addImageMap(maps, comp);
        return maps;
    }

    /**
    * Payload method for writing out HTML anchors
    * @param maps an {@code ArrayList} of image maps
    * @param p a {@code PrintStream} object
    * @param width image width
    * @param height image height
    * @param name map name
    * @param imageFileName image file name
    * @param targetType  targetType for controlling HREF behavior
    */
    private void writeHTML(ArrayList maps, PrintStream p, int width, int height, String name, String imageFileName, String targetType) {
        try {
            p.print("<body>");
            p.println();

            p.print("<map name=\"" + name + "\">");
            p.println();
           
            for (int cnt = 0; cnt < maps.size(); cnt++) {
                ImageMap imageMap = (ImageMap)maps.get(cnt);
                if (imageMap != null) {
                    ImageMap.Region[] regions = imageMap.getRegions();
                    for (int i = 0; i < regions.length; i++) {
                        p.print("<area shape=poly ");
                        p.print("alt=\""+regions[i].getALT()+"\" ");
                        p.print("title=\""+regions[i].getALT()+"\" ");
                        // The href and target attributes are emitted only for regions that have an
                        // HREF.
                        if (regions[i].getHREF()!= null) {
                            p.print("href=\""+regions[i].getHREF()+"\" ");
                            p.print("target=\""+targetType+"\" ");
                        }
                        p.print("coords=\"");
                        Shape shape = regions[i].getCoords();
                        // Only Polygon shapes contribute coordinates, written as a flat list like
                        // "x1,y1,x2,y2". Any other shape leaves coords empty.
                        if (shape instanceof Polygon) {
                            Polygon polygon = (Polygon) shape;
                            for (int j = 0; j < polygon.npoints; j++) {
                                p.print(polygon.xpoints[j] + "," + polygon.ypoints[j]);
                                if (j < polygon.npoints - 1) {
                                    p.print(",");
                                }
                            }
                            
                            
                        }
                        p.print("\"");
                        p.print(">");
                        p.println();
                    }
                }
            }

            p.print("</map>");
            p.println();
            // The caller passes imageFileName without an extension, because ".png" is appended
            // here. The map name ties usemap to the map element above.
            p.print("<img alt=\"" + imageFileName + "\" src=\"" + imageFileName + ".png\" style=\"height:" + height + "px; "
                + "width:" + width + "px;\" border=\"0\" usemap=\"#" + name + "\">");
            p.println();
            p.print("</body>");
            p.println();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
    * Notification for saving GDF
    * @param parent parent {@code Component}
    * @param name File name
    * @param withCancel whether to use the short button set with Cancel only
    * @param firstSave whether this is the first save
    * @return {@code Option} selected by user
    */
    public static int okToSaveGDF(Component parent, String name, boolean withCancel, boolean firstSave) {
        // The ".sgd" extension is added only to the name shown in the message.
        if (!name.endsWith(".sgd")) {
            name += ".sgd";
        }
        Object[] options;
        // The button set depends on withCancel: true gives Yes/No/Cancel, and false also adds "No
        // to all" before Cancel.
        if (withCancel) {
            options = new String[]{
                        RB.getStringResource("Yes.txt"),
                        RB.getStringResource("No.txt"),
                        RB.getStringResource("Cancel.txt")
                    };
        } else {
            options = new String[]{
                        RB.getStringResource("Yes.txt"),
                        RB.getStringResource("No.txt"),
                        RB.getStringResource("Notoall.txt"),
                        RB.getStringResource("Cancel.txt")
                    };
        }
        String msg = Message.format(RB.getStringResource("Doyouwanttosave.fmt.txt"), name);
        // With options supplied, the result is an index into options, or JOptionPane.CLOSED_OPTION
        // if the dialog is closed. Index 2 means Cancel for the three-button set but "No to all"
        // for the four-button set, so callers must know which set they asked for.
        int n = JOptionPane.showOptionDialog(
                parent,
                msg,
                RB.getStringResource("Save.txt"),
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null,
                options,
                options[0]);
        return n;
    }

    /**
    * Rendering routine for SaveAs operation
    * @param name file name
    * @return true if saved successfully, false otherwise
    */
    public boolean saveAsFile(String name) {
        // Saves the currently selected internal frame.
        return saveAsFile(desktop.getSelectedFrame(), name);
    }

    /**
    * Rendering and writing-to-disk routine for SaveAs dialog
    * @param frame {@code JInternalFrame} object
    * @param name SGD file name
    * @return true if successful, false otherwise
    */
    public boolean saveAsFile(JInternalFrame frame, String name) {
        File file;
        ExtendedFileChooser.SaveAsFileChooser fc = new ExtendedFileChooser.SaveAsFileChooser(SGDesigner.this, currentDirectory);

        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setAcceptAllFileFilterUsed(false);

        if (name == null) {
            name = frame.getTitle();
            if (frame == codeFrame) { // strip the title prefix and the .sgd extension
                // The code frame title is taken as "<prefix> - <name>.sgd". Start skips the last
                // '-' and the space after it, and end drops the 4-character ".sgd". For example,
                // "Code - Graph.sgd" gives start 7 and end 12, so the name is "Graph".
                int start = Math.max(0, name.lastIndexOf('-') + 2);
                int end = name.endsWith(".sgd") ? name.length() - 4 : name.length();
                name = name.substring(start, end);

            }
        }
        // A file name is preselected in the chooser only when one is known and non-empty.
        if ((name != null) && (name.length() > 0)) {
            fc.setSelectedFile(new File(name));
        }

        // The code frame saves the template text as a .sas file. Every other frame is treated as a
        // LayoutFrame.
        if (frame == codeFrame) {
            fc.addChoosableFileFilter(new GraphFileFilter(1));

            int returnVal = fc.showSaveDialog(null);

            if (returnVal == JFileChooser.APPROVE_OPTION) {
                getCurrentGDD().setTemplateName(fc.getTemplateName(), this);
                file = fc.getSelectedFile();
                String ext = GraphFileFilter.getExtension(file);
               
                // For the code frame, a name without an extension gets ".sas" appended. Any
                // extension other than "sas" ends the save with false and writes nothing.
                if (ext == null) {
                    file = new File(file.getParentFile(), GraphFileFilter.getFileName(file) + ".sas");
                } else {
                    if (!ext.equals("sas")) {
                        return false;
                    }
                }
                currentDirectory = file;

                //Save code to file
                try {

                    FileOutputStream fos = new FileOutputStream(file);
                    // The template text is written in the session's Java encoding.
                    PrintStream ps = new PrintStream(fos, false, Workspace.sessionJavaEncoding);
                    ps.print(template.getText());
                    ps.flush();
                    ps.close();
                    fos.close();

                } catch (IOException ioe) {
                    return false;
                }

                //successfully saved
                return true;
            }
            return false;
        }

        LayoutFrame lFrame = (LayoutFrame) frame;
        fc.addChoosableFileFilter(new GraphFileFilter(8));
        fc.addChoosableFileFilter(new GraphFileFilter(5));
        fc.addChoosableFileFilter(new GraphFileFilter(6));
        fc.addChoosableFileFilter(new GraphFileFilter(7));
        fc.addChoosableFileFilter(new GraphFileFilter(4));
        fc.addChoosableFileFilter(new GraphFileFilter(2));
        fc.addChoosableFileFilter(new GraphFileFilter(3));
        fc.addChoosableFileFilter(new GraphFileFilter(10));
        fc.addChoosableFileFilter(new GraphFileFilter(11));
        {
          fc.addChoosableFileFilter(new GraphFileFilter(12));
        }
        
        // The filters are offered in the order they are added here, with "All Files" last.
        fc.addChoosableFileFilter(new GraphFileFilter(0)); // All Files

        int returnVal = fc.showSaveDialog(null);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            file = fc.getSelectedFile();
            String ext = GraphFileFilter.getExtension(file);
            // If the user typed no extension, the one belonging to the selected filter is
            // appended.
            if (ext == null) {
                ext = ((GraphFileFilter) fc.getFileFilter()).getExtension();
                file = new File(file.getParentFile(), GraphFileFilter.getFileName(file) + "." + ext);
            }

            currentDirectory = file;
            // The frame's title, saved state, GDD file and window titles are updated only after
            // saveToGDF succeeds.
            if (ext.equals("sgd")) {
                getCurrentGDD().setTemplateName(fc.getTemplateName(), this);
                boolean saved = saveToGDF(lFrame, file);
                if (!saved) {
                    return false;
                }

                updateGDFHistory(file);
                lFrame.setTitle(GraphFileFilter.getFileName(file) + ".sgd");
                lFrame.allowSave = true;
                enableSaveUI(true);
                lFrame.getGDD().setFile(file);
                updateDesignerTitle();
                updateCodeFrameTitle();
                return true;
            } 
            else if (ext.equals("pdf") || ext.equals("ps") || ext.equals("emf") ) {
                File temp = new File(workspace.workDirectory + "/temp.sgd");
                boolean saved = saveToGDF(lFrame, temp);
                if (!saved) {
                    return false;
                }
                String graphCode = "ods listing gpath=\"" + file.getParent() + "\";"
                        + " ods graphics / imagefmt=" + ext + " imagename=\"" + GraphFileFilter.stripExtension(file.getName()) + "\"; ";
		String procCode = "proc sgdesign SGD=\"" + temp.getAbsolutePath() + "\"; run ;";
		// Resets the ODS graphics options and closes the listing destination after the submitted
		// step.
		String resetCode = "ods graphics / reset=all; ods listing close;";
                try {
                    workspace.sasLanguage.Submit(graphCode + procCode + resetCode);
                    return true;
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                    return false;
                }
            } else {
                // instantiate image based on dpi setting
                int dpi = fc.getSelectedDPI();
                
                // The pane's current on-screen size is also used for the BMP dimensions and the
                // HTML image size.
                int w = lFrame.getGraphPane().getWidth();
                int h = lFrame.getGraphPane().getHeight();
                BufferedImage bi;

                // At 100 dpi the graph pane is painted directly at its on-screen size. Any other
                // dpi is rendered by getDPIImage, and a null result aborts the save.
                if (dpi == 100) {

                    bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                    Graphics g = bi.createGraphics();

                    // Before painting, the navigation bar is hidden, the last selected cell is
                    // deselected and designMode is cleared. Each is restored after the paint, and
                    // the cell gets back its previous selection state rather than being forced to
                    // selected.
                    lFrame.hideNavigationBar();
                    boolean lastSelected = false;
                    if (lastSelectedCell != null) {
                        lastSelected = lastSelectedCell.isSelected();
                        lastSelectedCell.setSelected(false);
                    }
                    designMode = false;
                    lFrame.getGraphPane().paint(g);
                    designMode = true;
                    // Restores the selection state saved before the paint.
                    if (lastSelectedCell != null) {
                        lastSelectedCell.setSelected(lastSelected);
                    }
                    lFrame.showNavigationBar();
                    g.dispose();
                } else {
                    bi = getDPIImage(lFrame, dpi);
                    if (bi == null) {
                        return false;
                    }
                }

                if (ext.equals("html")) {
                    File pngFile = new File(file.getParentFile(), GraphFileFilter.getFileName(file) + ".png");

                    // Never overwrites an existing image. If "name.png" exists, "name0.png",
                    // "name1.png" and so on are tried until an unused name is found.
                    if (pngFile.exists()) {
                        int cnt = 0;
                        while (pngFile.exists()) {
                            pngFile = new File(file.getParentFile(), GraphFileFilter.getFileName(file) + (cnt++) + ".png");
                        }
                    }
                    {
                        try {

                            FileOutputStream imageOutStream = new FileOutputStream(pngFile);
                            BufferedOutputStream imageBOS = new BufferedOutputStream(imageOutStream);
                            ImageIO.write(bi, "png", imageBOS);
                            imageBOS.close();
                            imageOutStream.close();
                        } catch (Exception ex) {
                            System.out.println(ex.getMessage());
                        }
                    }

                    // generate the image map
                    ArrayList maps = getImageMap(((LayoutFrame) frame).getGraphPane());
                    // The HTML file is written only when at least one image map was found, while
                    // the PNG is written in every case. This branch returns true in both cases,
                    // and write errors are only printed.
                    if (maps.size() > 0) {
                        try {
                            FileOutputStream htmlStream = new FileOutputStream(file);
                            PrintStream htmlPrintStream = new PrintStream(htmlStream, false, Workspace.xmlEncoding);
                            writeHTML(maps, htmlPrintStream, w, h, GraphFileFilter.getFileName(file), GraphFileFilter.getFileName(pngFile), fc.getSelectedTarget());
                            htmlPrintStream.flush();
                            htmlPrintStream.close();
                            htmlStream.close();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }


                try {

                    // bi is written as png; png dpi goes into the PNG metadata
                    FileOutputStream imageOutStream = new FileOutputStream(file);
                    BufferedOutputStream imageBOS = new BufferedOutputStream(imageOutStream);

                    // BMP is the only format written directly. Every other format is first written
                    // as PNG to the target path.
                    if (ext.equals("bmp")) {

                        BMPWriter bmpWriter = new BMPWriter();
                        bmpWriter.saveBitmap(imageBOS, bi, w, h);

                    } else {
                        Iterator writers = ImageIO.getImageWritersByFormatName("png");
                        ImageWriter writer = writers.hasNext() ? (ImageWriter) writers.next() : null;
                        // The pHYs metadata is added only when dpi is not 100 and a PNG writer
                        // exists. Otherwise, and in the fallback below, the PNG is written without
                        // a resolution.
                        if ((dpi != 100) && writer != null) {
                            MemoryCacheImageOutputStream mcios = new MemoryCacheImageOutputStream(imageBOS);
                            writer.setOutput(mcios);

                            PNGMetadata meta = new PNGMetadata();
                            IIOMetadataNode root = (IIOMetadataNode)
                                    meta.getAsTree("javax_imageio_png_1.0");
                            IIOMetadataNode pHYs_node = new IIOMetadataNode("pHYs");
                            root.appendChild(pHYs_node);

                            // PNG's pHYs chunk stores pixels per unit, and its only real unit is
                            // the meter, so dots per inch are divided by 0.0254 m. For example,
                            // 300 dpi gives 300 / 0.0254 = 11811.02, truncated to 11811 pixels per
                            // meter.
                            String dpiInMeters = String.valueOf((int) (dpi / 0.0254));

                            pHYs_node.setAttribute("pixelsPerUnitXAxis", dpiInMeters);
                            pHYs_node.setAttribute("pixelsPerUnitYAxis", dpiInMeters);
                            pHYs_node.setAttribute("unitSpecifier", "meter");

                            try {
                                meta.setFromTree("javax_imageio_png_1.0", root);
                                ImageWriteParam writeParam = writer.getDefaultWriteParam();
                                writer.write(null, new IIOImage(bi, null, meta), writeParam);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // If writing with metadata fails, the image is written again as a
                                // plain PNG.
                                ImageIO.write(bi, "png", imageBOS);
                             }

                        } else {
                            ImageIO.write(bi, "png", imageBOS);
                        }
                    }
                    imageBOS.close();
                    imageOutStream.close();

                    // other formats are converted from the written png by the SAS image procedure
                    if (!ext.equals("bmp") && !ext.equals("png")) {
                        Boolean isJPEG = ext.equals("jpg");
                        String outPath = file.getAbsolutePath();
                        String outFmtOpts = "format=" + (isJPEG ? "jfif" : ext);
                        if (ext.equals("ps")) {
                            outFmtOpts = outFmtOpts + " compress=rle dpi=" + dpi;
                        } else if (isJPEG) {
                            outFmtOpts = outFmtOpts + " x_dpi=" + dpi + " y_dpi=" + dpi;
                        }
                        String imageCode = "proc image nodisplay; "
                                + "read '" + outPath + "' 'format=png';"
                                + " write '" + outPath + "' '" + outFmtOpts + "';"
                                + " run;";
                        workspace.sasLanguage.Submit(imageCode);
                    }
                    return true;

                }  catch (Exception ex) {
                    System.out.println(ex.getMessage());
                    return false;
                }

            }

        }
        return false;
    }


    /**
    * 
    * Determines whether the GDF file is linked.
    * Wrapper around GraphDefinitionDocument method
    * @param gdfFile - GDF file
    * @return {@code true} if linked, {@code false} otherwise
    * 
    */
    public boolean isLinked(File gdfFile) {
        // A GDF file that cannot be opened is reported as not linked.
        InputSource src;
        try {
            src = new InputSource(new FileInputStream(gdfFile));
        } catch (IOException ex) {
            return false;
        }
        GraphDefinitionDocument gdd = new GraphDefinitionDocument(src);
        return gdd.isLinked();
    }

    /**
    *
    * Returns the image object corresponding to the <code>JInternalFrame</code> frame
    * @param frame - selected {@code JInternalFrame} object
    * @param iw - icon width
    * @param ih - icon height
    * @return {@code BufferedImage} object
    */
    public BufferedImage getImageForFrame(JInternalFrame frame, int iw, int ih) {

        // The frame must be a LayoutFrame, and its graph style is used for rendering.
        LayoutFrame lFrame = (LayoutFrame) frame;
        GraphDefinitionDocument gdd = lFrame.getGDD();
        return getImageIconFromGDD(gdd, lFrame.graph.style.getGraphStyle(), iw, ih);

    }

     /**
     * Returns the image object corresponding to GDF file
     * @param gdfFile - GDF file
     * @param iw - icon width
     * @param ih - icon height
     * @return the image object corresponding to a GDF file
     */
    public BufferedImage getImageForGDFFile(File gdfFile, int iw, int ih) {
        InputSource src;
        try {
            src = new InputSource(new FileInputStream(gdfFile));
        } catch (IOException ex) {
            // Returns null if the GDF file cannot be opened.
            return null;
        }
        GraphDefinitionDocument gdd = new GraphDefinitionDocument(src);
        {
            boolean draggable = dpp.plotList.isEnabled();
            String sty = gdd.getStyleName();
            // The style named in the GDD is used when it has one; otherwise currentPreferredStyle
            // is used.
            Style tmpStyle = sty == null ? currentPreferredStyle : styleCollection.getStyle(sty);
            BufferedImage bi = getImageIconFromGDD(gdd, tmpStyle, iw, ih);
            // If the plot list was disabled before rendering, the primitives are deactivated again
            // afterwards. The output view is always disabled before returning.
            if (!draggable) {
                dpp.setPrimitiveActivated(false);
            }
            setOutputViewEnabled(false);
            return bi;
        }


    }

}
