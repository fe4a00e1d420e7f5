/*
 * Builds the chart-type page of a wizard: a list of chart categories on the left and, for the
 * chosen category, a row of toggle buttons (one per chart entry) above a read-only description.
 * setWizard and setResourceBundle both rebuild the list through reset, which reads the category
 * XML from the wizard and installs a fresh model and renderer. init selects the default category,
 * which fires valueChanged; that rebuilds the buttons in setupCharts and picks the category's
 * first entry. A button click then runs actionPerformed, which swaps the selected entry, reports
 * it to the wizard and updates the description.
 */
package com.ralnoro.graphics.tools.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Element;

/**
 * @memo The charttypes page of the <code>GraphWizard</code> 
 * dialog. 
 *
 */
public class ChartTypePage extends WizardPage implements ListSelectionListener, ActionListener {

	JList chartList = null;
	JTextArea textArea = null;
	JPanel chartButtonsPanel = null;

	/**
	 * Rebuilt by each reset; every lookup of the entries for the selected list row goes through
	 * it.
	 */
	NameAndPictureListModel model = null;

	/**
	 * The entry last reported to the wizard; it keeps its old value when a new selection supplies
	 * no entry.
	 */
	WizardEntry selectedEntry = null;

	/**
	 * The page's own bundle for its labels, separate from the bundle passed to each ChartCategory.
	 */
	ResourceBundle localRB = null;

	ChartCategory[] cats = null;
	/**
	 * Position in cats of the category named by the root's defaultCategory attribute; it stays 0
	 * when no name matches.
	 */
	int defaultCategory = 0;

