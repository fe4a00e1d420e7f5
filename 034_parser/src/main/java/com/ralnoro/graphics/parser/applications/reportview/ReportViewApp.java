/*
 * Command-line and Swing entry point that loads report XML into a ReportView and either writes it
 * as PNG images or shows it in a window. main runs ReportViewAppRunnable on the event dispatch
 * thread and waits for it. The runnable parses the arguments and then takes one of three paths: a
 * directory goes to readDir, a single file is saved as one image or split into one image per Graph
 * or JLabel, or it is shown in a frame with MyMenuBar. saveAsImage paints a component off screen
 * into a PNG. MyInputStream supports mark and reset by reopening its file, and status text reaches
 * standard output only when showStatus is set.
 */
package com.ralnoro.graphics.parser.applications.reportview;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.parser.report.components.ReportView;
import com.ralnoro.graphics.parser.report.models.SASReport;
import com.ralnoro.graphics.parser.report.models.xml.XML;
import com.ralnoro.iquery.util.Logger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.xml.sax.SAXException;

public class ReportViewApp
{
	/**
	 * Holds the raw arguments and does all parsing and dispatch on the thread that main hands it
	 * to.
	 */
	private static class ReportViewAppRunnable implements Runnable {

		private String[] args;
		
		public ReportViewAppRunnable(String[] args) {
			this.args = args;
		}
		
