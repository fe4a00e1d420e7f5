package com.ralnoro.graphics.sgdesigner;
import com.ralnoro.graphics.sgdesigner.components.interfaces.AttrListener;
import com.ralnoro.graphics.sgdesigner.components.interfaces.CellListener;
import com.ralnoro.graphics.util.AboutFrame;
import com.ralnoro.graphics.util.SASIcon;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Properties;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

@SuppressWarnings("serial")
public class SGDesigner extends JFrame implements AttrListener, CellListener
{
	JDesktopPane desktop;

	JInternalFrame codeFrame;
	String defaultCodeFrameTitle = RB.getStringResource("Code.txt");

	public VariableSelectorDialog.PlotVarSelectorPanel variableSelector;

    public String libraryName = null;

    public String datasetName = null;

    LayoutFrame currentLayout;
	public static String fullAppName = RB.getStringResource("AppName.txt");
	public static String buildDate;

	Properties preferences = null;


	public boolean designMode = true;



	/**
		Saves the specified Document in the specified file as XML
	*/
	public static void saveDOMAsXML(String filename, org.w3c.dom.Document dom){
		// Every exception is caught and printed here, so a failed save never reaches the caller.
		try {
			TransformerFactory tFactory = com.ralnoro.graphics.sg.util.Util.getJavaInternalTransformerFactory();

			Transformer transformer = tFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      DOMSource source = new DOMSource(dom);
      OutputStreamWriter writer = null;
      StreamResult result = null;
      FileOutputStream out = new FileOutputStream(filename);
      try
      {
          if (out != null)
          {
              // Encodes the text with Workspace.xmlEncoding; if that encoding is unsupported,
              // result stays null and the bytes go straight to the file stream below.
              writer = new OutputStreamWriter(out, com.ralnoro.graphics.sgdesigner.Workspace.xmlEncoding);
              result = new StreamResult(writer);
          }
      }
      catch (UnsupportedEncodingException e)
      {
          writer = null;
      }
      if (result == null)
          result = (out == null) ? new StreamResult(System.out) : new StreamResult(out);

      transformer.transform(source, result);
      // The writer is closed before the file stream so that its buffered, encoded characters are
      // flushed into the file first.
      if (writer != null)
          try
          {
              writer.close();
          }
          catch (IOException ioe)
          {
              // Print something where the user can see it.
          	System.out.println(ioe.getMessage());
          }
      out.close();
		}
		catch (Exception ex) {
                        System.out.println(com.ralnoro.text.Message.format(RB.getStringResource("ErrorWriting.fmt.txt"), ex.getMessage()));
		}
	}


	/**
     * Delete the directory (and its contents) pointed to by <code>dir</code> .
     *
     * @param dir The directory to delete.
     */
    public static void deleteDirectory(File dir) {

    	// list() returns null when dir is not a directory or cannot be read; then only dir itself
    	// is deleted.
    	String[] files = dir.list();
    	if (files != null) {
	        for (int i = 0; i < files.length; i++) {
	            // Children go first because File.delete removes a directory only once it is empty.
	            // Failed deletes are ignored.
	            File curFile = new File(dir, files[i]);
	            if (curFile.isDirectory())
	                deleteDirectory(curFile);
	            else
	                curFile.delete();
	        }
    	}
        dir.delete();
    }