	public ChartTypePage() {
		super();
		
		this.setLayout(new BorderLayout());

		try
	    {
        	// A missing bundle is tolerated: GRS then falls back to the built-in English defaults.
        	localRB = ResourceBundle.getBundle("com.ralnoro.graphics.tools.wizard.graphwizard_NLS");
    	} 
    	catch (MissingResourceException mrx) 
    	{
    		localRB = null;
    	}
        

        // --- Make the Chart list ---
        this.chartList = new JList();
        this.chartList.addListSelectionListener(this);
        
        JScrollPane scrollList = new JScrollPane(this.chartList);
        scrollList.setViewportBorder(BorderFactory.createEmptyBorder());
        // The width sets the category column; the height is small because BorderLayout stretches
        // the west component vertically anyway.
        scrollList.setPreferredSize(new Dimension(150, 30));
        this.add("West", scrollList);
        
        // --- Make the chart buttons panel ---
        JPanel iconPanel = new JPanel(new BorderLayout());
        this.chartButtonsPanel = new JPanel(new FlowLayout());
        this.chartButtonsPanel.setPreferredSize(new Dimension(300,70));
        iconPanel.add("North", this.chartButtonsPanel);
        
        // --- Make the description ---
        this.textArea = new JTextArea();
        this.textArea.setLineWrap(true);
        this.textArea.setWrapStyleWord(true);
        this.textArea.setEditable(false);
        // Matching the panel background makes the non-editable description read as a label, not an
        // input field.
        this.textArea.setBackground(iconPanel.getBackground());
        JScrollPane scroll = new JScrollPane(this.textArea);
        scroll.setBorder( BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0),
                                               scroll.getBorder()) );
        
        scroll.setViewportBorder(BorderFactory.createEmptyBorder());
        
        iconPanel.add("Center", scroll);
        this.add("Center", iconPanel);

    }

	/**
	 * @memo Gets the <code>ChartCategory</code> objects 
	 * loaded.
	 */
	public ChartCategory[] getChartList() {
		return this.cats;
	}
	
	/**
	 * @param wizard The wizard to set
	 *
	 * Sets the wizard.
	 */
	public void setWizard(GraphWizard wizard) {
		super.setWizard(wizard);
		// reset reads the chart list root from this.wizard, so the wizard must already be in place
		// when it runs.
		reset();
	}
	
	/**
	 * @param rb The resource bundle to set
	 *
	 * Sets the resource bundle.
	 */
	public void setResourceBundle(ResourceBundle rb) {
		super.setResourceBundle(rb);
		reset();

	}

	/**
	 * @memo Resets this page.
	 */
	public void reset() {
		// Make the new chartList
		this.model = loadChartList();
    	this.chartList.setModel(this.model);
    
    	// --- make the renderer ---
	    	NameAndPictureListCellRenderer r = new NameAndPictureListCellRenderer(this);
    	// A new renderer is installed with each model; it casts the list model to
    	// NameAndPictureListModel.
    	this.chartList.setCellRenderer(r);
    }

	/**
	 * @memo Initializes this page.
	 */
	public void init() {
    	// Falls back to the first row when the stored default is out of range, e.g.
    	// defaultCategory 4 with only 3 categories selects row 0.
    	if (this.chartList.getModel().getSize() > defaultCategory) {
    		this.chartList.setSelectedIndex(defaultCategory);
    	} else {
    		this.chartList.setSelectedIndex(0);
    	}
	}
	
	/**
	 * @memo Not implemented at this time.
	 */
	public void display() {
		
	}

	/**
	 * @memo Performs the action.
	 */
	public void actionPerformed(ActionEvent evt) {

		String cmd = evt.getActionCommand();
		
		WizardEntry[] entrys = this.model.getEntrys(this.chartList.getSelectedIndex());
		for(int x=0; x<entrys.length; x++) {
			// If several entries share a name, the last one in the array wins; if none match,
			// selectedEntry keeps its previous entry.
			if(cmd.equals(entrys[x].getName())) {
				this.selectedEntry = entrys[x];
			}
		}

		this.wizard.setEntry(this.selectedEntry);
		
		if (this.selectedEntry != null) {this.textArea.setText(this.selectedEntry.getDescription());}
		
	}

	/**
	 * @memo Performs the structural updates based on the 
	 * <code>ListSelectionEvent</code> passed.
	 */
	public void valueChanged(ListSelectionEvent evt) {
		// Ignores intermediate events while the user is still dragging the selection, so the
		// buttons are rebuilt once per final choice.
		if(evt.getValueIsAdjusting()) {
			return;
		}
		
		setupCharts();
		
		// For now, just make the default selection to the first
		WizardEntry[] entrys = this.model.getEntrys(this.chartList.getSelectedIndex());
		if(entrys!=null && entrys.length>0) {
			// Choosing entry 0 matches setupCharts, which marks the first button as selected.
			this.selectedEntry = entrys[0];
		}

		// Make sure the wizard is informed of this.
		if (this.selectedEntry != null) {
			this.wizard.setEntry(this.selectedEntry);
			this.textArea.setText(this.selectedEntry.getDescription());
		}
		
	}
	
	/**
	 * @memo Sets up the charts.
	 */
	private void setupCharts() {
		this.chartButtonsPanel.removeAll();
		this.chartButtonsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		
		WizardEntry[] entrys = this.model.getEntrys(this.chartList.getSelectedIndex());
		// A new group per rebuild makes the new buttons mutually exclusive without holding
		// references to the removed ones.
		ButtonGroup group = new ButtonGroup();
		if (entrys == null) {
			return;
		}
		for(int c=0; c < entrys.length ; c++) {
    		if(entrys[c]==null) {
    			continue;
    		}
    		
    	    // --- Make the images ---
        	Image img = getImage(this, entrys[c].getImagePath());
    		ImageIcon icon = null;
    		if(img!=null) {
    			icon = new ImageIcon(img);
    		}
		
			JToggleButton button = null;
			if(icon!=null) {
				button = new JToggleButton(icon);
			}else {
				// A button without a picture still works: its action command is set from the entry
				// name below, so clicks resolve the same way.
				button=new JToggleButton(GRS(this.localRB, "ChartTypePage.Image_not_found.txt", "Image not found"));
			}
			button.setRolloverEnabled(true);
			if( entrys[c].getIconText()!=null) {
				button.setText(entrys[c].getIconText());
				button.setHorizontalTextPosition(SwingConstants.RIGHT);
				button.setVerticalTextPosition(SwingConstants.TOP);
				button.setIconTextGap(0);
			}
			this.chartButtonsPanel.add(button);
			group.add(button);
			// actionPerformed matches this command against entry names to find the clicked entry.
			button.setActionCommand(entrys[c].getName());
			button.addActionListener(this);
			
			if(c==0) {
				button.setSelected(true);
				this.textArea.setText(entrys[c].getDescription());
			}
		}
		
		// Validation lays out the newly added buttons; without it the panel may keep showing the
		// removed ones.
		this.chartButtonsPanel.validate();
		this.repaint();
	}

	/**
	 * @memo Returns the image.
	 */	
	private Image getImage(Component component, String name) {

		if (component == null || name == null) {
			return null;
		}

		String path = name;
		// Names that are not absolute or URL-like are made absolute, and backslashes become
		// slashes, so "images\bar.gif" becomes "/images/bar.gif" and resolves from the classpath
		// root.
		if (!(path.startsWith("/") || path.startsWith("http:") || path.startsWith("file:"))) {
			path = "/" + path;
		}
		
		path = path.replace('\\','/');
		
		// Make sure file is there
		InputStream is = component.getClass().getResourceAsStream(path);

		if (is == null) {
			return null;
		}

		ByteArrayOutputStream data = new ByteArrayOutputStream();
		if (data == null) {
			return null;
		}
		
		try {

			// Copies the resource one byte at a time until read returns -1, then decodes the whole
			// buffer with the component's toolkit.
			for(int c = is.read();c>=0;c=is.read()){
				data.write(c);
			}
			
			Toolkit toolkit = component.getToolkit();
			if (toolkit == null) {
				return null;
			}
			Image im = toolkit.createImage(data.toByteArray());
			return im;

		} catch ( IOException e) {
			e.printStackTrace();
		}

		// Reached only after an IOException; a missing resource or toolkit returns null earlier.
		return null;
	}

	/**
	 * @memo Gets the string resource.
	 */
	private String GRS( ResourceBundle rb, String key, String _default) {
		// Returns the default when the bundle is null or has no such key, so callers always get
		// text.
		String retVal = _default;
		try {
			if (rb!=null) {
			retVal =  rb.getString(key);
			}
		}
		catch(MissingResourceException mrx) { }
		return retVal;
	}

	/**
	 * @memo Overrides <code>WizardPage</code>.getTitle()
	 */
	public String getTitle() {
		return GRS( this.localRB, "ChartTypePage.Select_a_Chart_Type.txt", "Select a Chart Type" );
	}
	
	/**
	 * @memo Checks if there is a next page.
	 */
	public boolean hasNext() {
		// Delegates to the current entry, which decides which page follows this one by its ID.
		return this.wizard.getCurrentEntry().getNextPage(getID())!=null;
	}
	
	/**
	 * @memo Loads the <code>ChartCategory</code> objects from the 
	 * <code>Root</code> element.
	 */
	private NameAndPictureListModel loadChartList() {

        // --- load the root element off the base xml document ---
    	Element root = this.wizard.getChartListRoot();

    	Vector catVec = new Vector();

    	Element category = null;
    	int index = 1;
    	ChartCategory chartCategory = null;
    	String theDefaultCategory = null;
    	
    	// Read before the loop and compared case-insensitively with each category name below.
    	theDefaultCategory = root.getAttribute("defaultCategory");

    	// --- loop through the cats ---
    	while( (category = GraphWizard.getChildWithTagName("Category", root, index++))!=null ) {

    		chartCategory = new ChartCategory(category,this.rb,this.wizard);
    		// Categories whose entries all failed to load or declined to load are left out of the
    		// list.
    		if (chartCategory.getEntries().length > 0) {
    			catVec.addElement(chartCategory);
    		}
    	}

    	this.cats = new ChartCategory[catVec.size()];
    	catVec.copyInto(this.cats);
    	
    	for (int i = 0; i < this.cats.length; i++) {
    		// No break, so when several names match, the last matching position is kept.
    		if (theDefaultCategory.equalsIgnoreCase(cats[i].getName())) {
    			this.defaultCategory = i;
    		}
    	}
    	
    	return new NameAndPictureListModel(this, this.cats);
	}

    /**
	 * @memo Checks if the wizard can go back.  If this is
	 * the first page then returns false.
     */
    public boolean canBackward() {
    	// This page is the wizard's first page, so going back is never offered.
    	return false;
    }

    static class NameAndPictureListModel extends DefaultListModel {
    	
    	public NameAndPictureListModel(ChartTypePage page, ChartCategory[] cats) {
    		for(int x=0; x<cats.length; x++) {
    			addElement(cats[x]);
    		}
    	}

    	public String getName(Object o) { 
			// Accessors return null for anything that is not a ChartCategory, which the renderer
			// passes straight to setText and setIcon.
			if(!(o instanceof ChartCategory)) return null;

    		return ((ChartCategory)o).getName();
    	}


    	public Icon getIcon(Object o) {
			if(!(o instanceof ChartCategory)) return null;

			return ((ChartCategory)o).getIcon();
    	}
    	
    	public String getDisplayName(Object o) {
			if(!(o instanceof ChartCategory)) return null;

			return ((ChartCategory)o).getDisplayName();
		}
	
		public WizardEntry[] getEntrys(int index) {
			// An index of -1 (no selection) or past the end yields null rather than an exception.
			if( index>=0 && index<getSize()) {
				Object o =  get(index);
				if(!(o instanceof ChartCategory)) return null;
				return ((ChartCategory)o).getEntries();
			} else {
				return null;
			}
		}
		
    }
    
    static class NameAndPictureListCellRenderer extends JLabel implements ListCellRenderer {
		private Border lineBorder;
		private Border emptyBorder;
		
		public NameAndPictureListCellRenderer(ChartTypePage page) {
			lineBorder = BorderFactory.createLineBorder(Color.black, 2);
			emptyBorder = BorderFactory.createEmptyBorder(2,2,2,2);
			// Opaque is needed for the selection background colors to be painted.
			setOpaque(true); 
		}
		
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// --- Cast the list ---
			NameAndPictureListModel model = (NameAndPictureListModel) list.getModel();

			// --- Set the text ---
			setText( model.getDisplayName(value) );

			// --- Set the Icon ---
			setIcon(model.getIcon(value));

			// --- set the colors ---
			if (isSelected) {
				setForeground(list.getSelectionForeground());
				setBackground(list.getSelectionBackground());
			} else {
				setForeground(list.getForeground());
				setBackground(list.getBackground());
			}

			// --- set the border ---
			if (cellHasFocus) {
				// Both borders are 2 pixels wide, so the cell keeps its size when focus moves.
				setBorder(this.lineBorder);
			} else {
				setBorder(this.emptyBorder);
			}
			
			// Clearing the preferred size first makes getPreferredSize compute from the current
			// text and icon; the result is then raised to at least 125 by 30, so a natural 90 by
			// 20 becomes 125 by 30.
			setPreferredSize(null);
			setPreferredSize(new Dimension(Math.max(125, getPreferredSize().width), Math.max(30, getPreferredSize().height) ) );
			return this;
		}
    }


}