		public void run() {
			// With no arguments there is nothing to load, so the VM exits at once.
			if(args.length == 0)
				System.exit(0);
			
			Logger.setSilent(true);

			boolean batch = false;
			boolean textAntialiasing = true;
			boolean separateImages = false;
			boolean customizers = false;
			boolean disableGraphMargin = false;
			boolean keepVMAlive = false;
			boolean showStatus = false;
			boolean isMVS = false;
			boolean maintainDirectoryStructure = false;
			Locale locale = Locale.getDefault();
			
			String language = null;
			String country = null;
			// args[0] is the XML file or directory, args[1] is the output path, and flags start at
			// args[2], as in "in.xml out.png -batch". Flags match case-insensitively, and any
			// argument that is not a known flag is skipped.
			String sourceXML = args[0];
			String output = null;
			if(args.length > 1)
				output = args[1];
			
			if(args.length > 2) {
				for(int i = 2; i < args.length; i++){
					 if(args[i] != null && args[i].startsWith("-")){
					    if( args[i].equalsIgnoreCase("-batch") ) {
					    	batch = true;
					    }
					    else if( args[i].equalsIgnoreCase("-noTextAntialiasing") ) {
					    	textAntialiasing = false;
					    }
					    else if( args[i].equalsIgnoreCase("-seperateimages") || 
					    	args[i].equalsIgnoreCase("-separateimages") ) {
					    	 // This flag also forces batch mode, so splitting never opens a
					    	 // window.
					    	 separateImages = true;
					    	 batch = true;
					    }
					    else if( args[i].equalsIgnoreCase("-customizers") ) {
					    	customizers = true;
					    }
					    else if( args[i].equalsIgnoreCase("-disableGraphMargin") ) {
					    	disableGraphMargin = true;
					    }
						else if( args[i].equalsIgnoreCase("-sessionID") && args.length > i ) {
							// accepted but ignored
						}
					    else if( args[i].equalsIgnoreCase("-keepvmalive") ) {
					    	keepVMAlive = true;
					    }
					    else if( args[i].equalsIgnoreCase("-showstatus") ) {
					    	showStatus = true;
					    }
					    else if( args[i].equalsIgnoreCase("-mvs") ) {
					    	isMVS = true;
					    }
					    else if( args[i].equalsIgnoreCase("-maintainDirectoryStructure") ) {
					    	maintainDirectoryStructure = true;
					    }
					    else if( args[i].equalsIgnoreCase("-langid") ) {
					    	// Takes the next argument as its value and steps past it. If the flag
					    	// is the last argument, args[++i] throws
					    	// ArrayIndexOutOfBoundsException.
					    	language = args[++i];
					    }
					    else if( args[i].equalsIgnoreCase("-locid") ) {
					    	country = args[++i];
					    }
					 }
				}
					
				// A country applies only together with a language: "-langid fr -locid CA" gives
				// fr_CA, while "-locid CA" alone keeps the default locale.
				if(language != null) {
					if(country != null)
						locale = new Locale(language, country);
					else
						locale = new Locale(language);
				}
			}
			
			// A directory input always goes through readDir, but nothing is rendered unless an
			// output argument was given.
			boolean doRecursive = new File(sourceXML).isDirectory();
			if(doRecursive) {
				if(args.length > 1) {
					ReportViewApp.readDir(new File(sourceXML), output, batch, customizers, true, textAntialiasing, disableGraphMargin, showStatus, maintainDirectoryStructure, true);
					outStatus("Done.", showStatus);
				}
				// In batch mode the VM exits unless -keepvmalive is set. In window mode, the
				// frames opened by readDir keep the application running.
				if (batch && !keepVMAlive) {
					System.exit(0);
				}
				return;
			}

			if(batch)
				outStatus("Reading XML...", showStatus);
	
			if(batch)
				outStatus("Creating component...", showStatus);

			ReportView reportView = null;
			
			try {
				// Only IOException is caught below. It is printed to stderr, and the method ends
				// without an image, a window or an exit.
				SASReport sasReport = (SASReport)XML.readReport(new FileInputStream(sourceXML), locale);
				reportView = new ReportView(sasReport, null, locale);
				reportView.setGraphTextAntialiasing(textAntialiasing);
				reportView.setGraphMarginEnabled(!disableGraphMargin);
				
				if(separateImages) {				
					// Splits the output path at its first dot: "out.png" gives "out" and ".png",
					// and "a.b.png" gives "a" and ".b.png". With no dot the split falls before the
					// last character, so "report" becomes "repor" and "t".
					int extIndex = output.indexOf('.');
					if(extIndex == -1)
						extIndex = output.length() - 1;

					String[] fileName = new String[] { output.substring(0, extIndex), 
							   						   output.substring(extIndex, output.length()) };
					
					// The element list is taken first, then removeAll detaches those components
					// from the view before saveAsImage lays each one out on its own.
					List viewers = reportView.getElements();
					reportView.removeAll();
		
					int imageCount = 0;
					// Only Graph and JLabel elements become images. imageCount counts saved images
					// only, so other elements leave no gaps in the numbering: out.png, out1.png,
					// out2.png.
					for(int i = 0; i < viewers.size(); i++) {
						if(viewers.get(i) instanceof Graph || viewers.get(i) instanceof JLabel) {
							if(imageCount > 0)
								ReportViewApp.saveAsImage((Component)viewers.get(i), fileName[0] + imageCount + fileName[1], showStatus);
							else
								ReportViewApp.saveAsImage((Component)viewers.get(i), fileName[0] + fileName[1], showStatus);
		
							imageCount++;
						}
					}
	
					// Split mode exits here unless -keepvmalive is set; it never reaches the
					// whole-report batch branch below.
					if(!keepVMAlive)
						System.exit(0);
				}
				else if(batch) {
					outStatus("Creating image " + output + " ...", showStatus);
					
					// Missing parent directories are created first. A bare file name has no parent
					// and is written relative to the working directory.
					File outputFile = new File(output);
					if(outputFile.getParent()!=null && outputFile.getParentFile().exists() == false) {
						outputFile.getParentFile().mkdirs();
					}
					
					reportView.saveAsImage(output);
					
					outStatus("Done.", showStatus);
					
					if(!keepVMAlive)
						System.exit(0);
				}
				else {
					JFrame frame = null;
				    if(args != null && args.length > 0) {
				    	// The title shows the source path, and closing this frame ends the VM.
				    	frame = createFrame(reportView, sourceXML, 300, 0, customizers);
						frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
						
					}
				    else {
						frame = new JFrame(RB.getStringResource("ReportViewApp.graphReport.title.txt"));
						frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
						frame.pack();
						frame.setVisible(true); 						
					}
				    // The menu bar gets the frame, the view and the path; its Open action later
				    // replaces the view and the path.
				    frame.setJMenuBar(new MyMenuBar(frame, reportView, sourceXML, textAntialiasing));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		}
	}
	
	/** Create a JFrame with the specified ReportView embedded in it */
	private static JFrame createFrame(ReportView reportView, String name, int x, int y, boolean customizers)
	{
		// The name is passed as the first format argument of the title pattern.
		String title = MessageFormat.format(RB.getStringResource("ReportViewApp.graphReport.title.fmt.txt"), name);
		JFrame frame = new JFrame(title);

		// A one-cell GridLayout makes the view fill the whole content pane.
		frame.getContentPane().setLayout(new GridLayout(1, 1, 0, 0));
		frame.setLocation(300, 0);
		frame.getContentPane().add(reportView);
		// pack sizes the frame to the view's preferred size before it is shown.
		frame.pack();
	    frame.setVisible(true); 
		return frame;
	}
				
	public static void main(String[] args)
	{
		try {
			// invokeAndWait runs all startup work on the event dispatch thread and blocks main
			// until it returns. Exceptions thrown inside arrive wrapped in
			// InvocationTargetException and are only printed.
			SwingUtilities.invokeAndWait(new ReportViewAppRunnable(args));
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		} catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Walks one directory level and recurses into subdirectories. Each .xml or .srx file becomes a
	 * PNG in batch mode or a frame otherwise.
	 */
	private static void readDir(File directory, String outputDirectory, boolean batch, boolean customizers, boolean exitOnClose, boolean textAntialiasing, boolean disableGraphMargin, boolean showStatus, boolean maintainDirectoryStructure, boolean isOutputRoot) {
				
		// The output directory is created up front, even when window mode will write nothing into
		// it.
		File file = new File(outputDirectory);
		if(!file.exists()) {
			file.mkdirs();
		}
		
		if(directory.isDirectory()) {
			File[] files = directory.listFiles();
			for(int i = 0; i < files.length; i++) {
				String fileName = files[i].getName();
				if(files[i].isDirectory()) {
					String suboutputDirectory = outputDirectory;
					// With maintainDirectoryStructure, the subdirectory name is appended to the
					// output path, so "out" and "charts" give "out/charts" on Unix. Without it,
					// every image lands in the same output directory.
					if(maintainDirectoryStructure) {
						if(!suboutputDirectory.endsWith("/") && !suboutputDirectory.endsWith("\\")) {
							suboutputDirectory += File.separatorChar;
						}
						suboutputDirectory += fileName;
					}
					// Recursive calls pass exitOnClose as false, so only a frame from the top
					// directory can end the VM.
					readDir(files[i], suboutputDirectory, batch, customizers, false, textAntialiasing, disableGraphMargin, showStatus, maintainDirectoryStructure, false);
				}
				else if(fileName.endsWith(".xml") || fileName.endsWith(".srx")) {
					ReportView reportView;
					try {
						reportView = new ReportView( new MyInputStream(files[i]));
						
						reportView.setGraphTextAntialiasing(textAntialiasing);
						reportView.setGraphMarginEnabled(!disableGraphMargin);
					}
					catch(Exception e) {
						System.err.println("Error creating report " + files[i].getName());
						continue;
					}
										
					if(batch) {
						// The image name is the text before the first dot plus ".png", so
						// "sales.q1.xml" becomes "sales.png".
						int extIndex = fileName.indexOf('.');
						if(extIndex == -1)
							extIndex = fileName.length() - 1;

						String imageFileName = fileName.substring(0, extIndex) + ".png";
						String fullImageFileName = new File(outputDirectory, imageFileName).getPath();
						
						try {
							outStatus("Creating image " + fullImageFileName + " ...", showStatus);
							reportView.saveAsImage(fullImageFileName);
						}
						catch(Exception e) {
							outStatus("Error creating image " + fullImageFileName, showStatus);
						}
					}
					else {

						JFrame frame = createFrame(reportView, fileName, 300, 0, customizers);
						// exitOnClose is a local copy and is cleared after first use, so only the
						// first frame opened at this level ends the VM. Later frames keep JFrame's
						// default hide-on-close.
						if(exitOnClose) {
							frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
							exitOnClose = false;
						}
					}
				}
			}
		}
	}
	
	private static void saveAsImage(Component viewer, String imageString, boolean showStatus)
	{
		outStatus("Creating image " + imageString + "...", showStatus);
		
		// Puts the graph on a BufferedImage which is then outputted to a PNG file
		Dimension size = viewer.getSize();
		// A zero width means the component was never laid out, so the preferred size is used
		// instead. If the width or height is still zero, the BufferedImage constructor throws
		// IllegalArgumentException.
		if (size.width == 0)
			size = viewer.getPreferredSize();
		// TYPE_INT_RGB has no alpha, and any pixel left unpainted stays black.
		BufferedImage i = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
							
		Graphics ig = i.createGraphics();

		// be sure we don't get an auto-repaint in the middle of creating the image
		if (viewer instanceof Graph)
			((Graph) viewer).setAutoRepaintEnabled(false);

		// make sure the graph has a peer so it can get parents/sizes/etc prior to painting
		viewer.addNotify();

		// lay out the viewer at the image size before painting
		viewer.setBounds(0, 0, i.getWidth(null), i.getHeight(null));
		// validate lays out the children at the new bounds, so paintAll draws them in their final
		// places.
		viewer.validate();
		
		if (viewer instanceof Graph)
			((Graph) viewer).prepareToPaint();

		// paint the viewer and all of its children into the image
		viewer.paintAll(ig);
									
		// A write failure is reported on stderr but still falls through, so auto-repaint is
		// restored below.
		try
		{
			File file = new File(imageString);
			ImageIO.write(i, "png", file);
			outStatus("Done.", showStatus);
		}
		catch (IOException e)
		{
			System.err.println("Error: Saving image to disk.");
		}

		// make sure the Graph is updating itself automatically again
		if (viewer instanceof Graph)
			((Graph) viewer).setAutoRepaintEnabled(true);
	}
	
	/**
	 * A File menu with four items, all handled by this one listener, which keeps the current view
	 * and source path.
	 */
	private static class MyMenuBar extends JMenuBar implements ActionListener
	{
		JFrame parentFrame;
		ReportView graphReport;
		/**
		 * Replaced by Open and read by View XML.
		 */
		String xmlPath;
		boolean textAntialiasing;
		
		public MyMenuBar(JFrame parentFrame, ReportView graphReport, String xmlPath, boolean textAntialiasing)
		{
			this.parentFrame = parentFrame;
			this.graphReport = graphReport;
			this.xmlPath = xmlPath;
			this.textAntialiasing = textAntialiasing;

			JMenu fileMenu = new JMenu(RB.getStringResource("ReportViewApp.menubar.fileMenu.txt")); 
			this.add(fileMenu);
			addMenuItem(fileMenu, RB.getStringResource("ReportViewApp.menubar.fileMenu.openMenuItem.txt"));
			addMenuItem(fileMenu, RB.getStringResource("ReportViewApp.menubar.fileMenu.saveAsMenuItem.txt"));
			addMenuItem(fileMenu, RB.getStringResource("ReportViewApp.menubar.fileMenu.viewXMLMenuItem.txt"));
			addMenuItem(fileMenu, RB.getStringResource("ReportViewApp.menubar.fileMenu.exitMenuItem.txt"));
		}
				
		private void addMenuItem(JMenu menu, String text)
		{
			JMenuItem menuItem = new JMenuItem(text);
			menuItem.addActionListener(this);
			menu.add(menuItem);
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// Commands are compared with fixed English text, while the item labels come from the
			// resource bundle. An item acts only when its resource label is exactly "Open...",
			// "Save As...", "View XML" or "Exit".
			if(e.getActionCommand().equals("Open..."))
			{
				FileDialog dialog = new FileDialog(parentFrame, RB.getStringResource("ReportViewApp.menubar.fileMenu.openMenuItem.txt"), FileDialog.LOAD);
				dialog.setVisible(true);
				
				// getFile returns null when the dialog is cancelled, and the frame is then left
				// untouched.
				String file = dialog.getFile();

				if(file != null)
				{
					String directory = dialog.getDirectory();
					if(directory != null)
						xmlPath = directory + file;
					
					// The content is cleared before loading, so a failed load leaves an empty
					// frame with the old title. Only the antialiasing setting is applied to the
					// new view.
					parentFrame.getContentPane().removeAll();
					try {
						graphReport = new ReportView( new MyInputStream(xmlPath));
						graphReport.setGraphTextAntialiasing(textAntialiasing);
						parentFrame.getContentPane().add(graphReport);
						String title = MessageFormat.format(RB.getStringResource("ReportViewApp.graphReport.title.fmt.txt"), file);
						parentFrame.setTitle(title);
					} catch (SAXException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					parentFrame.pack();
				}
			}
			else if(e.getActionCommand().equals("Save As..."))
			{
				FileDialog dialog = new FileDialog(parentFrame, RB.getStringResource("ReportViewApp.menubar.fileMenu.saveAsMenuItem.txt"), FileDialog.SAVE);
				dialog.setVisible(true);
				String file = dialog.getFile();
				
				if(file!=null && graphReport!=null)
				{
					String directory = dialog.getDirectory();
					if(directory!=null)
						file = directory + file;
				}
			}
			else if(e.getActionCommand().equals("View XML"))
			{
				try
				{
					JFrame frame = new JFrame(RB.getStringResource("ReportViewApp.viewXML.title.txt"));
					
					// Reads one byte at a time and turns each byte into the char with the same
					// numeric value.
					FileInputStream is = new FileInputStream(xmlPath);
					StringBuffer stringBuffer = new StringBuffer();
					int c;
					while( (c=is.read()) != -1 )
					{
						stringBuffer.append((char)c);
					}
					JTextArea textArea = new JTextArea(stringBuffer.toString());					
					textArea.setEditable(false);
					// "Center" is the BorderLayout position within the content pane.
					frame.getContentPane().add(new JScrollPane(textArea), "Center");
					frame.setSize(500, 600);
					frame.setVisible(true);
				}
				catch(IOException ioe)
				{
					ioe.printStackTrace();				
				}
			}
			else if(e.getActionCommand().equals("Exit"))
			{
				System.exit(0);
			}
		}
		
	}
	
	/**
	 * Starts with the component itself and walks up the parent chain. It returns the first Graph
	 * it finds, or null when it reaches the top without one.
	 */
	private static Graph findGraph(JComponent component) {
		Component current = component;
		while(current!=null && !(current instanceof Graph))
			current = current.getParent();
		if(current instanceof Graph)
			return (Graph)current;
		else
			return null;
	}

	/**
	 * Parameter types are taken from the arguments' runtime classes, so getMethod finds no method
	 * declared with a primitive or supertype parameter. A null element in args throws
	 * NullPointerException. A null args array looks up a method with no parameters.
	 */
	private static Object invokeMethodOnObject(String methodName, Object object, Object[] args)
	{
		Class[] classes = null;
		if(args != null)
		{
			classes = new Class[args.length];
			for(int i=0; i < args.length; i++)
			{
				classes[i] = args[i].getClass();
			}
		}
		return invokeMethodOnObject(methodName, object, args, classes);
	}
	
	private static Object invokeMethodOnObject(String methodName, Object object, Object[] args, Class[] classes)
	{
		try
		{
			// Every reflection failure returns null, including an exception thrown by the invoked
			// method. That result looks the same as a void method or a null return value.
			return object.getClass().getMethod(methodName, classes).invoke(object, args);
		}
		catch( IllegalArgumentException iae ) { }
		catch( SecurityException se ) { }
		catch( IllegalAccessException iae ) { }
		catch( InvocationTargetException ite ) { }
		catch( NoSuchMethodException nsme ) { }

		return null;
	}

	private static void outStatus(String status, boolean showStatus) {
		if(showStatus)
			System.out.println(status);
	}
	
	/**
	 * Wraps a FileInputStream and counts the bytes read, so that mark and reset can work by
	 * reopening the same file.
	 */
	private static class MyInputStream extends InputStream
	{
		private Object file;
		private int mark = 0;
		private int pos = 0;
		
		private FileInputStream fis;
		
		public MyInputStream(String file) throws IOException
		{
			this.file = file;
			this.fis = new FileInputStream(file);
		}

		public MyInputStream(File file) throws IOException
		{
			this.file = file;
			this.fis = new FileInputStream(file);
		}
		
		public boolean markSupported()
		{
			return true;
		}
		
		/**
		 * readLimit is ignored; the mark is just the count of bytes read so far.
		 */
		public void mark(int readLimit)
		{
			this.mark = pos;
		}
		
		// reopens the file and skips forward to the marked position
		public void reset() throws IOException
		{
			// Reopening starts again at the first byte, and the loop reads forward by mark bytes.
			// With a mark of 10, reset reads 10 bytes and pos ends at 10.
			if(file instanceof String)
				this.fis = new FileInputStream((String)file);
			else if(file instanceof File)
				this.fis = new FileInputStream((File)file);

			int i = 0;
	
			pos = 0;
			while(i < mark)
			{
				this.read();
				i++;
			}
		}

		// null bytes are returned as spaces
		public int read() throws IOException
		{
			// pos also counts the call that reaches end of stream.
			pos++;
			int val = fis.read();
			// Zero bytes come back as a space (32), while -1 is passed through so end of stream is
			// still reported. InputStream's default array reads call this method, so they get the
			// same substitution.
			if(val == 0)
				return ' ';

			return val;
		}
	}
	
}
