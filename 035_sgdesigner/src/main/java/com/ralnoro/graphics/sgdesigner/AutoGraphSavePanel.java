/*
 * Builds a form for choosing how AutoGraph output is saved. It has a file-type combo box, a DPI
 * combo box, and a read-only folder field that is filled from a directory chooser. The constructor
 * stacks three rows vertically and folds each label and widget size into the shared labelSize and
 * widgetSize maxima so the rows line up. Picking a file type enables or disables the DPI box
 * through filterTypes, which maps combo indices back to types. The browse action and
 * setSaveLocation keep saveStr, the text field and, once setOKButton has supplied it, the OK
 * button in step.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.sg.ui.SGCustomizerPanel;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.EnumSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * A panel for AutoGraph save location and file type.
 * File save location can be selected by browsing.
 *
 */
public class AutoGraphSavePanel extends SGCustomizerPanel {
	private JButton folderBrowse;
	private JTextField saveFolderTF;
	private JComboBox fileType;
	private  String saveStr;
	private JButton ok;
	/**
	 * Parallel to the fileType items: entry i is the type whose description is item i, filled in
	 * the EnumSet's iteration order.
	 */
	private GraphFileFilter.Type[] filterTypes;
	
	/**
	 * Created after the file-type listener is registered, so that listener can only use it on
	 * later selection changes.
	 */
	JComboBox dpi = null;
	
