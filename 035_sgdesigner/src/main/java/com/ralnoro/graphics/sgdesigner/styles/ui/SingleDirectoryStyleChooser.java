package com.ralnoro.graphics.sgdesigner.styles.ui;

import com.ralnoro.graphics.styles.PredefinedStyles;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Similar API to JFileChooser
 */
public class SingleDirectoryStyleChooser extends javax.swing.JComponent {
	
	/**
	 * Only the first DefaultHistogramPreview built here is kept and reused for every list cell.
	 */
	private static final long serialVersionUID = 1L;
	
	public static final int OPEN_DIALOG = 0;
	public static final int SAVE_DIALOG = 1;
	/**
	 * showDialog returns one of these three values. The numbers overlap OPEN_DIALOG/SAVE_DIALOG,
	 * so never compare them against dialogType.
	 */
	public static final int CANCEL_OPTION = 1;
	public static final int APPROVE_OPTION = 0;
	public static final int ERROR_OPTION = -1;


	/** The filename JLabel */
	private JLabel filenameLabel = null;

	private int dialogType = OPEN_DIALOG;
	
	/** The window that is shown when showDialog is used */
	private JDialog dialog = null;
	/**
	 * Stays ERROR_OPTION only if the dialog is hidden by something other than a button or the
	 * window's close control.
	 */
	private int returnValue = ERROR_OPTION;
	
	private File directory = null;

	private javax.swing.JPanel centerPane = null;
	private JPanel southPane = null;
	
	private JList styleList = null;
	private JPanel fileNamePane = null;
	private JPanel buttonPane = null;
	private JTextField nameTextField = null;
	private JButton cancelButton = null;
	private JButton acceptButton = null;
	
	private javax.swing.filechooser.FileFilter filter = null; 
	private File selectedFile = null;
	private com.ralnoro.graphics.sgdesigner.styles.ui.DefaultHistogramPreview renderer = null;
	/**
	 * Cache of parsed styles keyed by their source File, so a file is parsed once however often
	 * its cell repaints. acceptStyle also searches it for name clashes.
	 */
	private StyleCollection loadedStyles = new StyleCollection();
	private JPanel rendererWrapper = null;
	
	private final static String ALPHABET_UNDERSCORE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_";
	private final static String ALPHANUMERIC_UNDERSCORE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_0123456789";
	
	
	
	/**
	 * Construct a SingleDirectoryStyleChooser with no directory
	 */
	public SingleDirectoryStyleChooser() {		
		init();
	}
	
	/**
	 * Construct a SingleDirectoryStyleChooser
	 * @param directory the directory to scan
	 */
	public SingleDirectoryStyleChooser(File directory) {
		this.directory = directory;
		init();
	}
	
	
	/**
	 * Set the FileFilter
	 * @param filter the FileFilter to use
	 */
	public void setFileFilter(javax.swing.filechooser.FileFilter filter)  {		
		this.filter = filter;
		rescanCurrentDirectory();
	}
	
	
	/**
	 * Configure this component
	 *
	 */
	private void init()  {
			
		// Must be set before rescanCurrentDirectory, whose file filter calls filter.accept.
		this.filter = new AcceptAllFileFilter(); // accepts everything

		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(5,10,5,10));
		
		add(getCenterPane(), BorderLayout.CENTER); 
		
