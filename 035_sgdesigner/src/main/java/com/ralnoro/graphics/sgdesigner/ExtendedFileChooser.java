/*
 * Provides a save-as chooser and a style-export chooser that add extra controls to JFileChooser,
 * fix up the chosen file's extension and check that the target can be written before approving it.
 * Both approveSelection methods add the active GraphFileFilter's extension when the name has none,
 * or replace the extension when no choosable filter accepts the name, then call checkFileForWrite.
 * The save-as chooser listens to its own filter changes to enable only the controls for that
 * format and to rewrite the typed extension. Extra controls are built in the constructors and
 * placed around the stock content pane in createDialog. Callers read the resolution, target,
 * template or style after the dialog closes.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.sg.ui.UIUtil;
import com.ralnoro.graphics.styles.PredefinedStyles;
import com.ralnoro.text.Message;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

class ExtendedFileChooser {

    /**
     * Returns true only when writing may go ahead: an existing file must be writable and the user
     * must not answer No to the replace prompt, and a missing file must be creatable. Each refusal
     * shows its message in a dialog owned by the chooser and titled dialogTitle.
     */
    static boolean checkFileForWrite(File f, JFileChooser fChooser,
	    String dialogTitle, String replaceMsg, String readOnlyMsg,
	    String writeExcMsg) {

	if (f.exists()) {
	    if (!f.canWrite()) {
		JOptionPane.showMessageDialog(fChooser, readOnlyMsg,
			dialogTitle, JOptionPane.ERROR_MESSAGE);

		return false;
	    }

	    // Only an explicit No stops here; any other result of the confirm dialog falls through to
	    // true.
	    if (JOptionPane.showConfirmDialog(fChooser, replaceMsg, dialogTitle,
		    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION)
		return false;
	} else {
	    // probe that the file can be created, then remove it again
	    try {
		// Opening the stream creates an empty file, or throws an IOException when it cannot be
		// created; the file is deleted at once so the check leaves nothing on disk.
		FileOutputStream stream = new FileOutputStream(f);
		stream.close();
		f.delete();
	    } catch (IOException e) {
		e.printStackTrace();

		JOptionPane.showMessageDialog(fChooser, writeExcMsg,
			dialogTitle, JOptionPane.ERROR_MESSAGE);

		return false;
	    }
	}

	return true;
    }

    /**
     * A class inherited from JFileChooser, which offers a file save dialog with
     * a few more options: resolution in dpi, target of link, and template.
     * Depending on the file format selected, the options corresponding to the
     * file are enabled or disabled.
     */

    static class SaveAsFileChooser extends JFileChooser implements
	    PropertyChangeListener {

	SGDesigner designer;
	/**
	 * Created in the constructor so that propertyChange and the getters can use them before
	 * createDialog places them in the dialog.
	 */
	JComboBox dpi = null;
	JComboBox target = null;
	TemplateTextField templateField = null;

	public SaveAsFileChooser(SGDesigner designer, File file) {
	    super(file);
			
	    this.designer = designer;
			
	    // Kept as strings; getSelectedDPI parses the selected entry back to an int, so every entry
	    // must stay numeric.
	    dpi = new JComboBox(new String[] { Integer.toString(100),
		    Integer.toString(150), Integer.toString(200),
		    Integer.toString(300), Integer.toString(400),
		    Integer.toString(500), Integer.toString(600) });

	    // getSelectedTarget maps by index, so this order must match its switch: 0 blank, 1 self, 2
	    // top, 3 parent, 4 search.
	    target = new JComboBox(new String[] {
		    RB.getStringResource("Blank.txt"),
		    RB.getStringResource("Self.txt"),
		    RB.getStringResource("Top.txt"),
		    RB.getStringResource("Parent.txt"),
		    RB.getStringResource("Search.txt") });
	    
	    templateField = new TemplateTextField(designer);

	    this.addPropertyChangeListener(this);
	}

	/**
	 * Acts only on a filter change to a GraphFileFilter: it disables all three extras, enables the
	 * ones for the filter's type, then swaps the extension in the typed name.
	 */
	public void propertyChange(PropertyChangeEvent e) {
	    String prop = e.getPropertyName();

	    if (prop != JFileChooser.FILE_FILTER_CHANGED_PROPERTY)
		return;

	    FileFilter f = getFileFilter();

	    if (f == null || (!(f instanceof GraphFileFilter)))
		return;

	    GraphFileFilter filter = (GraphFileFilter) f;

	    // Disabling first means a type code not listed in the switch leaves all three controls
	    // off.
	    dpi.setEnabled(false);
	    target.setEnabled(false);
	    templateField.setEnabled(false);
	    
	    // Types 0 and 1 refresh and enable the template field, 3, 6 and 7 the resolution box, and
	    // 8 the link target box.
	    switch (filter.getType()) {
		case 0:
		case 1:
		    templateField.updateTemplateNameField();
		    templateField.setEnabled(true);
		    break;
		case 3:
		case 6:
		case 7:
		    dpi.setEnabled(true);
		    break;
		case 8:
		    target.setEnabled(true);
		    break;
		default:
		    break;
	    }

	    // JFileChooser gives no direct access to its name field, so the first JTextField found
	    // depth-first in the component tree is used as that field.
	    JTextField textField = (JTextField) findChildComponent(this,
		    JTextField.class);
	    String name = "";
	    if (textField != null && textField.getText().length() > 0)
		name = textField.getText();

	    // Everything up to and including the last dot is kept; e.g. "chart.abc" becomes
	    // "chart.xyz" when the new filter's extension is "xyz".
	    if (GraphFileFilter.getExtension(name) != null) {
		// change file extension to match new file filter
		name = name.substring(0, name.lastIndexOf('.') + 1)
			+ filter.getExtension();
		if (textField != null)
		    textField.setText(name);
	    }
	}

	/**
	 * Depth-first search that tests each child before descending into it and returns the first
	 * instance of cls, or null when there is none.
	 */
	private Component findChildComponent(Container container, Class cls) {
	    int n = container.getComponentCount();
	    for (int i = 0; i < n; i++) {
		Component comp = container.getComponent(i);
		if (cls.isInstance(comp))
		    return comp;

		if (comp instanceof Container) {
		    Component c = findChildComponent((Container) comp, cls);

		    if (c != null)
			return c;
		}
	    }
	    return null;
	}

	/**
	 * Example with filter extension "xyz": "report" becomes "report.xyz", and "report.abc" that no
	 * choosable filter accepts becomes "report.xyz" in the same directory, while a name accepted
	 * by any choosable filter is kept as typed.
	 */
	public void approveSelection() {
	    File f = getSelectedFile();
	    String fPath;

	    String ext = GraphFileFilter.getExtension(f);

	    if (ext == null) {
		// The cast requires the active filter to be a GraphFileFilter.
		ext = ((GraphFileFilter) getFileFilter()).getExtension();

		f = new File(f.getPath() + '.' + ext);
	    } else {
		FileFilter filter = getFileFilter();

		if (!filter.accept(f)) {
		    FileFilter[] filters;
		    boolean accept = false;

		    filters = getChoosableFileFilters();
		    // The loop stops at the first filter that accepts the file.
		    for (int i = 0; i < filters.length && !accept; i++)
			accept |= filters[i].accept(f);

		    if (!accept) {
			ext = ((GraphFileFilter) getFileFilter()).getExtension();

			f = new File(f.getParentFile(), GraphFileFilter
				.getFileName(f)
				+ '.' + ext);
		    }
		}
	    }

	    fPath = f.getAbsolutePath();

	    String replaceMsg = Message.format(RB.getStringResource("Filealreadexists.fmt.txt"), fPath);
	    String readOnlyMsg = Message.format(RB.getStringResource("Filereadonly.fmt.txt"), fPath);
	    String writeExcMsg = Message.format(RB.getStringResource("Filewriteerror.fmt.txt"), fPath);

	    if (checkFileForWrite(f, this, RB.getStringResource("SaveAs.txt"),
		    replaceMsg, readOnlyMsg, writeExcMsg)) {
		// The corrected file is stored before super.approveSelection so that callers reading
		// getSelectedFile get the name with its extension.
		setSelectedFile(f);
		super.approveSelection();
	    }
	}

	/**
	 * Placement uses only the parent's size, not its position: a 1000x800 parent gives (260, 240),
	 * and a 400x300 parent is clamped to (100, 100).
	 */
	protected JDialog createDialog(Component parent)
		throws HeadlessException {
	    final JDialog dialog = super.createDialog(parent);

	    if (parent != null) {
		Dimension d = parent.getSize();
		dialog.setLocation(Math.max(100, d.width / 2 - 240), Math.max(
			100, d.height / 2 - 160));
	    } else
		dialog.setLocation(200, 200);

	    JPanel cp = new JPanel();
	    cp.setLayout(new BoxLayout(cp, BoxLayout.Y_AXIS));

	    Container contentPane = dialog.getContentPane();

	    // The stock chooser pane is nested in a new vertical panel so the resolution, target and
	    // template rows can be stacked below it.
	    cp.add(contentPane);

	    // Create the panel.
	    JPanel panel = new JPanel();
	    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
	    JPanel otherPanel = new JPanel();
	    otherPanel.setLayout(new BoxLayout(otherPanel, BoxLayout.X_AXIS));
	    // Add labels and fields to the panels.
	    otherPanel.add(Box.createHorizontalStrut(UIUtil.DLU * 90));

	    JLabel l1 = new JLabel(RB.getStringResource("ResolutioninDPI.txt"));
	    otherPanel.add(l1);
	    otherPanel.add(Box.createRigidArea(new Dimension(3 * UIUtil.DLU, 0)));
	    otherPanel.add(dpi);

	    otherPanel.add(Box.createHorizontalStrut(UIUtil.DLU * 11));

	    JLabel l2 = new JLabel(RB.getStringResource("TargetColon.txt"));
	    otherPanel.add(l2);
	    otherPanel.add(Box.createRigidArea(new Dimension(3*UIUtil.DLU, 0)));
	    otherPanel.setBorder(BorderFactory.createEmptyBorder(11*UIUtil.DLU, 14*UIUtil.DLU,
		    0*UIUtil.DLU, 11*UIUtil.DLU));
	    otherPanel.add(target);
	    otherPanel.add(Box.createHorizontalGlue());
	    
	    panel.add(otherPanel);
	    
	    panel.add(Box.createVerticalStrut( GapSpecs.COMP_GAP ));
	    
	    JPanel tpanel = new JPanel();
	    tpanel.setLayout(new BoxLayout(tpanel, BoxLayout.X_AXIS));
	    tpanel.add(Box.createHorizontalStrut(UIUtil.DLU * 90));
	    tpanel.setBorder(BorderFactory.createEmptyBorder(4*UIUtil.DLU, 14*UIUtil.DLU,
		    11*UIUtil.DLU, 11*UIUtil.DLU));
	    JLabel label = new JLabel(RB.getStringResource("TemplateColon.txt"));
	    tpanel.add(label);
	    tpanel.add(Box.createHorizontalStrut( GapSpecs.COMP_GAP ));
	    tpanel.add(templateField);
	    tpanel.add(Box.createHorizontalStrut(UIUtil.DLU * 75));
	    tpanel.add(Box.createHorizontalGlue());
	    panel.add(tpanel);
	    
	    // give the template label the same size as the resolution label
	    Dimension ps = l1.getPreferredSize();
	    // Giving the template label the resolution label's preferred size lines up the template
	    // field with the resolution box.
	    label.setPreferredSize( ps );
	    
	    cp.add(panel);
	    cp.add(Box.createRigidArea(new Dimension(0, 7*UIUtil.DLU)));

	    dialog.setContentPane(cp);
	    // The size is fixed at the preferred size with the extra rows included, and resizing is
	    // turned off.
	    dialog.setSize(dialog.getPreferredSize());
	    dialog.setResizable(false);

	    // Applied each time the dialog is built, so the chooser opens in designer.currentDirectory
	    // as it is at that moment.
	    this.setCurrentDirectory(designer.currentDirectory);

	    return dialog;
	}

	JComboBox getDPIBox() {
	    return dpi;
	}

	JComboBox getTargetBox() {
	    return target;
	}

	/**
	 * Defaults to 100 without a box; otherwise the selected string is parsed, e.g. "300" gives
	 * 300.
	 */
	int getSelectedDPI() {
	    if (dpi == null)
		return 100;

	    return Integer.parseInt((String) (dpi.getSelectedItem()));
	}

	String getTemplateName() {
	    if (templateField == null)
		return null;
	    
	    return (String) templateField.getValue();
	}

	/**
	 * Turns the combo index into a link target name; no box gives index 0, and any index outside 0
	 * to 4 goes to the default, "_blank".
	 */
	String getSelectedTarget() {
	    int index = (target == null ? 0 : target.getSelectedIndex());
	    String value;

	    switch (index) {
	        case 0:
		default:
		    value = "_blank";
		    break;
	        case 1:
		    value = "_self";
		    break;
	        case 2:
		    value = "_top";
		    break;
	        case 3:
		    value = "_parent";
		    break;
	        case 4:
		    value = "_search";
		    break;
	    }
	    return value;
	}
    }

    static class ExportFileChooser extends JFileChooser {

	SGDesigner designer;
	JComboBox styleBox = null;

	public ExportFileChooser(SGDesigner designer) {
	    this.designer = designer;

	    // The style list comes from the designer; picking a style proposes a file named after it
	    // in the current directory.
	    styleBox = new JComboBox(designer
		    .getMoreStyles(designer.styleCollection, false));
	    styleBox.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    ExportFileChooser.this.setSelectedFile(new File(
			    ExportFileChooser.this.getCurrentDirectory(),
			    ExportFileChooser.this.styleBox.getSelectedItem()
				    .toString()));
		}
	    });

	    // For a predefined style the first entry is selected; for any other style its name is
	    // selected.
	    String s = designer.getCurrentStyleName();
	    if (PredefinedStyles.isPredefinedStyle(s))
		styleBox.setSelectedIndex(0);
	    else
		styleBox.setSelectedItem(s);
	}

	/**
	 * Same placement as the save-as chooser, but here the style row goes above the stock pane.
	 */
	protected JDialog createDialog(Component parent)
		throws HeadlessException {
	    final JDialog dialog = super.createDialog(parent);

	    if (parent != null) {
		Dimension d = parent.getSize();
		dialog.setLocation(Math.max(100, d.width / 2 - 240), Math.max(
			100, d.height / 2 - 160));
	    } else
		dialog.setLocation(200, 200);

	    JPanel cp = new JPanel();
	    cp.setLayout(new BoxLayout(cp, BoxLayout.Y_AXIS));

	    JPanel stylePanel = new JPanel();
	    stylePanel.setLayout(new BoxLayout(stylePanel, BoxLayout.X_AXIS));
	    stylePanel.add(Box.createHorizontalStrut(60*UIUtil.DLU));
	    stylePanel.add(new JLabel(RB.getStringResource("StyleColon.txt")));
	    stylePanel.add(Box.createRigidArea(new Dimension(3*UIUtil.DLU, 0)));
	    stylePanel.setBorder(BorderFactory.createEmptyBorder(11*UIUtil.DLU, 14*UIUtil.DLU,
		    4*UIUtil.DLU, 11*UIUtil.DLU));
	    stylePanel.add(styleBox);
	    stylePanel.add(Box.createHorizontalGlue());

	    cp.add(stylePanel);

	    Container contentPane = dialog.getContentPane();

	    cp.add(contentPane);
	    dialog.setContentPane(cp);
	    dialog.setSize(dialog.getPreferredSize());
	    dialog.setResizable(false);

	    dialog.setTitle(RB.getStringResource("ExportStyleMSGTITLE.txt"));
	    // The filters are reset on every build, so the only filter offered is GraphFileFilter(1),
	    // which the cast in approveSelection relies on.
	    setAcceptAllFileFilterUsed(false);
	    resetChoosableFileFilters();
	    setCurrentDirectory(designer.currentDirectory);
	    setFileSelectionMode(JFileChooser.FILES_ONLY);
	    setMultiSelectionEnabled(false);
	    addChoosableFileFilter(new GraphFileFilter(1));
	    return dialog;
	}

	/**
	 * Without a style box, the designer's current style name is returned.
	 */
	String getSelectedStyle() {
	    if (styleBox != null)
		return styleBox.getSelectedItem().toString();
	    return designer.getCurrentStyleName();
	}

	/**
	 * Same extension fix-up and write check as the save-as chooser. The replacement extension
	 * comes from the filter read before the accept loop, and the messages use the export title.
	 */
	public void approveSelection() {
	    File f = getSelectedFile();
	    String fPath;

	    String ext = GraphFileFilter.getExtension(f);

	    if (ext == null) {
		ext = ((GraphFileFilter) getFileFilter()).getExtension();

		f = new File(f.getPath() + '.' + ext);
	    } else {
		FileFilter filter = getFileFilter();

		if (!filter.accept(f)) {
		    FileFilter[] filters;
		    boolean accept = false;

		    filters = getChoosableFileFilters();
		    for (int i = 0; i < filters.length && !accept; i++)
			accept |= filters[i].accept(f);

		    if (!accept) {
			ext = ((GraphFileFilter) filter).getExtension();

			f = new File(f.getParentFile(), GraphFileFilter
				.getFileName(f)
				+ '.' + ext);
		    }
		}
	    }

	    fPath = f.getAbsolutePath();

	    String replaceMsg = Message.format(
		    RB.getStringResource("Filealreadexists.fmt.txt"), fPath);
	    String readOnlyMsg = Message.format(RB.getStringResource("Filereadonly.fmt.txt"),
		    fPath);
	    String writeExcMsg = Message.format(
		    RB.getStringResource("Filewriteerror.fmt.txt"), fPath);

	    if (checkFileForWrite(f, this, RB
		    .getStringResource("ExportStyleMSGTITLE.txt"), replaceMsg,
		    readOnlyMsg, writeExcMsg)) {
		setSelectedFile(f);
		super.approveSelection();
	    }
	}
    }
}