    /**
     * Constructs panel.
     */
	public AutoGraphSavePanel(String dir) {
		
		saveStr = dir;
		
		// Set layout manager to BoxLayout
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

        /*
         * Panel with file type.
         */
        JPanel typePanel = new JPanel(); 
        typePanel.setLayout(new BoxLayout(typePanel, BoxLayout.LINE_AXIS));

        JLabel label = new JLabel(RB.getStringResource("FileType.txt"));
		typePanel.add(label);
		Dimension ps = label.getPreferredSize();
		// Keeps the largest label size seen so far, so every label can later be given one common
		// size.
		labelSize.setSize(Math.max(ps.width, labelSize.width),
			Math.max(ps.height, labelSize.height));
		labels.add(label);

		typePanel.add(Box.createRigidArea(
				new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
		// Every Type except DIRECTORY and SAS is offered.
		EnumSet<GraphFileFilter.Type> excludeTypes = EnumSet.of(
			GraphFileFilter.Type.DIRECTORY,
			GraphFileFilter.Type.SAS);
		EnumSet<GraphFileFilter.Type> includeTypes =
			EnumSet.complementOf(excludeTypes);
		filterTypes = new GraphFileFilter.Type[includeTypes.size()];
		fileType = new JComboBox<String>();
		int i = 0, defaultIdx = 0;
		for (GraphFileFilter.Type fType : includeTypes) {
			// PNG becomes the default selection; if PNG were not among the offered types,
			// defaultIdx would stay 0 and the first type would be selected.
			if (fType == GraphFileFilter.Type.PNG)
				defaultIdx = i;
			filterTypes[i++] = fType;
			fileType.addItem(fType.descr);
		}
		// Runs before the listener is added because dpi is still null at this point and the
		// listener dereferences it.
		fileType.setSelectedIndex(defaultIdx);
		fileType.setActionCommand("type");
		fileType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getActionCommand().equals("type")) {
					int selIdx = fileType.getSelectedIndex();
					GraphFileFilter.Type selType = filterTypes[selIdx];
					// Only types in dpiTypes use a resolution, so any other type greys out the DPI
					// box.
					dpi.setEnabled(GraphFileFilter.dpiTypes.contains(selType));
				}
			}
		});
		typePanel.add(fileType);
		typePanel.add(Box.createHorizontalGlue());
		
		add(typePanel);
		add(Box.createRigidArea(new Dimension(0, GapSpecs.MARGIN)));
		
		ps = fileType.getPreferredSize();
		widgetSize.setSize(Math.max(ps.width, widgetSize.width),
			Math.max(ps.height, widgetSize.height));
		widgets.add(fileType);
        
        /*
         * Panel with resolution.
         */
        JPanel dpiPanel = new JPanel(); 
        dpiPanel.setLayout(new BoxLayout(dpiPanel, BoxLayout.LINE_AXIS));

        label = new JLabel(RB.getStringResource("ResolutioninDPI.txt"));
		dpiPanel.add(label);
		ps = label.getPreferredSize();
		labelSize.setSize(Math.max(ps.width, labelSize.width),
			Math.max(ps.height, labelSize.height));
		labels.add(label);

		dpiPanel.add(Box.createRigidArea(
				new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
		// Items are decimal strings so that getDPI can parse the selection straight back to an
		// int.
		dpi = new JComboBox<String>(new String[]{Integer.toString(100), Integer.toString(150),
												 Integer.toString(200), Integer.toString(300),
												 Integer.toString(400), Integer.toString(500),
												 Integer.toString(600)});
		dpi.setSelectedIndex(0);
		dpiPanel.add(dpi);
		dpiPanel.add(Box.createHorizontalGlue());
		
		add(dpiPanel);
		add(Box.createRigidArea(new Dimension(0, GapSpecs.COMP_GAP)));
		
		ps = dpi.getPreferredSize();
		widgetSize.setSize(Math.max(ps.width, widgetSize.width),
			Math.max(ps.height, widgetSize.height));
		widgets.add(dpi);
        
        /*
         * Panel with save location and browse button.
         */
        JPanel dirPanel = new JPanel(); 
        dirPanel.setLayout(new BoxLayout(dirPanel, BoxLayout.PAGE_AXIS));
        
        // With no folder yet, the field shows a prompt instead of a path.
        String text = (saveStr == null? 
        		 RB.getStringResource("SelectSaveFolder.txt") : saveStr);
        saveFolderTF = new JTextField(text) {
			@Override
			public Dimension getPreferredScrollableViewportSize() {
				// The viewport width equals one label-plus-widget row plus a gap, so the path
				// field lines up with the rows above and a long path scrolls instead of widening
				// the panel.
				return new Dimension(labelSize.width + widgetSize.width
					+ GapSpecs.COMP_GAP, widgetSize.height);
			}
		};
        // Disabled while it shows the prompt. It is never editable, so the path changes only
        // through browse or setSaveLocation.
        saveFolderTF.setEnabled(saveStr != null);
        saveFolderTF.setEditable(false);
        
        Border existingBorder = saveFolderTF.getBorder();
        if (existingBorder != null)
        	saveFolderTF.setBorder(BorderFactory.createCompoundBorder(
        			existingBorder, GapSpecs.compBorder));
        else
        	saveFolderTF.setBorder(GapSpecs.compBorder);
        JScrollPane scrlPane = new JScrollPane(saveFolderTF, 
        	JScrollPane.VERTICAL_SCROLLBAR_NEVER,
        	JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED) {
			@Override
			public Dimension getPreferredSize() {
				Dimension ps = super.getPreferredSize();
				Dimension ps2 = saveFolderTF.getPreferredSize();
				Insets insets = getInsets();
				// Reserves room for the horizontal scroll bar even when it is hidden, so the pane
				// keeps its height when a long path makes the bar appear.
				ps.height = ps2.height
					+ getHorizontalScrollBar().getPreferredSize().height
					+ insets.top + insets.bottom;
				return ps;
			}
			
			@Override
			public Dimension getMaximumSize(){
				Dimension ps = super.getMaximumSize();
				// Pinning maximum and minimum height to the preferred height stops the vertical
				// BoxLayout from stretching or squeezing this row.
				ps.height = getPreferredSize().height;
				return ps;
			}
			
			@Override
			public Dimension getMinimumSize(){
				Dimension ps = super.getMinimumSize();
				ps.height = getPreferredSize().height;
				return ps;
			}
		};
        dirPanel.add(scrlPane);
        dirPanel.add(Box.createRigidArea(
        		new Dimension(0, GapSpecs.COMP_GAP)));
        
        Border tBorder = BorderFactory.createTitledBorder(
        	RB.getStringResource("SaveDir.txt"));
        Border border = BorderFactory.createCompoundBorder(
        	tBorder, GapSpecs.emptyBorder);
        dirPanel.setBorder(border);

        JPanel panel = new JPanel() {
			@Override
			public Dimension getMaximumSize() {
				Dimension ps = super.getMaximumSize();
				// Applies the same height pinning to the browse-button row.
				ps.height = getPreferredSize().height;
				return ps;
			}
			
			@Override
			public Dimension getMinimumSize(){
				Dimension ps = super.getMinimumSize();
				ps.height = getPreferredSize().height;
				return ps;
			}
        };
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        folderBrowse = 
        	new JButton(RB.getStringResource("BrowseEllipsis.txt"));
        folderBrowse.setActionCommand("browse");
        folderBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getActionCommand().equals("browse")) {
					JFileChooser chooser = new JFileChooser(
						saveFolderTF.getText());
					chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					// getThis is passed as the dialog parent because inside this anonymous
					// listener, this refers to the listener rather than the panel.
					int returnVal = chooser.showDialog(
							getThis(), RB.getStringResource("Select.txt"));
					
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						saveStr = chooser.getSelectedFile().getPath();	
						saveFolderTF.setText(saveStr);
						saveFolderTF.setEnabled(true);
						if (ok != null) {
							File file = new File(saveStr);
							// ok is null until setOKButton runs. After that, OK is enabled only
							// when the chosen path is an existing directory.
							ok.setEnabled(file.exists() && file.isDirectory());
						}
					}
				}
			}
		});
        panel.add(folderBrowse);
    	// Fix the browse button at the preferred size.
    	ps = folderBrowse.getPreferredSize();
    	folderBrowse.setPreferredSize(ps);
    	folderBrowse.setMaximumSize(ps);
    	folderBrowse.setMinimumSize(ps);
        // The trailing glue keeps the fixed-size button left-aligned.
        panel.add(Box.createHorizontalGlue());
        dirPanel.add(panel);
        
        add(dirPanel);
        add(Box.createVerticalGlue());
        
		/*
		 * Initialize preferred sizes of the labels and widgets.
		 */
		setLabelPreferredSize(null);
		setWidgetPreferredSize(null);
		
	}
    
    public AutoGraphSavePanel getThis() {
    	return this;
    }
    
    /*
     * Override unused method from SGCustomizerPanel.
     */
	protected void setValue(Object newValue) {
	}
	
	/**
	 * Maps the selected combo index through filterTypes; this relies on both having been filled in
	 * the same order in the constructor.
	 */
	public GraphFileFilter.Type getFileFilterType() {
		int selectedIdx = fileType.getSelectedIndex();
		return filterTypes[selectedIdx];
	}

	/**
	 * Returns the save location for the owner.
	 */
	public String getSaveLocation() {
		// Null until a folder has been browsed to or set.
		return saveStr;
	}
	
	/**
	 * Sets the save location.
	 */
	public void setSaveLocation(String dir) {
		saveStr = dir;
		if (saveFolderTF != null) { 
			String text = (saveStr == null?
					RB.getStringResource("SelectSaveFolder.txt") : saveStr);
			// A null dir restores the prompt and disables the field, matching the constructor's
			// initial state.
			saveFolderTF.setText(text);
			saveFolderTF.setEnabled(saveStr != null);
		}
	}

	/**
	 * Returns the selected DPI.
	 */
	public int getDPI() {
		// The selected item is one of the numeric strings, e.g. "300" yields 300.
		return Integer.parseInt((String)dpi.getSelectedItem());
	}

	/**
	 * The OK button starts enabled only if saveStr names an existing directory; a null saveStr
	 * disables it. Later browse selections update it again.
	 */
	void setOKButton(JButton button) {
		ok = button;
		if (saveStr != null) {
			File file = new File(saveStr);
			ok.setEnabled(file.isDirectory() && file.exists());
		}
		else
			ok.setEnabled(false);
	}
}
