package com.ralnoro.graphics.sgedit;
import com.ralnoro.graphics.sg.interfaces.GroupAttrsInterface;
import com.ralnoro.graphics.sg.interfaces.SGEditableElement;
import com.ralnoro.graphics.sg.interfaces.SaveInterface;
import com.ralnoro.graphics.sg.ui.Apply;
import com.ralnoro.graphics.sg.util.GraphFileFilter;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.SGDecimalFormat;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphComponent;
import com.ralnoro.text.Message;
import com.sun.imageio.plugins.png.PNGMetadata;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.beans.PropertyChangeListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Stack;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.MemoryCacheImageOutputStream;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.RepaintManager;
import javax.swing.TransferHandler;
import javax.swing.event.MenuListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SGEditor
extends JFrame
implements MouseListener, ActionListener, MenuListener, MouseMotionListener, ImageObserver, Apply,
SGActionListener, PropertyChangeListener, com.ralnoro.graphics.sg.interfaces.GraphInterface, SaveInterface, KeyListener, ItemListener, FocusListener,
GroupAttrsInterface
{

    StatGraphComponent graph;
    EditorFileChooser fc;
    HashSet tempFiles = new HashSet();
    private static String emptyString;
    private static final GraphFileFilter[] filters;
    private static final DecimalFormat INCHES;
    ScaledPanel graphPanel;
    private int scale = 2;
    private TreeSet<String> imageFileList = new TreeSet<String>();
    private SGToolBar toolBar = null;
    private JLayeredPane layeredPane;
    private DPIPanel dpiPanel;
    String graphFile;
    String dataFile;
    String inZipFile;
    FileReader currentReader = null;
    Document dom;
    Stack actionStack = new Stack();
    private HashSet lastActionsBeforeSavedFile = new HashSet();
    private TreeSet<String> curFileList = new TreeSet<String>();
    private File currentDirectory = null;
    private boolean graphDirty = false;
    private boolean drawBorder = false;
    SGEditableElement editingText;

    static 
    {

        emptyString = new String();

        filters = (new GraphFileFilter[] {
                new GraphFileFilter(8), new GraphFileFilter(12), new GraphFileFilter(3), new GraphFileFilter(9), new GraphFileFilter(10)
        });
        INCHES = new SGDecimalFormat(1, 2, 2, 2);
    }



    static public void copyFile(File src, File dest)
    throws IOException
    {

        if(!src.exists())
            return;
        InputStream in = new FileInputStream(src);
        // Returns silently when the source is missing, so the caller cannot tell a skipped copy
        // from a successful one.
        OutputStream out = new FileOutputStream(dest);
        byte buf[] = new byte[1024];
        int i = 0;
        // Copies in 1 KB chunks until read reports end of stream (-1); a zero-length read also
        // ends the loop.
        while((i = in.read(buf)) > 0)
            out.write(buf, 0, i);

        in.close();
        out.close();
    }

    static int imageindex = 0;
    String tempDir = SGEditor.emptyString;
    File TEMP = null;

    private boolean _resetFileList()
    {

        // Without a zip, currentDirectory holds the graph file itself, not its folder; later code
        // reads its extension and uses it as the window title path.
        if(inZipFile == null)
        {
            currentDirectory = new File(graphFile);
            curFileList.add(graphFile);
            if(dataFile != null)
                curFileList.add(dataFile);
        }
        else
        {
            // The extraction directory is created once per editor and reused for later reloads of
            // the same or another zip.
            if(TEMP == null)
            {
                byte iloop = 0;
                String dir = System.getProperty("java.io.tmpdir");
                String file = "_SG_" + System.currentTimeMillis() + ".tmp";
                TEMP = new File(dir, file);

                boolean succeed = TEMP.mkdir();
                // A fresh mkdir or an already existing empty directory both count as usable.
                succeed = (succeed | (TEMP.isDirectory() && (TEMP.list().length == 0)));
                File reuse = TEMP;
                long modified = TEMP.lastModified();
                // fall back to numbered directories, reusing the oldest one if none is free
                while(!succeed && (iloop < 100))
                {
                    TEMP = new File(dir, "SGEdit".concat(Integer.toString(iloop)));
                    succeed = TEMP.mkdir();
                    succeed = (succeed | (TEMP.isDirectory() && (TEMP.list().length == 0)));
                    iloop++;
                    // Tracks the directory with the smallest lastModified among those tried, so
                    // that when all 100 numbered names are taken, that one is reused.
                    if(TEMP.lastModified() < modified)
                    {
                        reuse = TEMP;
                        modified = TEMP.lastModified();
                    }
                }

                if(!succeed)
                    TEMP = reuse;

                TEMP.deleteOnExit();
                tempDir = TEMP.getAbsolutePath();
            }
            try
            {

                File file = new File(inZipFile);
                currentDirectory = file;
                byte buf[] = new byte[1024];
                FileInputStream fis = new FileInputStream(file);
                ZipInputStream zis = new ZipInputStream(fis);
                for(ZipEntry zipentry = zis.getNextEntry(); zipentry != null;)
                {
                    String fileName = zipentry.getName();
                    // Package metadata and marker entries are skipped, matched case-insensitively
                    // on the start of the entry name.
                    if(fileName.toUpperCase().startsWith("PACKAGEMETADATA"))
                    {
                        zipentry = zis.getNextEntry();
                    }
                    else
                    if(fileName.toUpperCase().startsWith(".MARKED"))
                    {
                        zipentry = zis.getNextEntry();
                    }
                    else
                    {
                        // Only the last path segment is kept, so "a/b/plot.xml" becomes
                        // "plot.xml"; entries with the same base name overwrite each other, and
                        // the last one wins.
                        int i = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
                        if(i >= 0 && i < fileName.length() - 1)
                            fileName = fileName.substring(i + 1);
                        File afile = new File(tempDir, fileName);
                        // Entries that would not land directly inside tempDir are skipped; for
                        // example a name of ".." resolves to the parent of tempDir.
                        if(!new File(tempDir).getCanonicalFile().equals(afile.getCanonicalFile().getParentFile()))
                        {
                            zipentry = zis.getNextEntry();
                            continue;
                        }
                        // Each extracted file is tracked and marked for deletion at JVM exit.
                        tempFiles.add(afile);
                        afile.deleteOnExit();
                        int j = -1;
                        FileOutputStream fos = new FileOutputStream(afile);
                        while((j = zis.read(buf)) > 0)
                            fos.write(buf, 0, j);

                        fos.close();
                        curFileList.add(afile.getAbsolutePath());
                        zipentry = zis.getNextEntry();
                    }
                }

                zis.close();
                fis.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
                // Files extracted before the failure stay in tempDir and in curFileList.
                return false;
            }
        }
        return true;
    }

    void saveas(String command)
    {

        int returnVal = 1;
        String ext = "sge";
        File file = null;
        if(fc == null)
        {
            fc = createFileChooser();
            fc.setCurrentDirectory(currentDirectory);
            // Selection mode 0 allows files only; the chooser is built once and keeps its state
            // between calls, but its filters are rebuilt every time.
            fc.setFileSelectionMode(0);
            fc.setMultiSelectionEnabled(false);
            fc.setAcceptAllFileFilterUsed(false);
            fc.setDPIPanel(dpiPanel);
            fc.addPropertyChangeListener(dpiPanel);
        }
        fc.resetChoosableFileFilters();
        fc.setDialogTitle(RB.getStringResource("SGEditor.", "saveas.txt"));
        fc.addChoosableFileFilter(filters[2]);
        fc.addChoosableFileFilter(filters[3]);
        fc.setFileFilter(filters[3]);
        if(currentDirectory != null)
        {
            String name = currentDirectory.getAbsolutePath();
            // Preselects the PNG filter when the current path ends in ".png"; otherwise the editor
            // format is preselected.
            if(".png".equalsIgnoreCase(name.substring(name.length() - 4)))
                fc.setFileFilter(filters[2]);
            else
                fc.setFileFilter(filters[3]);
        }
        while(true)
        {
            fc.enableDPI(true);
            returnVal = fc.showSaveDialog(this);
            fc.enableDPI(false);
            // Any result other than 0 (approve) leaves the loop and skips saving.
            if(returnVal != 0)
                break;
            file = fc.getSelectedFile();
            ext = GraphFileFilter.getExtension(file);
            int type = ((GraphFileFilter)fc.getFileFilter()).getType();
            // A name typed without an extension gets the one matching the chosen filter, e.g.
            // "plot" with the editor filter becomes "plot.sge".
            if(ext == null)
            {
                ext = GraphFileFilter.getExtension(type);
                String name = file.getName().concat(".").concat(ext);
                file = new File(file.getParentFile(), name);
            }
            if(!filters[3].accept(file) && !filters[2].accept(file))
            {
                String message = Message.format(RB.getStringResource("SGEditor.", "badSaveFile.fmt.txt"), file.getName());
                String title = RB.getStringResource("SGEditor.", "sge.txt");
                returnVal = JOptionPane.showConfirmDialog(this, message, title, 0, 2);
                // Option type 0 is yes/no; 1 means "no", which abandons the save, while "yes"
                // reopens the chooser.
                if(returnVal == 1)
                    return;
                returnVal = 0;
                continue;
            }
            if(!file.exists())
            {
                currentDirectory = file;
                break;
            }
            boolean sasFile = isSASFile(file);

            if(!canWrite(file))
            {
                String message = sasFile ? Message.format(RB.getStringResource("SGEditor.", "sasReadOnly.fmt.txt"), file.getName()) : Message.format(RB.getStringResource("SGEditor.", "readOnly.fmt.txt"), file.getName());
                String title = RB.getStringResource("SGEditor.", "sge.txt");
                JOptionPane.showMessageDialog(this, message, title, 2);
                // Read-only targets only show a message; the chooser then opens again.
                continue;
            }
            String message = Message.format(RB.getStringResource("SGEditor.", "fileExists.fmt.txt"), file.getName());
            String title = RB.getStringResource("SGEditor.", "sge.txt");
            returnVal = JOptionPane.showConfirmDialog(this, message, title, 0, 2);
            if(returnVal == 0)
            {
                currentDirectory = file;
                returnVal = 0;
                break;
            }
            // Declining to overwrite also reopens the chooser; the loop exits only on cancel, a
            // new file, or a confirmed overwrite.
            returnVal = 0;
        }

        if(returnVal == 0)
        {
            if(ext.equalsIgnoreCase("sge"))
            {
                if(graph != null)
                {
                    String newGraphFile = "xxx_temp.xml";
                    File afile = null;
                    try
                    {
                        if(dataFile != null)
                        {
                            File data = new File(dataFile);
                            // Changed data is rewritten only if the data file still exists;
                            // unchanged data that has gone missing is restored from the zip.
                            if(graph.isDataChanged())
                            {
                                if(data.exists())
                                {
                                    data.delete();
                                    data = new File(dataFile);
                                    FileOutputStream fos = new FileOutputStream(data);
                                    graph.saveData(fos);
                                    fos.close();
                                }
                            } else
                            if(!data.exists())
                                _extractDataFile();
                        }
                        // The graph is written under a fixed temporary name, zipped into the
                        // target, then deleted.
                        afile = new File(tempDir, newGraphFile);
                        afile.deleteOnExit();
                        tempFiles.add(afile);
                        FileOutputStream fos = new FileOutputStream(afile);
                        graph.save(fos);
                        newGraphFile = afile.getAbsolutePath();
                        if(fos != null)
                            fos.close();
                    }
                    catch(IOException ioe)
                    {
                        System.out.println(ioe.getMessage());
                        // On any write error nothing is zipped and the title, dirty flag and save
                        // button are left unchanged.
                        return;
                    }
                    _saveZipFile(file.getAbsolutePath(), newGraphFile);
                    if(afile != null && tempFiles.contains(afile))
                    {
                        tempFiles.remove(afile);
                        afile.delete();
                    }
                }
                // After a save the target becomes the zip that later reloads extract from.
                inZipFile = currentDirectory.getAbsolutePath();
                graphDirty = false;
                try
                {
                    if(currentReader != null)
                        currentReader.close();
                    currentReader = new FileReader(currentDirectory);
                }
                catch(IOException ioe)
                {
                    currentReader = null;
                }
            } else
            if(!ext.equals("png"))
                return;
            else
                saveImage(file.getAbsolutePath());
            JButton save = getItem(toolBar, "save");
            save.setEnabled(false);
            graphDirty = false;
            lastActionsBeforeSavedFile.clear();
            if(actionStack.size() > 0)
            {
                // Records which actions were on the stack at save time.
                for(Iterator iter = actionStack.iterator(); iter.hasNext(); lastActionsBeforeSavedFile.add(iter.next()));
            }

            Dimension gsize = graph.getGraphSize();
            // Graph size is in hundredths of an inch; a width of 650 is shown as 6.5 inches before
            // formatting.
            String message = Message.format((RB.getStringResource("SGEditor.", "title.fmt.txt")), new Object[] {
                    currentDirectory.getAbsolutePath(), INCHES.format((double)gsize.width / 100D), INCHES.format((double)gsize.height / 100D)
            });
            setTitle(message);
        }
    }

    private String getDataFile(String newGraphFile)
    {

        String data = null;
        // The first "graph" anywhere in the path is replaced, so "/t/mygraph.xml" gives
        // "/t/mydata.xml"; otherwise the extension is replaced, so "plot.sge" gives
        // "plot_data.xml".
        int index = newGraphFile.indexOf("graph");
        if(index != -1)
        {
            data = newGraphFile.substring(0, index) + "data" + newGraphFile.substring(index + 5);
        } else
        {
            index = newGraphFile.lastIndexOf('.');
            data = newGraphFile.substring(0, index) + "_data.xml";
        }
        // Returns null unless the derived data file exists.
        if((new File(data)).exists())
            return data;
        else
            return null;
    }

    void saveImage(String file)
    {

        String ext = file.substring(file.lastIndexOf('.') + 1).toLowerCase();
        boolean png = ext.equals("png");
        // Only PNG output is written; any other extension returns without doing anything.
        if(!png)
            return;
        double dpi = 1.0D;
        if(graph != null)
        {
            dpi = getDPIValue();
            graph.setDPIScaleFactor(dpi);
            File ff;
            // If any tracked file has disappeared from disk, everything is re-extracted once
            // before rendering.
            for(Iterator iter = curFileList.iterator(); iter.hasNext();)
            {
                ff = new File((String)iter.next());
                if(!ff.exists())
                {
                    _resetFileList();
                    break;
                }
            }

        }
        FileOutputStream imageOutStream = null;
        java.io.BufferedOutputStream imageBOS = null;
        java.awt.Dimension save = graphPanel.getSize();
        try
        {
            synchronized(graph)
            {
                boolean done = false;
                java.awt.image.BufferedImage bi = null;
                try
                {
                    bi = (java.awt.image.BufferedImage)getImage();
                }
                catch(OutOfMemoryError oem)
                {
                    // Memory ran out at the requested resolution; the scale is reset and the user
                    // warned. The finally block still runs, but double buffering below is not
                    // re-enabled on this path.
                    graph.setDPIScaleFactor(1.0D);
                    JOptionPane.showConfirmDialog(this, RB.getStringResource("SGEditor.", "insufficientMemory.txt"), RB.getStringResource("SGEditor.", "warning.txt"), -1, 2);
                    return;
                }
                imageOutStream = new FileOutputStream(file);
                imageBOS = new java.io.BufferedOutputStream(imageOutStream);
                // At a scale factor of 1.0 no resolution metadata is written.
                if(dpi != 1.0D)
                {
                    java.util.Iterator writers = javax.imageio.ImageIO.getImageWritersByFormatName("png");
                    javax.imageio.ImageWriter writer = null;
                    // Walks to the end of the iterator, so the last registered PNG writer is used.
                    for(; writers.hasNext(); writer = (javax.imageio.ImageWriter)writers.next());
                    if(writer != null)
                    {
                        MemoryCacheImageOutputStream mcios = new MemoryCacheImageOutputStream(imageBOS);
                        writer.setOutput(mcios);
                        PNGMetadata meta = new PNGMetadata();
                        IIOMetadataNode root = (IIOMetadataNode)meta.getAsTree("javax_imageio_png_1.0");
                        IIOMetadataNode physNode = new IIOMetadataNode("pHYS");
                        root.appendChild(physNode);
                        // physical resolution is stored in pixels per meter
                        int dpi2meter = (int)(100.0D * dpi / 0.0254D);
                        physNode.setAttribute("pixelsPerUnitXAxis", String.valueOf(dpi2meter));
                        physNode.setAttribute("pixelsPerUnitYAxis", String.valueOf(dpi2meter));
                        physNode.setAttribute("unitSpecifier", "meter");
                        boolean metaSet = true;
                        try
                        {
                            meta.setFromTree("javax_imageio_png_1.0", root);
                        }
                        catch(Exception e)
                        {
                            root.removeChild(physNode);
                            physNode = new IIOMetadataNode("pHYs");
                            root.appendChild(physNode);
                            physNode.setAttribute("pixelsPerUnitXAxis", String.valueOf(dpi2meter));
                            physNode.setAttribute("pixelsPerUnitYAxis", String.valueOf(dpi2meter));
                            physNode.setAttribute("unitSpecifier", "meter");
                            try
                            {
                                meta.setFromTree("javax_imageio_png_1.0", root);
                            }
                            catch(Exception e2)
                            {
                                // If neither spelling is accepted, the image is written below
                                // without resolution metadata.
                                metaSet = false;
                            }
                        }
                        if(metaSet)
                        {
                            ImageWriteParam writeParam = writer.getDefaultWriteParam();
                            writer.write(null, new IIOImage(bi, null, meta), writeParam);
                            done = true;
                        }
                    }
                }

                if(!done)
                {
                    // Disables ImageIO's disk cache for the whole JVM, not only for this write.
                    javax.imageio.ImageIO.setUseCache(false);
                    javax.imageio.ImageIO.write(bi, ext, imageBOS);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            System.out.println(e.toString());
        }
        finally
        {
            // Streams are closed only if the output file was opened; the panel size is restored
            // when scale is not 2.
            if(imageOutStream != null)
                try
                {
                    imageBOS.close();
                    imageOutStream.close();
                    if(scale != 2)
                        graphPanel.setSize(save);
                }
                catch(Exception ioe) { }
            // The DPI scale is always put back to 1.0 after rendering, with static values reset,
            // so later on-screen painting is unaffected.
            if(graph != null && graph.getDPIScaleFactor() != 1.0D)
            {
                graph.setDPIScaleFactor(1.0D);
                graph.resetStaticValues();
            }
        }
        RepaintManager.currentManager(this).setDoubleBufferingEnabled(true);
    }

    public Image getImage()
    {

        java.awt.image.BufferedImage bi = null;
        try
        {
            if(editingText != null)
            {
                // An open text edit is ended first so its content is part of the snapshot and the
                // edit border is not drawn.
                endTextEditing();
                drawBorder = false;
            }
            JComponent panel = graph.getImage();
            java.awt.Dimension newSize = panel.getSize();
            // Type 1 is an RGB image without alpha; a panel of zero width or height makes this
            // throw, and null is returned.
            bi = new java.awt.image.BufferedImage((int)newSize.getWidth(), (int)newSize.getHeight(), 1);
            Graphics g = bi.createGraphics();
            if(g instanceof Graphics2D)
            {
                Graphics2D gc = (Graphics2D)g;
                gc.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                gc.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            }
            panel.paint(g);
            g.dispose();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            System.out.println(e.toString());
        }
        return bi;
    }
    final Runnable doSizeAndPaint = new Runnable() {

        public void run()
        {
            updateSize();
        }
    };
    final Runnable load = new Runnable() {

        public void run()
        {
            load();
        }
    };
    final Runnable animate = new Runnable() {

        public void run()
        {
            doAnimation();
        }
    };

    void copyToClipboard()
    {

        Action copyAction = TransferHandler.getCopyAction();
        // Event id 1001 is an action-performed event; the copy uses the layered pane's transfer
        // handler.
        copyAction.actionPerformed(new ActionEvent(layeredPane, 1001, null));
        updateSize();
    }

    private void checkImages()
    {

        // Only image locations that exist on disk are recorded, as absolute paths; relative ones
        // resolve against the working directory.
        NodeList list = dom.getElementsByTagName("DrawImage");
        for(int i = 0; i < list.getLength(); i++)
        {
            Element ime = (Element)list.item(i);
            String loc = ime.getAttribute("image");
            File file = new File(loc);
            if(file.exists() && !imageFileList.contains(file.getAbsolutePath()))
                imageFileList.add(file.getAbsolutePath());
        }

    }
}