    /**
     * Copies until read reports end of stream; neither stream is closed here.
     */
    static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
    }

    /**
     * Copy the contents of one file into another file.
     *
     * @param src the source file to copy
     * @param dest the destination to copy the source file to. This can be a fully
     * qualified path name or a relative path.
     *
     * @exception IOException 			if an I/O exception occurs.
     * @exception SecurityException 	if the security manager denies
     * 									read access to the file
     *									or write access to the folder containing
     *									the destination file
     */
    public static void copyFile(File src, File dest)
    	throws IOException {

		// A missing source is skipped silently and no destination file is created.
		if (!src.exists())
			return;

        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dest);
        copyStream(in, out);
        in.close();
        out.close();
    }

    /**
     * Copy the contents of one directory into another directory. This function does
     * a "deep copy" meaning it will copy all of the files and sub-directories of a
     * directory. If the destination directory does not exist it will create it.
     *
     * @param srcDir The directory to copy.
     * @param destDir The directory to copy the source directory to. This can be a
     * fully qualified path name or a relative path.
     */
    public static void copyDirectory(File srcDir, File destDir)
    {
    	// Creates destDir and any missing parents; this does nothing if they already exist.
    	destDir.mkdirs();
    	String[] nameList = srcDir.list();
    	for (int indx = 0; indx < nameList.length; indx++) {
    		File curSrc = new File(srcDir, nameList[indx]);
    		File tmpFile = new File(destDir, nameList[indx]);
   			if (curSrc.isDirectory()) {
   				copyDirectory(curSrc, tmpFile);
   			} else {
   				// A failed file is reported and the copy goes on with the remaining entries.
   				try {
   					copyFile(curSrc, tmpFile);
   				} catch (IOException ex) {
   					ex.printStackTrace();
   				}
   			}
    	}
    }
	private void multiCellGraphFound()
	{
		// parseBoolean treats an absent key as false, so the dialog shows until the user opts out.
		if (Boolean.parseBoolean(preferences.getProperty("suppressDialog.multicells")))
			return;

		JOptionPane.showMessageDialog(this,createMultiCelledPanel(),
			RB.getStringResource("MultiHyphencellgraph.txt"), JOptionPane.INFORMATION_MESSAGE);
	}
	private JPanel createMultiCelledPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));

		JTextArea jt = new JTextArea(RB.getStringResource("Multicellgraphmsg.txt"));
		jt.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
			BorderFactory.createEmptyBorder(GapSpecs.MESSAGE_MARGIN_VERT - GapSpecs.MARGIN,
							GapSpecs.MESSAGE_MARGIN_HORZ - GapSpecs.MARGIN,
							GapSpecs.MESSAGE_MARGIN_VERT - GapSpecs.MARGIN,
							GapSpecs.MESSAGE_MARGIN_HORZ - GapSpecs.MARGIN)));
		jt.setEditable(false);
		// Both children use LEFT_ALIGNMENT so the vertical BoxLayout lines them up along the same
		// left edge.
		jt.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(jt);

		panel.add(Box.createVerticalStrut(GapSpecs.MARGIN));

		JCheckBox cb = new JCheckBox(RB.getStringResource("Dontshowthisdialogagain.txt"));
		cb.setBorder(null);
		cb.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(cb);
		// Runs on every toggle, so clearing the box before closing turns the dialog back on.
		cb.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {

            	JCheckBox jc = (JCheckBox)e.getSource();
            	String state = (jc.isSelected())? "true":"false";
            	preferences.setProperty("suppressDialog.multicells",state);
            }});

		return panel;
	}
	public static boolean isPopupTrigger(MouseEvent e)
	{
		return e.isPopupTrigger();
	}
	public void disposeVariableSelectorDialog( VariableSelectorDialog vsd )
	{
		// With no dialog, nothing is done and the current selector is kept.
		if (vsd == null) return;
		if (variableSelector != null)
		{
			// The library and dataset are saved before the selector is dropped, so they outlive
			// it.
			libraryName = variableSelector.getLibraryName();
			datasetName = variableSelector.getDatasetName();

			/*
				More clearing for garbage collection -- this is a big guy
			*/
			variableSelector.plot = null;
			variableSelector = null;
		}
		vsd.dispose();
	}


	public void updateCodeFrameTitle()
	{
	    if (codeFrame == null)
	        return;
	    if (currentLayout == null)
	        codeFrame.setTitle(defaultCodeFrameTitle);
	    else
	        updateTemplateCode(); // This sets the title
	}

	public void updateDesignerTitle()
	{
        // Outside design mode the frame title is left unchanged.
        if (!designMode) return;
	    if (desktop.getAllFrames().length > 0 )
	    {
            // Only the first frame returned by the desktop is checked; unless it is both selected
            // and visible, the plain product title is used.
            JInternalFrame f = desktop.getAllFrames()[0];
            if (f.isSelected() && f.isVisible())
            {
                String str = f.getTitle ();
                if (f instanceof LayoutFrame)
                {
                    // Only a LayoutFrame shows the graph size; for example, 640 by 480 passes
                    // "640" and "480" into the format.
                    java.awt.Dimension d = ((LayoutFrame)f).getGraphSize();
                    setTitle(com.ralnoro.text.Message.format(RB.getStringResource("ODSGraphicsDesignerTitleWithSize.fmt.txt"), str, Integer.toString(d.width), Integer.toString(d.height)));
                }
                else
                    setTitle (com.ralnoro.text.Message.format(RB.getStringResource("ODSGraphicsDesignerTitle.fmt.txt"), str));
            }
            else
                setTitle(RB.getStringResource("DesignerProduct.txt"));
	    }
	    else
            setTitle(RB.getStringResource("DesignerProduct.txt"));
	}

	/**
	 * Subclass of AboutFrame that changes the copyright text.
	 */
	public class SGDAboutFrame extends AboutFrame
	{
		public SGDAboutFrame(
			Object rgIn,
			SASIcon sasIcon,
			String fullAppName,
			String version,
			String buildDate,
			boolean useRBSizingIn)
		{
			super(rgIn, sasIcon,fullAppName,version,buildDate,useRBSizingIn);

			copyrightText = RB.getStringResource("CopyrightText.txt");

 	   	}
	}


	/**
	  * Finds the first occurrence of a component of the specified class (or subclass)
	  */
	public static Component findChildComponent(Container container, Class cls)
	{
		// Depth-first search in component order; the container itself is never tested, and the
		// first match wins.
		int n = container.getComponentCount();
		for (int i=0;i<n;i++)
		{
				Component comp = container.getComponent(i);
				if (cls.isInstance(comp))
					return comp;
				if (comp instanceof Container)
				{
						Component c = findChildComponent((Container)comp,cls);
						if (c!=null) return c;
				}
		}
		return null;
	}


}
