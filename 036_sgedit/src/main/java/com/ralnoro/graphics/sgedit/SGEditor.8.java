package com.ralnoro.graphics.sgedit;

import com.ralnoro.graphics.sg.interfaces.GroupAttrsInterface;
import com.ralnoro.graphics.sg.interfaces.SGEditableElement;
import com.ralnoro.graphics.sg.interfaces.SaveInterface;
import com.ralnoro.graphics.sg.ui.Apply;
import com.ralnoro.graphics.sg.util.GraphFileFilter;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphComponent;
import com.ralnoro.swing.util.SASHelp;
import com.ralnoro.swing.util.SASHelpFactory;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageObserver;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.MenuListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SGEditor extends JFrame implements
		MouseListener, ActionListener, MenuListener, MouseMotionListener,
		ImageObserver, Apply, SGActionListener, PropertyChangeListener,
		com.ralnoro.graphics.sg.interfaces.GraphInterface,
		SaveInterface, KeyListener, ItemListener, FocusListener, GroupAttrsInterface {
	/**
	 * Older sge files are never checked for SAS package entries.
	 */
	private static final long cutOffTime = new GregorianCalendar(2007, 8,
			13).getTimeInMillis();

	static Border WIDGET_BORDER = BorderFactory.createEmptyBorder(2, 2, 2, 2);

	StatGraphComponent graph;

	JButton cut, copy, paste;

	HashSet tempFiles = new HashSet();

	GlassPane glassPane;

	ScaledPanel graphPanel;

	/**
	 * Index into viewType: 0 fit, 1 50%, 2 100%, 3 200%.
	 */
	private int scale = 2;

	private TreeSet<String> imageFileList = new TreeSet<String>();

	private JButton undoButton, redoButton;

	private JComboBox zoom;

	private JLayeredPane layeredPane;

	private static final String[] viewType = {
			RB.getStringResource("SGEditor.","tscaleToFit.txt"),
			RB.getStringResource("SGEditor.","tpct50.txt"),
			RB.getStringResource("SGEditor.","tpct100.txt"),
			RB.getStringResource("SGEditor.","tpct200.txt") };

	String graphFile;
	String dataFile;
	String inZipFile;

	Document dom;

	FileActionListener fileListener;

	private TreeSet<String> curFileList = new TreeSet<String>();

	JScrollPane scrollPane;

	String tempDir = emptyString;

	File TEMP = null;

	JMenuItem undo, redo;
	
    private boolean dirty = true;

	/**
	 * Builds a fresh graph in the temp directory and makes it the current graphFile. With an
	 * existing image file, that image becomes a fixed background. With a null image, an invisible
	 * full-size rectangle is added instead; a non-null path to a missing file adds neither. This
	 * always returns true, even when writing fails.
	 */
	private boolean _createBlankGraphFile(String image, String annotation) {
		// The temp directory is chosen once per editor and reused by later calls.
		if (TEMP == null) {
			String dir = System.getProperty("java.io.tmpdir");

			int index = 1;
			TEMP = new File(dir, "SGEdit");
			// A directory counts as usable if it was just created or already exists and is empty.
			boolean succeed = TEMP.mkdir();
			succeed |= TEMP.isDirectory()
					&& TEMP.list().length == 0;

			// If no candidate is usable, fall back to the least recently modified one seen. At
			// most SGEdit and SGEdit1 through SGEdit99 are tried.
			File reuse = TEMP;
			long modified = TEMP.lastModified();

			while (!succeed && index < 100) {
				TEMP = new File(dir, "SGEdit".concat(Integer
						.toString(index)));
				succeed = (TEMP.mkdir());
				succeed |= TEMP.isDirectory()
						&& TEMP.list().length == 0;

				if (TEMP.lastModified() < modified) {
					reuse = TEMP;
					modified = TEMP.lastModified();
				}

				index++;
			}

			if (!succeed) {
				TEMP = reuse;
			}

			// Registered before graph.xml. Delete-on-exit runs in reverse order of registration,
			// so the file goes first and the then-empty directory can be removed.
			TEMP.deleteOnExit();
			tempDir = TEMP.getAbsolutePath();
		}

		dom = buildDom();
		if (image != null) {
			File f = new File(image);
			if (f.exists()) {
				// getImage loads asynchronously. The size queries start the load, and the loop
				// polls every 100 ms until all bits arrive or 120000 ms (two minutes) pass.
				Image im = Toolkit.getDefaultToolkit().getImage(image);
				im.getHeight(null);
				im.getWidth(null);
				int totalwait = 0;
				while ((Toolkit.getDefaultToolkit().checkImage(im, -1, -1,
						null) & ImageObserver.ALLBITS) == 0) {
					try {
						Thread.sleep(100);
						totalwait += 100;
						if (totalwait > 120000)
							break;
					} catch (InterruptedException ee) {

					}
				}
				// Either size is -1 when it is still unknown. The StatGraph size attributes are
				// then left as buildDom set them.
				int wd = im.getWidth(null);
				int ht = im.getHeight(null);

				NodeList nodes = dom.getElementsByTagName("StatGraph");
				if (nodes.getLength() > 0) {
					Element e = (Element) nodes.item(0);
					Element draw = e.getOwnerDocument().createElement(
							"DrawImage");
					// In layoutPercent space, x 0 / y 100 anchored top-left with 100 x 100 covers
					// the whole layout, behind everything and not editable.
					draw.setAttribute("image", image);
					draw.setAttribute("drawSpace", "layoutPercent");
					draw.setAttribute("width", "100");
					draw.setAttribute("height", "100");
					draw.setAttribute("scale", "fit");
					draw.setAttribute("layer", "back");
					draw.setAttribute("x", "0");
					draw.setAttribute("y", "100");
					draw.setAttribute("anchor", "topleft");
					draw.setAttribute("editable", "false");
					if (wd != -1 && ht != -1) {
						e.setAttribute("width", Integer.toString(wd));
						e.setAttribute("height", Integer.toString(ht));
						e.setAttribute("designWidth", Integer.toString(wd));
						e.setAttribute("designHeight", Integer.toString(ht));
					}
					e.appendChild(draw);
				}
				// Only the most recent background image is tracked.
				imageFileList.clear();
				imageFileList.add(image);
			}
		} else {
			NodeList nodes = dom.getElementsByTagName("StatGraph");
			if (nodes.getLength() > 0) {
				Element e = (Element) nodes.item(0);
				Element draw = e.getOwnerDocument().createElement(
						"DrawRectangle");
				// Centered at 50,50 with 100 x 100, this also spans the whole layout but is not
				// displayed.
				draw.setAttribute("drawSpace", "layoutPercent");
				draw.setAttribute("width", "100");
				draw.setAttribute("height", "100");
				draw.setAttribute("x", "50");
				draw.setAttribute("y", "50");
				draw.setAttribute("layer", "back");
				draw.setAttribute("display", "none");
				draw.setAttribute("editable", "false");
				e.appendChild(draw);
			}
		}

		// Only the first Annotation element of the file is deep-imported and appended to the root
		// element.
		if (annotation != null) {
			DocumentBuilder parser = null;
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
					.newInstance();

			// keep external entities out of the annotation file
			try {
				// A parser that rejects these features still parses; the failure is ignored.
				docBuilderFactory.setFeature(
						"http://xml.org/sax/features/external-general-entities", false);
				docBuilderFactory.setFeature(
						"http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException pce) {
			}
			docBuilderFactory.setExpandEntityReferences(false);

			try {
				parser = docBuilderFactory.newDocumentBuilder();
			} catch (ParserConfigurationException pce) {
				pce.printStackTrace();
			}
			Document document = null;
			try {
				FileInputStream fis = new FileInputStream(annotation);
				InputSource src = new InputSource(new BufferedInputStream(fis));
				document = parser.parse(src);
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			NodeList list = document.getElementsByTagName("Annotation");
			if (list.getLength() > 0) {
				Node nn = dom.importNode(list.item(0), true);
				if (nn != null)
					dom.getDocumentElement().appendChild(nn);
			}
		}
		// Each call overwrites the same graph.xml.
		File afile = new File(tempDir, "graph.xml");
		tempFiles.add(afile);
		afile.deleteOnExit();
		try {
			FileOutputStream fos = new FileOutputStream(afile);
			if (fos != null) {
				OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8");
				TransformerFactory tFactory = TransformerFactory.newInstance();
				Transformer transformer = tFactory.newTransformer();

				DOMSource source = new DOMSource(dom);
				StreamResult result = new StreamResult(writer);

				transformer.transform(source, result);
				writer.close();
				fos.close();
			}
		} catch (TransformerConfigurationException tce) {
			// Report the wrapped cause when there is one, since it names the real error.
			Throwable x = tce;
			if (tce.getException() != null)
				x = tce.getException();

			x.printStackTrace();

		} catch (TransformerException te) {
			Throwable x = te;
			if (te.getException() != null)
				x = te.getException();
			x.printStackTrace();

		} catch (FileNotFoundException fne) {
		} catch (IOException fne) {
		}

		// Set even if writing failed, so graphFile can name a stale or missing file.
		graphFile = afile.getAbsolutePath();
		curFileList.add(graphFile);
		if (annotation != null) {
			// The annotation now lives inside graph.xml, so it no longer counts as a separate
			// current file.
			curFileList.remove(annotation);
		}
		return true;
	}

	@SuppressWarnings("resource")
	private void _extractDataFile() {
		if (inZipFile != null && dataFile != null) {
			try {

				File file = new File(inZipFile);
				byte[] buf = new byte[1024];
				ZipEntry zipentry;
				FileInputStream fis = new FileInputStream(file);
				ZipInputStream zis = new ZipInputStream(fis);
				zipentry = zis.getNextEntry();
				while (zipentry != null) {
					String fileName = zipentry.getName();
					if (!fileName.equals(dataFile)) {
						zipentry = zis.getNextEntry();
						continue;
					}
					// Keeps only the text after the last File.separator, e.g. "d/x.csv" becomes
					// "x.csv" when the separator is '/'. A name whose separator is first or last
					// is kept whole.
					int i = fileName.lastIndexOf(File.separator);
					if (i > 0 && i < fileName.length() - 1)
						fileName = fileName.substring(i + 1);

					File afile = new File(fileName);
					afile.deleteOnExit();
					FileOutputStream fos = new FileOutputStream(afile);
					int len;
					while ((len = zis.read(buf)) > 0) {
						fos.write(buf, 0, len);
					}
					fos.close();
					break;

				}
				zis.close();
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}


	/**
	 * A null file passes. Otherwise the file must be writable and be either a png or an sge that
	 * isSASFile rejects; other extensions fail.
	 */
	private boolean canWrite(File file) {
		if (file == null)
			return true;
		if (!file.canWrite())
			return false;
		if (GraphFileFilter.getExtension(file).equals("sge"))
			return !isSASFile(file);
		else if (GraphFileFilter.getExtension(file).equals("png"))
			return true;
		return false;
	}

	/**
	 * Non-sge files count as SAS files. An sge modified before cutOffTime never does. Otherwise
	 * the first entry starting with PACKAGEMETADATA (true) or named .MARKED (false) decides,
	 * ignoring case. With neither entry the answer is true, and a read error gives false.
	 */
	private boolean isSASFile(File file) {
		if (GraphFileFilter.getExtension(file).equals("sge")) {
			if (file.lastModified() < cutOffTime) {
				return false;
			} else {
				ZipEntry zipentry;
				// look for the archive entries that tell where the file came from
				try {
					FileInputStream fis = new FileInputStream(file);
					ZipInputStream zis = new ZipInputStream(fis);
					zipentry = zis.getNextEntry();
					while (zipentry != null) {
						String fileName = zipentry.getName();
						if (fileName.toUpperCase().startsWith(
								"PACKAGEMETADATA")) {
							zis.close();
							fis.close();
							return true;
						} else if (fileName.toUpperCase().equals(
								".MARKED")) {
							zis.close();
							fis.close();
							return false;
						}
						zipentry = zis.getNextEntry();
					}
					zis.close();
					fis.close();
					return true;
				} catch (IOException e) {
					return false;
				}
			}
		} else
			return true;
	}

	/**
	 * Sizes the panels for the current zoom. A 600 x 400 graph becomes 300 x 200 at 50% and 1200 x
	 * 800 at 200%, and scale 2 keeps it as is.
	 */
	void updateSize() {
		Dimension newSize = graph.getSize();
		if (scale == 0) {
			dirty = true;
			// Visible scroll bar extents are added back so the fitted size uses the space the bars
			// would free.
			newSize = scrollPane.getViewport().getSize();
			if (scrollPane.getHorizontalScrollBar().isVisible())
				newSize.height += scrollPane.getHorizontalScrollBar()
						.getHeight();
			if (scrollPane.getVerticalScrollBar().isVisible())
				newSize.width += scrollPane.getVerticalScrollBar().getWidth();
		} else if (scale == 1)
			newSize = new Dimension((int) (newSize.width * 0.5),
					(int) (newSize.height * 0.5));
		else if (scale == 3)
			newSize = new Dimension(newSize.width * 2, newSize.height * 2);
		if (graphPanel != null) {
			graphPanel.setSize(newSize);
			glassPane.setSize(newSize);
			// Keeps the glass pane above the graph panel after resizing.
			layeredPane.moveToFront(glassPane);
		}
		layeredPane.setPreferredSize(newSize);
		// Invalidate first so validate relays out against the new preferred size.
		scrollPane.invalidate();
		scrollPane.validate();
	}

	/**
	 * Return the current instance of SGEditor.
	 * 
	 * @return A reference to the SGEditor class.
	 */
	SGEditor getEditor() {
		return this;
	}

	/**
	 * Builds the standard tool bar and gives all ten buttons one shared size.
	 */
	public SGToolBar createToolbar() {
		SGToolBar toolBar = new SGToolBar();
		toolBar.setName(com.ralnoro.swing.visuals.util.Util
				.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.","standard.txt")));
		JButton[] buttons = new JButton[10];

		// File Open button
		buttons[0] = new JButton();
		buttons[0].setIcon(new ImageIcon(Util.getImage(SGEditor.class,
				"open.gif")));
		buttons[0].setToolTipText(RB.getStringResource("SGEditor.","topen.txt"));
		buttons[0].setActionCommand("open");
		buttons[0].addActionListener(fileListener);
		buttons[0].setBorder(WIDGET_BORDER);
		toolBar.add(buttons[0]);

		// File Save button
		buttons[1] = new JButton();
		buttons[1].setIcon(new ImageIcon(Util.getImage(SGEditor.class,
				"save.gif")));
		buttons[1].setToolTipText(RB.getStringResource("SGEditor.","tsave.txt"));
		buttons[1].setActionCommand("save");
		buttons[1].addActionListener(fileListener);
		buttons[1].setBorder(WIDGET_BORDER);
		toolBar.add(buttons[1]);
		toolBar.addSeparator();

		buttons[2] = new JButton();
		buttons[2]
				.setIcon(new ImageIcon(Util.getImage(SGEditor.class, "print.gif")));
		buttons[2].setToolTipText(RB.getStringResource("SGEditor.","tprint.txt"));
		buttons[2].setActionCommand("print");
		buttons[2].addActionListener(fileListener);
		buttons[2].setBorder(WIDGET_BORDER);
		toolBar.add(buttons[2]);

		buttons[3] = new JButton();
		buttons[3].setIcon(new ImageIcon(Util.getImage(SGEditor.class, "pp.gif")));

		buttons[3]
				.setToolTipText(RB.getStringResource("SGEditor.","tprintpreview.txt"));
		buttons[3].setActionCommand("print:preview");
		buttons[3].addActionListener(fileListener);
		buttons[3].setBorder(WIDGET_BORDER);
		toolBar.add(buttons[3]);
		toolBar.addSeparator();

		// Copy, cut, and paste
		cut = new JButton();
		cut
				.setIcon(new ImageIcon(Util.getImage(SGEditor.class, "cut.gif")));
		cut.setDisabledIcon(new ImageIcon(Util.getImage(SGEditor.class,
				"d_cut.gif")));
		cut.setToolTipText(RB.getStringResource("SGEditor.","tcut.txt"));
		cut.setActionCommand("cut");
		cut.setEnabled(false);
		cut.addActionListener(this);
		cut.setBorder(WIDGET_BORDER);
		buttons[4] = cut;
		toolBar.add(cut);

		copy = new JButton();
		copy.setIcon(new ImageIcon(Util
				.getImage(SGEditor.class, "copy.gif")));
		copy.setDisabledIcon(new ImageIcon(Util.getImage(SGEditor.class,
				"d_copy.gif")));
		copy.setToolTipText(RB.getStringResource("SGEditor.","tcopy.txt"));
		copy.setActionCommand("copy");
		copy.addActionListener(this);
		copy.setEnabled(false);
		copy.setBorder(WIDGET_BORDER);
		buttons[5] = copy;
		toolBar.add(copy);

		paste = new JButton();
		paste.setIcon(new ImageIcon(Util.getImage(SGEditor.class,
				"paste.gif")));
		paste.setDisabledIcon(new ImageIcon(Util.getImage(SGEditor.class,
				"d_paste.gif")));
		paste.setToolTipText(RB.getStringResource("SGEditor.","tpaste.txt"));
		paste.setActionCommand("paste");
		paste.addActionListener(this);
		paste.setEnabled(false);
		paste.setBorder(WIDGET_BORDER);
		buttons[6] = paste;
		toolBar.add(paste);
		toolBar.addSeparator();

		// Undo and redo
		undoButton = new JButton();
		undoButton.setIcon(new ImageIcon(Util
				.getImage(SGEditor.class, "undo.gif")));
		undoButton.setToolTipText(RB.getStringResource("SGEditor.", "tundo.txt"));
		undoButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				undo();
			}
		});
		// Undo and redo start disabled.
		undoButton.setEnabled(false);
		undoButton.setBorder(WIDGET_BORDER);
		buttons[7] = undoButton;
		toolBar.add(undoButton);

		redoButton = new JButton();
		redoButton.setIcon(new ImageIcon(Util
				.getImage(SGEditor.class, "redo.gif")));
		redoButton.setToolTipText(RB.getStringResource("SGEditor.","tredo.txt"));
		redoButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				redo();
			}
		});
		redoButton.setEnabled(false);
		redoButton.setBorder(WIDGET_BORDER);
		buttons[8] = redoButton;
		toolBar.add(redoButton);
		toolBar.addSeparator();

		zoom = new JComboBox(viewType);
		zoom.addActionListener(this);
		zoom.setToolTipText(RB.getStringResource("SGEditor.", "tview.txt"));
		// This fires an action event to this listener before the action command is set, so that
		// event carries the combo box default command rather than "graphView".
		zoom.setSelectedIndex(scale);
		zoom.setActionCommand("graphView");
		Dimension ps = zoom.getPreferredSize();
		ps = new Dimension(ps.width + 4, ps.height);
		zoom.setPreferredSize(ps);
		zoom.setName("view");
		toolBar.add(zoom);
		toolBar.addSeparator();

		// Help
		buttons[9] = new JButton();
		buttons[9].setIcon(new ImageIcon(Util
				.getImage(SGEditor.class, "help.gif")));
		buttons[9].setToolTipText(RB.getStringResource("SGEditor.", "thelp.txt"));
		toolBar.add(buttons[9]);
		buttons[9].setBorder(WIDGET_BORDER);

		// If help is unavailable, the help button simply has no help attached.
		try {
			SASHelp sashelp = SASHelpFactory.getSASHelp();
			sashelp.enableHelpOnClick(buttons[9], "grstatedit", "about");
		} catch (Exception helpException) {
		}
		// Read before any override: the open button's width plus 2 and the zoom box height give
		// every button the same size so the row lines up.
		Dimension bps = (buttons[0]).getPreferredSize();
		bps.height = ps.height;
		bps.width += 2;
		for (int i = 0; i < buttons.length; i++) {
			(buttons[i]).setPreferredSize(bps);
		}
		toolBar.setAlignmentX(0.0F);
		toolBar.setAlignmentY(0.0F);
		return toolBar;
	}

	private boolean drawBorder = false;

	SGEditableElement editingText;

	JComponent textEditor;

	ScaledPanel scaledTextEditor;

}
