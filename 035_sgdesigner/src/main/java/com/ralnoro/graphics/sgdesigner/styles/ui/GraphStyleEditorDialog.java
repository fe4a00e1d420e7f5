/*
 * Shows a modal Swing dialog in which the user picks a style from a StyleCollection, edits it in a
 * GraphStyleEditor and writes it to a file. The constructors all call init, which builds the
 * toolbar (label, style combo, open button), the editor and the button row, then loads the
 * collection's current style into the editor. Picking a style in the combo reloads the editor,
 * enables or disables Save from the style's read-only flag and resets the title; any property
 * change from the editor adds " *" to the title. Save writes to the style's File source or prompts
 * for one, while Save As writes under a new name and adds the style to the collection. Selection
 * changes, Save, Save As and Cancel each notify registered ActionListeners with one of the CANCEL
 * to SELECTED_STYLE ids.
 */
package com.ralnoro.graphics.sgdesigner.styles.ui;

import com.ralnoro.graphics.sgdesigner.styles.Utils;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.WorkspaceConnector;
import com.ralnoro.iom.WorkspaceFactory;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicToolBarUI;

public class GraphStyleEditorDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private StyleCollection styles = null;
	/**
	 * Face name passed to FontManager.getFont, at plain 12 point, for the toolbar label and the
	 * three buttons.
	 */
	private String dialogFontFace = Messages.getString("DialogFont.fnt");; //$NON-NLS-1$
	private JToolBar toolbarPanel = null;
	private JPanel buttonPanel = null;
	private GraphStyleEditor styleEditor = null;
	private StyleSelectorCombo styleSelector = null;
	private JButton openButton = null;
	private JButton cancelButton = null;
	private JButton saveButton = null;
	private JButton saveAsButton = null;
	private Action saveAction = null;
	private Action saveAsAction = null;
	private Action cancelAction = null;
	private JFileChooser fileChooser = null;
	private FileFilter styleFileFilter = null;
	/**
	 * Read when the open button is first built; setAllowOpenStyle also updates a button that
	 * already exists.
	 */
	private boolean allowOpenStyle = false;
	/**
	 * Decides which chooser showSaveDialog uses: a JFileChooser when true, the single-directory
	 * chooser when false.
	 */
	private boolean allowFileSystemNavigation = false;
	/**
	 * Set to the user's home in init; the single-directory chooser reads it only when it is first
	 * created.
	 */
	private File homeDirectory = null;
	private SingleDirectoryStyleChooser singleDirFileChooser = null;

	/**
	 * @uml.property  name="actionListeners"
	 * @uml.associationEnd  elementType="java.awt.event.ActionListener" multiplicity="(0 -1)"
	 */
	private Vector actionListeners = null;

	/**
	 * These values become the id of the ActionEvent that listeners receive.
	 */
	public static final int CANCEL = 0;
	public static final int SAVE = 1;
	public static final int SAVE_AS = 2;
	public static final int SELECTED_STYLE = 3;

	private boolean currentOnly = false; //Only displays the currently loaded style

	private boolean applyMode = false; //Text for the SAVE and SAVE_AS buttons set to "Apply"


	/**
	 *  This is the default constructor
	 */
	public GraphStyleEditorDialog() {
		super();
		// With no owner and an empty StyleCollection, the combo starts with no styles.
		init(new StyleCollection(), false, false);
	}

	public GraphStyleEditorDialog(StyleCollection styles, Frame owner) {
		super(owner);
		init(styles, false, false);
	}

	/**
	 * @param currentOnly whether the drop down should only display the current/run-time style, or all available styles
	 * @param useApplyText whether the save buttons should use the "Apply" texts
	 */
	public GraphStyleEditorDialog(StyleCollection styles, Frame owner, boolean currentOnly, boolean useApplyText) {
		super(owner);
		init(styles, currentOnly, useApplyText);
	}

	public GraphStyleEditorDialog(StyleCollection styles, Dialog owner) {
		super(owner);
		init(styles, false, false);
	}

	/**
	 * The order matters: the contents are assembled before the current style is loaded, because
	 * building the toolbar is what creates the style combo that is read further down.
	 */
	private void init(StyleCollection styles, boolean currentOnly, boolean applyMode) {
		this.currentOnly = currentOnly;
		this.applyMode = applyMode;
		this.styles = styles;
		// Default directory for the single-directory chooser; setHomeDirectory can replace it
		// before that chooser is first used.
		this.homeDirectory = new File(System.getProperty("user.home"));	 //$NON-NLS-1$
		this.setLayout(new BorderLayout());

		JPanel contents = new JPanel();
		// A 17-pixel empty border surrounds the toolbar, editor and buttons.
		contents.setBorder(BorderFactory.createEmptyBorder(17, 17, 17, 17));
		contents.setLayout(new BorderLayout());
		this.add(contents, BorderLayout.CENTER);
		contents.add(getToolbarPanel(), BorderLayout.NORTH);
		contents.add(getStyleEditor(), BorderLayout.CENTER);
		contents.add(getButtonPanel(), BorderLayout.SOUTH);

		//Set the dialog to a nice size
		pack();

		//Center the dialog on the screen
		setLocationRelativeTo(null);

		//Dialog should be modal
		setModal(true);

		//Initialize the the style editor with the current style
		getStyleEditor().setStyle(styles.getCurrentStyle());

		//Enable or disable the save button based on the state of the current style
		getSaveButton().setEnabled(styles.getCurrentStyle() != null && !styles.getCurrentStyle().isReadOnly());

		// Reads the styleSelector field directly; it is non-null only because getToolbarPanel ran
		// while the contents were assembled above.
		Style style = (Style) styleSelector.getSelectedItem();

		//Set the dialog's title
		setTitle(Messages.getString("DialogTitle.txt") + " - " + Utils.getStyleDisplayName(style));		 //$NON-NLS-1$
	}

	private JToolBar getToolbarPanel() {
		if (toolbarPanel == null) {
			toolbarPanel = new JToolBar();
			toolbarPanel.setFloatable(false);

			//Use the basic toolbar look
			BasicToolBarUI ui = new BasicToolBarUI();
			// Replaces the look and feel's toolbar UI with the basic one.
			toolbarPanel.setUI(ui);

			//Add a label
			JLabel label = new JLabel(Messages.getString("Style.txt")); //$NON-NLS-1$
			label.putClientProperty(new StringBuffer("AATextPropertyKey"), Boolean.TRUE); //$NON-NLS-1$
			// Leaves a 7-pixel gap between the label and the combo.
			label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 7));
			label.setFont(FontManager.getFont(dialogFontFace, Font.PLAIN, 12));
			toolbarPanel.add(label);

			toolbarPanel.setRollover(true);
			toolbarPanel.add(getStyleSelector());
			// A 7 by 7 spacer separates the combo from the open button.
			toolbarPanel.add(Box.createRigidArea(new Dimension(7, 7)));
			toolbarPanel.add(getOpenButton());
		}
		return toolbarPanel;
	}

	private JButton getOpenButton() {
		if (openButton == null) {
			openButton = new JButton();
			openButton.setIcon(new ImageIcon(getClass().getResource("/com/ralnoro/graphics/styles/ui/FolderOpen.gif")));
			openButton.setContentAreaFilled(false);
			openButton.setRolloverEnabled(true);
			openButton.setFocusPainted(false);
			// When init builds this button allowOpenStyle still holds its default false, so the
			// button starts hidden until setAllowOpenStyle(true) is called.
			openButton.setVisible(allowOpenStyle);
		}
		return openButton;
	}

	private StyleSelectorCombo getStyleSelector() {
		if (styleSelector == null) {
			styleSelector = new StyleSelectorCombo(styles, currentOnly);
			styleSelector.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent ie) {
					Style style = (Style) styleSelector.getSelectedItem();
					// Only Save depends on the read-only flag; Save As stays enabled, so a
					// read-only style can still be written under a new name.
					getSaveButton().setEnabled(!style.isReadOnly());
					getStyleEditor().setStyle(style);
					setTitle(Messages.getString("DialogTitle.txt") + " - " + Utils.getStyleDisplayName(style)); //$NON-NLS-1$ //$NON-NLS-2$

					fireActionEvent(SELECTED_STYLE, "SelectedStyle"); //$NON-NLS-1$
				}
			});

			// The fixed preferred and maximum size of 192 by 25 stops the toolbar layout from
			// stretching the combo across the row.
			styleSelector.setPreferredSize(new Dimension(192, 25));
			styleSelector.setMaximumSize(new Dimension(192, 25));
		}
		return styleSelector;
	}

	/**
	 * If the selection changes, the combo's item listener updates the editor, the Save button and
	 * the title, and fires SELECTED_STYLE.
	 */
	public void setSelectedStyle(Style style) {
		getStyleSelector().setSelectedItem(style);
	}

	public Style getSelectedStyle() {
		return (Style) getStyleSelector().getSelectedItem();
	}

	/**
	 *  This method initializes styleEditor
	 *
	 * @return  com.ralnoro.graphics.sgdesigner.styles.ui.GraphStyleEditor
	 */
	public GraphStyleEditor getStyleEditor() {
		if (styleEditor == null) {
			styleEditor = new GraphStyleEditor();
			// Any property change from the editor adds " *" to the title to mark unsaved edits; a
			// successful Save sets the title again without it.
			styleEditor.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					Style style = (Style) styleSelector.getSelectedItem();
					setTitle(Messages.getString("DialogTitle.txt") + " - " + Utils.getStyleDisplayName(style) + " *"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			});
		}
		return styleEditor;
	}

	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			// Save, Save As and Cancel are aligned to the right of the bottom row.
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(getSaveButton());
			buttonPanel.add(getSaveAsButton());
			buttonPanel.add(getCancelButton());
		}
		return buttonPanel;
	}

	private JButton getCancelButton() {
		if (cancelButton == null) {
			// A click runs CancelAction, which fires CANCEL and hides the dialog, and then the
			// listener added below, which hides it as well.
			cancelButton = new JButton(getCancelAction());
			cancelButton.putClientProperty(new StringBuffer("AATextPropertyKey"), Boolean.TRUE); //$NON-NLS-1$
			cancelButton.setFont(FontManager.getFont(dialogFontFace, Font.PLAIN, 12));
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			});
		}
		return cancelButton;
	}

	private JButton getSaveButton() {
		if (saveButton == null) {
			saveButton = new JButton(getSaveAction());
			saveButton.putClientProperty(new StringBuffer("AATextPropertyKey"), Boolean.TRUE); //$NON-NLS-1$
			saveButton.setFont(FontManager.getFont(dialogFontFace, Font.PLAIN, 12));
			// Set after the Action is attached, so this text overrides the Action's name on this
			// button.
			if (applyMode) {
				saveButton.setText(Messages.getString("SaveApply.txt"));
			}
		}
		return saveButton;
	}

	private JButton getSaveAsButton() {
		if (saveAsButton == null) {
			saveAsButton = new JButton(getSaveAsAction());
			saveAsButton.putClientProperty(new StringBuffer("AATextPropertyKey"), Boolean.TRUE); //$NON-NLS-1$
			saveAsButton.setFont(FontManager.getFont(dialogFontFace, Font.PLAIN, 12));
			if (applyMode) {
				saveAsButton.setText(Messages.getString("SaveAsColonApply.txt"));
			}
		}
		return saveAsButton;
	}

	/**
	 * Tries the system look and feel and ignores any failure, then with host and port arguments
	 * loads styles through a remote workspace, otherwise uses StyleCollection(true). The dialog is
	 * modal, so setVisible blocks until it is hidden.
	 */
	public static void main(String[] args) {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
		}

		StyleCollection sc = null;
		if (args != null && args.length >= 2) {
			String host = args[0];
			String port = args[1];
			sc = getAllSASStyles(host, port, new File("C:/temp/styletemp/"));		 //$NON-NLS-1$
		}
		if (sc == null) {
			sc = new StyleCollection(true);
		}
		GraphStyleEditorDialog editor = new GraphStyleEditorDialog(sc, new JFrame());
		editor.setVisible(true);
	}

	/**
	 * Connects through WorkspaceFactory with one Properties entry holding host and port, submits
	 * program text read from a classpath resource with the temp directory path filled in, and
	 * prints the flushed log lines. Failures there are printed and the method still scans tempDir,
	 * so it returns a collection, possibly empty, and also picks up any XML files left there
	 * earlier.
	 */
	private static StyleCollection getAllSASStyles(String host, String port, File tempDir) {
		StyleCollection rc = null;
		Properties[] p = new Properties[1];
		p[0] = new Properties();
		p[0].put("host", host); //$NON-NLS-1$
		p[0].put("port", port); //$NON-NLS-1$
		try {
			WorkspaceFactory wFactory = new WorkspaceFactory(p, null, null);
			WorkspaceConnector connector = wFactory.getWorkspaceConnector(0L);
			IWorkspace workspace = connector.getWorkspace();
			if (!tempDir.exists()) {
				tempDir.mkdirs();
			}

			String pgmloc = "/com/ralnoro/graphics/styles/ui/dumpAllStyles.txt";		 //$NON-NLS-1$
			InputStream is = GraphStyleEditorDialog.class.getResourceAsStream(pgmloc);
			StringBuffer pgm = new StringBuffer();

			boolean eof = false;
			// Reads in chunks sized by available() and stops as soon as a read yields no bytes;
			// the bytes are decoded with the platform default charset.
			while (!eof) {
				int size = is.available();
				byte[] data = new byte[size];
				int numRead = is.read(data);
				if (numRead > 0) {
					String str = new String(data, 0, numRead);
					pgm.append(str);
				} else {
					eof = true;
				}
			}

			// Only the first occurrence of the marker is replaced; 12 is its length, so a marker
			// found at index 40 has characters 40 to 51 replaced by the path.
			int index = pgm.indexOf("__TEMPPATH__"); //$NON-NLS-1$
			if (index >= 0) {
				pgm.replace(index, index + 12, tempDir.getAbsolutePath());
			}

			workspace.LanguageService().Submit(pgm.toString());

			CarriageControlSeqHolder ccsh = new CarriageControlSeqHolder();
			LineTypeSeqHolder ltsh = new LineTypeSeqHolder();
			StringSeqHolder ssh = new StringSeqHolder();

			// Integer.MAX_VALUE asks for every pending log line; the three holders receive the
			// results, and only the strings are used.
			workspace.LanguageService().FlushLogLines(Integer.MAX_VALUE, ccsh, ltsh, ssh);
			String[] strs = ssh.value;
			for (int i = 0; i < strs.length; i++) {
				System.out.println(strs[i]);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		rc = new StyleCollection();
		try {
			File[] files = tempDir.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				// Only names ending in ".xml" are parsed; an IOException on any file stops the
				// scan, and styles already added are kept.
				if (files[i].getAbsolutePath().endsWith(".xml")) { //$NON-NLS-1$
					rc.addStyle(Style.getStyle(new FileInputStream(files[i])));
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		return rc;
	}

	public Action getSaveAction() {
		if (saveAction == null) {
			saveAction = new SaveAction();
		}
		return saveAction;
	}

	class SaveAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public SaveAction() {
			putValue(Action.NAME, Messages.getString("Save.txt")); //$NON-NLS-1$
		}

		public void actionPerformed(ActionEvent e) {
			// Outside currentOnly mode the combo index is taken to match the collection index.
			int index = styleSelector.getSelectedIndex();

			//When in currentOnly mode, the selected index will always be 0, so if the
			//user saves, we need to look through all the styles, if more than 1 and
			//find the style that we're editing
			if (currentOnly) {
				// Looks for the position of the current style in the collection; if none equals
				// it, the combo index is kept.
				for (int i = 0; i < styles.getNumberStyles(); i++) {
					if (styles.getCurrentStyle().equals(styles.getStyleAt(i))) {
						index = i;
						break;
					}
				}
			}

			// A File source means the style is written back in place; any other source prompts for
			// a file.
			Object source = styles.getStyleSource(index);
			Style style = getStyleEditor().getStyle();

			style.updateModifiedAttr(true);

			File file = null;
			if (source instanceof File) {
				file = (File) source;
			} else {
				//No file associated with style, we need to ask the user for a file so that we can
				//save the style
				file = showSaveDialog();
			}

			// Choosing no file in the prompt ends the action with nothing written and no event
			// fired.
			if (file == null) {
				return;
			}

			try {
				FileOutputStream xmlfos = new FileOutputStream(file);
				style.toOutputStream(xmlfos);
			} catch (IOException ioe) {
				ioe.printStackTrace();
				return;
			}

			// After the write succeeds, the edited values are copied into the collection's stored
			// style at that index and the title loses its " *" marker.
			style.copyInto(styles.getStyleAt(index));
			setTitle(Messages.getString("DialogTitle.txt") + " - " + Utils.getStyleDisplayName(style)); //$NON-NLS-1$ //$NON-NLS-2$
			
			// SAVE is fired only after a successful write.
			fireActionEvent(SAVE, Messages.getString("Save.txt"));
		}
	}

	public Action getSaveAsAction() {
		if (saveAsAction == null) {
			saveAsAction = new SaveAsAction();
		}
		return saveAsAction;
	}

	class SaveAsAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		public SaveAsAction() {
			putValue(Action.NAME, Messages.getString("SaveAs.txt")); //$NON-NLS-1$
		}

		public void actionPerformed(ActionEvent e) {
			Style style = getStyleEditor().getStyle();

			File file = showSaveDialog();
			if (file == null) {
				return;
			}

			//The style name is the file name without its extension
			int extensionIndex = file.getName().lastIndexOf('.');
			// For example "Blue.sty" gives "Blue", a name with no dot is used whole, and ".sty"
			// gives an empty name because its dot is at index 0.
			String name = extensionIndex >= 0 ? file.getName().substring(0, extensionIndex) : file.getName();
			String oldParent = style.getParent();
			String oldName = style.getSchemeName();
			// The old scheme name becomes the parent, so the new style records which style it came
			// from.
			style.setParent(oldName);
			style.setStyleName(name);
			style.setSchemeName(name);
			style.updateModifiedAttr(false);

			try {
				FileOutputStream xmlfos = new FileOutputStream(file);
				style.toOutputStream(xmlfos);
			} catch (IOException ioe) {
				ioe.printStackTrace();
				// the style keeps its old names when the new file is not written
				style.setParent(oldParent);
				style.setSchemeName(oldName);
				return;
			}

			//Add it to the collection
			styles.addStyle(style, file);

			//Select the new style in the styles drop down list
			getStyleSelector().setSelectedItem(style);
			
			// The selection above fires SELECTED_STYLE through the combo listener first when it
			// changes the selection, so listeners see that event before SAVE_AS.
			fireActionEvent(SAVE_AS, Messages.getString("SaveAs.txt"));
		}
	}

	public Action getCancelAction() {
		if (cancelAction == null) {
			cancelAction = new CancelAction();
		}
		return cancelAction;
	}

	class CancelAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public CancelAction() {
			putValue(Action.NAME, Messages.getString("Cancel.txt")); //$NON-NLS-1$
		}

		public void actionPerformed(ActionEvent e) {
			// Listeners are notified before the dialog is hidden, so they run while it is still
			// visible.
			fireActionEvent(CANCEL, Messages.getString("Cancel.txt"));
			setVisible(false);
		}
	}

	class StyleFileFilter extends FileFilter {
		@Override
		public boolean accept(File pathname) {
			// The match is case-sensitive, so "Blue.STY" is rejected.
			if (pathname.getAbsolutePath().endsWith(".sty")) { //$NON-NLS-1$
				return true;
			}
			return false;
		}

		@Override
		public String getDescription() {
			return Messages.getString("FileFilter.Description.txt");
		}
	}

	public boolean isAllowFileSystemNavigation() {
		return allowFileSystemNavigation;
	}

	public void setAllowFileSystemNavigation(boolean allowFileSystemNavigation) {
		this.allowFileSystemNavigation = allowFileSystemNavigation;
		// Clearing the chooser makes the next showSaveDialog build a new one; the single-directory
		// chooser is kept.
		fileChooser = null;
	}

	/**
	 * Returns the chosen file, or null when the user does not approve. Each chooser is built on
	 * first use and then reused.
	 */
	public File showSaveDialog() {
		File rc = null;

		if (allowFileSystemNavigation) {
			if (fileChooser == null) {
				fileChooser = new JFileChooser();

				//Disable the ability for the user to filter by all files
				fileChooser.setAcceptAllFileFilterUsed(false);

				fileChooser.setFileFilter(getStyleFileFilter());
			}

			int result = fileChooser.showSaveDialog(getContentPane());
			if (result == JFileChooser.APPROVE_OPTION) {
				rc = fileChooser.getSelectedFile();
			}
		} else {
			if (singleDirFileChooser == null) {
				singleDirFileChooser = new SingleDirectoryStyleChooser();
				singleDirFileChooser.setDirectory(homeDirectory);
				singleDirFileChooser.setFileFilter(getStyleFileFilter());
			}

			int result = singleDirFileChooser.showSaveDialog(getContentPane());
			// A result of 0 is taken as approval; any other value leaves the result null.
			if (result == 0) {
				rc = singleDirFileChooser.getSelectedXMLFile();
			}
		}

		return rc;
	}

	public FileFilter getStyleFileFilter() {
		if (styleFileFilter == null) {
			styleFileFilter = new StyleFileFilter();
		}
		return styleFileFilter;
	}

	public File getHomeDirectory() {
		return homeDirectory;
	}

	public void setHomeDirectory(File homeDirectory) {
		this.homeDirectory = homeDirectory;
		// A null directory is stored without any directory being created.
		if (homeDirectory != null && !homeDirectory.exists()) {
			homeDirectory.mkdirs();
		}
	}

	public boolean isAllowOpenStyle() {
		return allowOpenStyle;
	}

	public void setAllowOpenStyle(boolean allowOpenStyle) {
		this.allowOpenStyle = allowOpenStyle;
		// getOpenButton builds the button if needed, so this works before or after init has run.
		getOpenButton().setVisible(allowOpenStyle);
	}

	public void addActionListener(ActionListener al) {
		// Null is ignored; duplicates are kept, so a listener added twice is called twice per
		// event.
		if (al == null) {
			return;
		}

		if (actionListeners == null) {
			actionListeners = new Vector();
		}

		actionListeners.addElement(al);
	}

	public void removeActionListener(ActionListener al) {
		if (actionListeners == null || al == null) {
			return;
		}

		// removeElement drops only the first occurrence.
		if (actionListeners.contains(al)) {
			actionListeners.removeElement(al);
		}
	}

	private void fireActionEvent(int eventId, String command) {
		if (actionListeners == null || actionListeners.isEmpty()) {
			return;
		}

		// The dialog is the event source; listeners are called in the order they were added.
		ActionEvent ae = new ActionEvent(this, eventId, command);

		for (int i = 0; i < actionListeners.size(); i++) {
			((ActionListener) actionListeners.elementAt(i)).actionPerformed(ae);
		}
	}
}