		add(getSouthPane(), BorderLayout.SOUTH); 
		// Does nothing unless the constructor set directory before calling init.
		rescanCurrentDirectory();
	}
	
	
	
	
	private javax.swing.JPanel getCenterPane()  {
		if (centerPane == null) {
			centerPane = new javax.swing.JPanel(new BorderLayout());
			JScrollPane scroll = new JScrollPane(getFileList());
			scroll.setPreferredSize(new Dimension(425, 175));
			centerPane.add(scroll, BorderLayout.CENTER);
		}
		return centerPane;
	}
	
	
	/**
	 * Get the JList
	 * @return the JList
	 */
	private JList getFileList()  {
		if (styleList == null) {
			styleList = new JList();
			styleList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			// VERTICAL_WRAP with a visible row count of -1 fills as many rows as the height
			// allows, then wraps into further columns.
			styleList.setLayoutOrientation(javax.swing.JList.VERTICAL_WRAP);
			styleList.setVisibleRowCount(-1);
			styleList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
				public void valueChanged(javax.swing.event.ListSelectionEvent e)  {
					// The cast holds because list data only ever comes from directory.listFiles in
					// rescanCurrentDirectory.
					selectedFile = (File)styleList.getSelectedValue();					
					if (selectedFile != null) {
						// Drops the last extension, e.g. "bold.sty" shows as "bold". Clearing the
						// selection leaves the text as it was.
						int dot = selectedFile.getName().lastIndexOf('.');
						getNameTextField().setText(
								dot < 0 ? selectedFile.getName() : selectedFile.getName().substring(0,dot) );
					}
					getAcceptButton().setEnabled(getNameTextField().getText().trim().length()>0);
				}
			});
			
			styleList.setCellRenderer(new javax.swing.ListCellRenderer() {
				
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
						boolean cellHasFocus) {
					// One renderer and wrapper are built once and returned for every cell, each
					// time restyled for the cell's value.
					if (renderer == null) {
						renderer = new DefaultHistogramPreview();
						renderer.setUseStyleNameAsTitle(true);
						renderer.setPreferredSize(new Dimension(200, 100));
						rendererWrapper = new javax.swing.JPanel(new BorderLayout());
						rendererWrapper.setOpaque(true);
						rendererWrapper.setBackground(Color.white);
						javax.swing.border.Border outsideBorder = BorderFactory.createEmptyBorder(3,3,3,3);
						javax.swing.border.Border insideBorder = BorderFactory.createLineBorder(Color.black);
						rendererWrapper.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
						rendererWrapper.add(renderer, BorderLayout.CENTER);
					}
					
					// Cache lookup first; only an unseen file is parsed.
					Style s = loadedStyles.getStyleForSource(value);
					if (s == null) {
						try {
							s = Style.getStyle(new java.io.FileInputStream((File)value));
							loadedStyles.addStyle(s, value);
						} catch (java.io.FileNotFoundException e) {							
							e.printStackTrace();
							return new JLabel(((File)value).getName());
						}
					}
					
					renderer.setStyle(s);
					return rendererWrapper;
				}
			});
			
		}
		return styleList;
	}
	
	private JPanel getSouthPane() {
		if (southPane == null) {
			southPane = new JPanel(new BorderLayout());
			
			southPane.add(getFileNamePane(), BorderLayout.NORTH);
			southPane.add(getButtonPane(), BorderLayout.SOUTH);
		}
		return southPane;
	}
	/** create the file name box */
	private JPanel getFileNamePane() {
		if (fileNamePane == null) {
			fileNamePane = new JPanel(new BorderLayout());
			fileNamePane.setBorder(BorderFactory.createEmptyBorder(5, 0, 5,0));
			
			filenameLabel = new JLabel(Messages.getString("StylenameColon.txt")); //$NON-NLS-1$
			fileNamePane.add(filenameLabel, BorderLayout.WEST);	
			fileNamePane.add(getNameTextField(), BorderLayout.CENTER);			
			
		}
		return fileNamePane;
	}
	
	/** create the text field for file name */
	private JTextField getNameTextField()  {
		if (nameTextField == null) {
			nameTextField = new JTextField();
			nameTextField.addKeyListener(new KeyAdapter()  {
				/* (non-Javadoc)
				 * @see java.awt.event.KeyAdapter#keyReleased(java.awt.event.KeyEvent)
				 */
				@Override
				public void keyReleased(KeyEvent e)  {
					// Typing detaches the name from the list selection, so getSelected*File builds
					// the file from the text.
					selectedFile = null;
					boolean b = nameTextField.getText().trim().length()>0;
					getAcceptButton().setEnabled(b);
				}
			});
		}
		
		// Runs on every call, not only when the field is created.
		nameTextField.requestFocus();	
		return nameTextField;
	}
	
	private JPanel getButtonPane()  {
		if (buttonPane == null) {
			buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPane.add(getAcceptButton());
			buttonPane.add(getCancelButton());
		}
		return buttonPane;
	}
	
	private JButton getCancelButton()  {		
		if (cancelButton == null) {
			 cancelButton = new JButton(Messages.getString("Cancel.txt")); //$NON-NLS-1$
			 
			 cancelButton.addActionListener(new java.awt.event.ActionListener()  {
				 public void actionPerformed(ActionEvent e)  {
					 // Hiding the modal dialog makes setVisible(true) in showDialog return this
					 // value.
					 returnValue = CANCEL_OPTION;
					 if (dialog != null) {
						 dialog.setVisible(false);					 
					 }
				 }
			 });
		}
		return cancelButton;
	}
	
	private JButton getAcceptButton()  {
		
		if (acceptButton == null) {
			acceptButton = new JButton();
			// Stays disabled until the name field holds non-blank text.
			acceptButton.setEnabled(false);
			
			// Label reflects the type at creation; createDialog relabels it on each show because
			// the type may have changed.
			if (dialogType == OPEN_DIALOG) {
				acceptButton.setText(Messages.getString("Open.txt")); //$NON-NLS-1$
			} else if (dialogType == SAVE_DIALOG) {
				acceptButton.setText(Messages.getString("Save.txt")); //$NON-NLS-1$
			}
			acceptButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)  {
					// Set before validation. If the name is rejected the dialog stays open, and a
					// later Cancel or close overwrites this value.
					returnValue = APPROVE_OPTION;
					// Predefined names are refused in both open and save modes. The comparison
					// uses trimmed text.
					if (!PredefinedStyles.isPredefinedStyle(nameTextField.getText().trim()) ) {	// if not a Predefined style name				
						if(dialogType == SAVE_DIALOG) {
							// The untrimmed text is passed on, so surrounding spaces fail
							// validateStyleName.
							boolean rc = acceptStyle(nameTextField.getText());
							if(rc == false){
								nameTextField.setText(""); //$NON-NLS-1$
								nameTextField.requestFocus();
								acceptButton.setEnabled(false);								
							}else if(dialog != null) {
								dialog.setVisible(false);							
							}
						} else if(dialog != null) {
							dialog.setVisible(false);							
						}
					} else {
						javax.swing.JOptionPane.showMessageDialog(acceptButton, Messages.getString("predefinedStyleName.txt")); //$NON-NLS-1$
						nameTextField.setText(""); //$NON-NLS-1$
						nameTextField.requestFocus();
						acceptButton.setEnabled(false);
					}
				}
			});
		}
		return acceptButton;
	}
	
	
	/**
	 * Display the Open version of the Dialog
	 * @param parent the parent component
	 * @return the approve or cancel option
	 * @throws java.awt.HeadlessException If GraphicsEnvironment.isHeadless() returns true
	 */
	public int showOpenDialog(Component parent) throws java.awt.HeadlessException {		
		setDialogType(OPEN_DIALOG);
		return showDialog(parent);
	}
	
	/**
	 * Display the Save version of the Dialog
	 * @param parent the parent component
	 * @return the approve or cancel option
	 * @throws java.awt.HeadlessException If GraphicsEnvironment.isHeadless() returns true
	 */
	public int showSaveDialog(Component parent) throws java.awt.HeadlessException  {
		setDialogType(SAVE_DIALOG);
		return showDialog(parent);
	}
	
	/**
	 * Set the dialogType
	 * @param dialogType either OPEN_DIALOG or SAVE_DIALOG
	 */
	public void setDialogType(int dialogType)  {
		// The early return comes before the range check, so re-setting the current type never
		// throws.
		if (this.dialogType == dialogType) {
			return;
		}
		if (dialogType != OPEN_DIALOG && dialogType != SAVE_DIALOG) {
			throw new IllegalArgumentException("Incorrect Dialog Type: " + dialogType); //$NON-NLS-1$
		}
		this.dialogType = dialogType;
	}
	
	/** Get the title for the dialog */
	public String getDialogTitle()  {
		if (dialogType == OPEN_DIALOG) {
			return Messages.getString("OpenStyle.txt"); //$NON-NLS-1$
		} else if (dialogType == SAVE_DIALOG) {
			return Messages.getString("SaveStyle.txt"); //$NON-NLS-1$
		}
		return ""; //$NON-NLS-1$
	}
	
	/**
	 * Show the dialog box. Note that showOpenDialog() and showSaveDialog automatically call this method and are generally easier to call.
	 * 
	 *  @param parent the parent component
	 *	@return the approve or cancel option
	 *	@throws java.awt.HeadlessException If GraphicsEnvironment.isHeadless() returns true
	 */	
	public int showDialog(Component parent) throws java.awt.HeadlessException  {		
		// A new dialog is built per call. This component is moved into its content pane.
		dialog = createDialog(parent);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e)  {
				if (nameTextField != null) {
					nameTextField.setText(""); //$NON-NLS-1$
					nameTextField.requestFocus();
				}
			}
			
			@Override
			public void windowClosing(WindowEvent e)  {
				// Closing through the window decoration counts as cancel.
				returnValue = CANCEL_OPTION;
			}
		});
		// Reset so a result from an earlier showing is never returned.
		returnValue = ERROR_OPTION;
		rescanCurrentDirectory();
		// Modal: blocks until a button handler or the window close hides the dialog.
		dialog.setVisible(true);	
		dialog.dispose();
		// Cleared so button handlers only hide a dialog that is currently showing.
		dialog = null;
		return returnValue;
	}

	
	
	/**
	 * Rescans the current directory
	 *
	 */
	protected void rescanCurrentDirectory()  {
		// A null or missing directory leaves the current list contents untouched.
		if (directory != null && directory.exists()) {
			getFileList().setListData(directory.listFiles(new java.io.FileFilter() {
				public boolean accept(File pathname)  {
					// filter is read at scan time, so setFileFilter takes effect through its own
					// rescan.
					return filter.accept(pathname);
				}
			}));
		}
	}
	
	/**
	 * Returns the specified component's toplevel <code>Frame</code> or
	 * <code>Dialog</code>.
	 * 
	 * @param parentComponent
	 *            the <code>Component</code> to check for a parent
	 * @return the <code>Frame</code> or <code>Dialog</code> that contains
	 *         the given component, or the look and feel default
	 *         <code>Frame</code> if it is not contained in one
	 * @exception HeadlessException
	 *                if GraphicsEnvironment.isHeadless() returns true
	 * @see java.awt.GraphicsEnvironment#isHeadless
	 */
	static Window getWindowForComponent(Component parentComponent)
			throws HeadlessException {
		// No parent at all falls back to JOptionPane's shared root frame.
		if (parentComponent == null)
			return JOptionPane.getRootFrame();
		if (parentComponent instanceof Frame || parentComponent instanceof Dialog)
			return (Window)parentComponent;
		// Walks up the parent chain. A component outside any Frame or Dialog ends at null, giving
		// the root frame.
		return getWindowForComponent(parentComponent.getParent());
	}
	
	/**
	 * Creates and returns a new <code>JDialog</code> wrapping
	 * <code>this</code> centered on the <code>parent</code>
	 * in the <code>parent</code>'s frame.
	 * This method can be overriden to further manipulate the dialog, 
	 * to disable resizing, set the location, etc. Example:
	 * <pre>
	 * class MyFileChooser extends SingleDirectoryStyleChooser {
	 *     protected JDialog createDialog(Component parent) throws HeadlessException {
	 *         JDialog dialog = super.createDialog(parent);
	 *         dialog.setLocation(300, 200);
	 *         dialog.setResizable(false);
	 *         return dialog;
	 *     }
	 * }
	 * </pre>
	 *
	 * @param parent the parent component
	 * @return a new <code>JDialog</code> containing this instance
	 * @exception HeadlessException if GraphicsEnvironment.isHeadless()
	 *		returns true.
	 */
	protected JDialog createDialog(Component parent) throws HeadlessException {
		String title = getDialogTitle();
		Window window = getWindowForComponent(parent);
		JDialog dialog;
		// getWindowForComponent only returns a Frame or Dialog, so the cast in the else branch
		// holds.
		if (window instanceof Frame) {
			dialog = new JDialog((Frame)window, title, true);
		} else {
			dialog = new JDialog((Dialog)window, title, true);
		}
		
		if (dialogType == OPEN_DIALOG) {
			getAcceptButton().setText(Messages.getString("Open.txt")); //$NON-NLS-1$
		} else if (dialogType == SAVE_DIALOG) {
			getAcceptButton().setText(Messages.getString("Save.txt")); //$NON-NLS-1$
		}

		dialog.setComponentOrientation(this.getComponentOrientation());

		Container contentPane = dialog.getContentPane();
		contentPane.setLayout(new BorderLayout());
		// A Swing component has a single parent, so this removes it from any earlier dialog.
		contentPane.add(this, BorderLayout.CENTER);
		

		if (javax.swing.JDialog.isDefaultLookAndFeelDecorated()) {
			boolean supportsWindowDecorations = javax.swing.UIManager.getLookAndFeel().getSupportsWindowDecorations();
			if (supportsWindowDecorations) {
				dialog.getRootPane().setWindowDecorationStyle(javax.swing.JRootPane.FILE_CHOOSER_DIALOG);
			}
		}
		
		// Packed first so setLocationRelativeTo centers using the final size.
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		
		return dialog;
	}
	
	
	/**
	 * Filter that accepts every file
	 *
	 */
	protected class AcceptAllFileFilter extends javax.swing.filechooser.FileFilter  {
			
			public AcceptAllFileFilter() {
			}
			
			/* (non-Javadoc)
			 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
			 */
			@Override
			public boolean accept(File f) {
				return true;
			}
			
			/* (non-Javadoc)
			 * @see javax.swing.filechooser.FileFilter#getDescription()
			 */
			@Override
			public String getDescription() {
				return UIManager.getString("FileChooser.acceptAllFileFilterText");
			}
	}
	
	
	
	
	/** main method for stand alone test */
	public static void main(String[] args)  {
		// Exits the VM once the modal dialog returns.
		SingleDirectoryStyleChooser fileChooser = new SingleDirectoryStyleChooser(new File("C:/temp"));
		fileChooser.showOpenDialog(null);
		System.exit(0);
	}
	
	/**
	 * @return Returns the directory.
	 */
	public File getDirectory()  {
		return directory;
	}
	
	/**
	 * @param directory The directory to set.
	 */
	public void setDirectory(File directory)  {
		this.directory = directory;
		rescanCurrentDirectory();
	}
	
	/**
	 * @return Returns the selected file, or a file named from the text field with the .sty extension.
	 */
	public File getSelectedXMLFile()  {
		// A list selection takes precedence over the typed name.
		if (selectedFile != null) {
			return selectedFile;
		}
		String fileName = getNameTextField().getText();		
		// "MyStyle" becomes <directory>/MyStyle.sty. With a null directory the path is relative to
		// the working directory.
		fileName += ".sty"; //$NON-NLS-1$
		return new File(directory, fileName);
	}
	
	/**
	 * @return Returns the selected file, or a file named from the text field with the .sas extension.
	 */
	public File getSelectedSASFile() {
		if (selectedFile != null) {
			return selectedFile;
		}

		String fileName = getNameTextField().getText();
		fileName += ".sas";  //$NON-NLS-1$

		return new File(directory, fileName);

	}

	/**
	 * False when the name is invalid or the user declines replacing an existing style.
	 */
	private boolean acceptStyle(String styleName) {
		
		boolean rc = true;

		rc = validateStyleName(styleName);
		if (rc) {
			// check if a loaded style already has the name
			Style sty = loadedStyles.getStyle(styleName);
			if (sty != null) {
				int rci = javax.swing.JOptionPane.showConfirmDialog(this, "'" + styleName + "' " + Messages.getString("StyleNameExists.txt"), //$NON-NLS-1$ 
						Messages.getString("ConfirmReplace.txt"), //$NON-NLS-1$
						javax.swing.JOptionPane.YES_NO_OPTION,
						javax.swing.JOptionPane.WARNING_MESSAGE);
				// Any answer other than No, including closing the prompt, keeps rc true.
				if (rci == javax.swing.JOptionPane.NO_OPTION)
					return false;
				
			}
		}
		return rc;

	}
	
	
	/**
	 * The first character must be a letter or underscore, the rest letters, digits or underscores.
	 * "_a1" passes; "1a", "my style" and "" fail. An error dialog is shown on failure.
	 */
	private boolean validateStyleName(String styleName) {
		boolean rc = true;
		
		if (styleName.length() < 1) {
			rc = false;
		}
		
		int i = 0;
		// The rc guard skips charAt(0) for an empty name.
		if (rc && ALPHABET_UNDERSCORE.indexOf(styleName.charAt(i)) == -1) {
			rc = false;
		}
		// Keeps scanning after a bad character, but still shows only one message.
		for (++i;i<styleName.length();i++) {
			if (ALPHANUMERIC_UNDERSCORE.indexOf(styleName.charAt(i)) == -1) {
				rc = false;
			}
		}
		
		if (rc == false) {
			// style name is invalid
			javax.swing.JOptionPane.showMessageDialog(null, Messages.getString("InvalidstyleName.txt"), Messages.getString("StyleNameErrorMSGTITLE.txt"), 	javax.swing.JOptionPane.ERROR_MESSAGE);				//$NON-NLS-1$ //$NON-NLS-2$
		}
		
		return rc;
	}
	
	
}
