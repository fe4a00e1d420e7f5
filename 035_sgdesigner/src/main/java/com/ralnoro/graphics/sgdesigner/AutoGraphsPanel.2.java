package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.text.Message;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class AutoGraphsPanel extends JPanel implements ActionListener {
    /**
     * The order of these entries is the item order of the type combo box in the table's last
     * column.
     */
    public static final String[] RB_TYPES =
        { AutoGraphsPanel.RB_ANY, AutoGraphsPanel.RB_CONTINUOUS,
          AutoGraphsPanel.RB_DISCRETE, AutoGraphsPanel.RB_TIME };

    protected JButton createGraphs, small, large;

    JTable dataTable;

    // because this needs to be "shared" across designer 
    // instances (application), it has to be static.
    // Use tab name to get to a map of graph names to the icons
    public static HashMap<String,HashMap<String,Icon>> autoGraphs
      = new HashMap<String,HashMap<String,Icon>>();
    // This keeps track of the current graphs, by graph name
    HashMap<String,JLabel> currentGraphs = new HashMap<String,JLabel>();
    // This is a map of icons that exist in the autoGraphs map to
    // their file names.  Used only by the list, not the tab.  The
    // autoGraphs map is used only for the tabs.
    public static HashMap<Icon, String> iconToFileMap = new HashMap<Icon,String>();

    JList graphList;

    JPanel buttonPanel;
    private JPanel graphPanel;
    private JPanel progressPanel;

    protected JButton open, delete, save;

    /**
     * These are used as column identifiers, matched by position with the table's columns. Only the
     * first four are assigned.
     */
    static final Object[] identifiers = new String[] { "0", //$NON-NLS-1$
            "1", //$NON-NLS-1$
            "2", //$NON-NLS-1$
            "3", //$NON-NLS-1$
            "4" }; //$NON-NLS-1$

    static final Object[] columnNames = new Object[] {
            "", //$NON-NLS-1$
            RB.getStringResource("Variable.txt"), //$NON-NLS-1$
            RB.getStringResource("Details.txt"), //$NON-NLS-1$
            RB.getStringResource("Type.txt") }; //$NON-NLS-1$
    
    static final int[] IMAGE_WIDTH = new int[] { 100, 200 };
    /**
     * The heights keep a 4:3 ratio with the widths: 100x75 for small and 200x150 for large.
     */
    static final int[] IMAGE_HEIGHT = new int[]{ 3*IMAGE_WIDTH[0]/4, 3*IMAGE_WIDTH[1]/4};

    protected JLabel numNewGraphs;

    private JProgressBar progressBar;
    private JLabel taskOutput;

    protected SGDesigner designer;

    /**
     * This indexes IMAGE_WIDTH and IMAGE_HEIGHT. 0 is small and 1 is large, matching
     * setViewType(0) for "small" and setViewType(1) for "large".
     */
    protected int iconType = 1;
    
    private int newGraphs = 0;
    private int totalNewGraphs = 0;
    private boolean varsDirty = true;
    private HashSet<String> newKeys = new HashSet<String>();
    
    private String saveDir;

	/**
	 * Dispatches on the action command. Delete, delete-all, save and open do nothing while
	 * stopGeneratingGraphs is false, so the list is not changed while graphs are being generated.
	 */
	public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals("generate")) {  //$NON-NLS-1$
            // The flag is cleared before the thread starts, so a later "cancel" that sets it back
            // to true stays set.
            stopGeneratingGraphs = false;
            progressBar.setIndeterminate(true);
            createGraphs.setEnabled(false);
        	taskOutput.setText(Message.format(RB.getStringResource("GenGraphs.fmt.txt"),  //$NON-NLS-1$
        			Integer.toString(0), Integer.toString(0)));
        	progressPanel.setVisible(true);
            HandleNewGraphs newThread = new HandleNewGraphs();
            newThread.start();
        } else if (cmd.equals("type")) { //$NON-NLS-1$
        	// The count is only refreshed when no generation is running.
        	if (stopGeneratingGraphs) {
	            setNewGraphsCount();
	            createGraphs.setEnabled(totalNewGraphs > 0);
        	}
        } else if (cmd.equals("varType")) { //$NON-NLS-1$
        	// Only a combo box source is handled, because resetTableDetails needs that combo box.
        	if (e.getSource() instanceof JComboBox) {
        		resetTableDetails((JComboBox) e.getSource());
        		varsDirty = true;
	            setNewGraphsCount();
	            createGraphs.setEnabled(totalNewGraphs > 0);
        	}
        } else if (e.getActionCommand().equals("deleteall")) { //$NON-NLS-1$
        	if (graphList.getModel().getSize() == 0) return;
            if (!stopGeneratingGraphs) return;
            Object[] options = {RB.getStringResource("Delete.txt"),   //$NON-NLS-1$
                    RB.getStringResource("DonotDelete.txt")};          //$NON-NLS-1$
            int rc = JOptionPane.showOptionDialog(graphPanel, RB.getStringResource("ReallySure.txt"),  //$NON-NLS-1$
                    RB.getStringResource("ConfirmDeleteAll.txt"),    //$NON-NLS-1$
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.WARNING_MESSAGE, null, options, options[1]);
            // Only the first option ("Delete", index 0) goes ahead. "Do not delete" and closing
            // the dialog (-1) both return.
            if (rc != 0) return;
        	DefaultListModel model = (DefaultListModel) graphList.getModel();
        	model.removeAllElements();
        	getCurrentGraphs().clear();
        	autoGraphs.clear();
        	// The files are deleted before iconToFileMap is cleared, because that map holds the
        	// only record of their paths.
        	Iterator it = iconToFileMap.values().iterator();
        	File file;
        	while (it.hasNext()) {
        		file = new File((String) it.next());
        		file.delete();
        	}
        	iconToFileMap.clear();
            setNewGraphsCount();
            createGraphs.setEnabled(totalNewGraphs > 0);
        	numNewGraphs.setText(Message.format(RB.getStringResource("GraphsCount.fmt.txt"),  //$NON-NLS-1$
                    Integer.toString(0), Integer.toString(0)));
        } else if (e.getActionCommand().equals("delete")) { //$NON-NLS-1$
        	DefaultListModel model = (DefaultListModel) graphList.getModel();
        	if (graphList.getModel().getSize() == 0) return;
            if (!stopGeneratingGraphs) return;
        	Object[] values = graphList.getSelectedValues();
        	HashMap<String,JLabel> currentGraphs = getCurrentGraphs();
        	if (values == null) return;
        	for (int i=0; i<values.length; i++) {
        		model.removeElement(values[i]);
        		Iterator<String> it = currentGraphs.keySet().iterator();
        		while (it.hasNext()) {
        			String key = it.next();
        			// This is an identity check, so a key matches only the exact JLabel instance
        			// that was selected in the list.
        			if (currentGraphs.get(key) == values[i]) {
        				it.remove();
        				Icon icon = ((JLabel) values[i]).getIcon();
        				String filePath = iconToFileMap.get(icon);
        				File file = new File(filePath);
        				if (file.exists()) {
        					// get directory name
        					File dir = file.getParentFile();
        					if (dir != null) {
        						// autoGraphs is keyed by tab name, and that name is taken here
        						// from the name of the graph file's parent directory.
        						String mapKey = dir.getName();
        						HashMap<String,Icon> map = autoGraphs.get(mapKey);
        						if (map != null) map.remove(key);
        					}
        					file.delete();
        				} else continue;
        				break;
        			}
        		}
        	}
            setNewGraphsCount();
            createGraphs.setEnabled(totalNewGraphs > 0);
        	numNewGraphs.setText(Message.format(RB.getStringResource("GraphsCount.fmt.txt"),  //$NON-NLS-1$
                    Integer.toString(graphList.getModel().getSize()), Integer.toString(0)));
        	// Removing the selected entries empties the selection, so the actions that need a
        	// selection are turned off.
        	open.setEnabled(false);
        	delete.setEnabled(false);
        	save.setEnabled(false);
        } else if (e.getActionCommand().equals("save")) { //$NON-NLS-1$
        	if (graphList.getModel().getSize() == 0) return;
            if (!stopGeneratingGraphs) return;
        	Object[] values = graphList.getSelectedValues();
            SGDesigner designer = getDesigner();
            if (values == null) return;
            if (values.length == 0) return;
            int total = values.length;
            
            // set the directory name
            if (saveDir == null &&
            		designer.autoChartDir != null) saveDir = designer.autoChartDir;
            
            AutoGraphSavePanel panel = new AutoGraphSavePanel(saveDir);
            panel.setSaveLocation(saveDir);
            int returnVal = AutoGraphSaveDialog.showInputDialog(designer, RB.getStringResource("SaveAs.txt"), panel); //$NON-NLS-1$
            if (returnVal == JOptionPane.OK_OPTION) {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            	saveDir = panel.getSaveLocation();
            	File parent = new File(panel.getSaveLocation());
            	// mkdir creates only the last directory level. If an ancestor is missing, the
            	// directory is not created.
            	if (!parent.isDirectory()) parent.mkdir();
            	GraphFileFilter.Type filterType = panel.getFileFilterType();
            	int dpi = panel.getDPI();
            	// The flag is reset before the save thread starts, so that "cancel" can set it
            	// again.
            	stopSavingGraphs = false;
        		progressBar.setValue(0);
        		progressBar.setMaximum(total);
        		progressBar.setIndeterminate(false);
            	taskOutput.setText(Message.format(RB.getStringResource("SaveGraphs.fmt.txt"),  //$NON-NLS-1$
            			Integer.toString(0), Integer.toString(total)));
                createGraphs.setEnabled(false);
            	progressPanel.setVisible(true);
            	HandleSaveGraphs newThread = new HandleSaveGraphs(filterType, dpi);
            	newThread.start();
            }
        } else if (e.getActionCommand().equals("open")) { //$NON-NLS-1$
        	if (graphList.getModel().getSize() == 0) return;
            if (!stopGeneratingGraphs) return;
        	Object[] values = graphList.getSelectedValues();
            SGDesigner designer = getDesigner();
            if (values == null) return;
            for (int i=0; i<values.length; i++) {
            	Icon key = ((JLabel) values[i]).getIcon();
            	String fileName = iconToFileMap.get(key);
				File file = new File(fileName);
            	String name = designer.docNameGen.get(RB.getStringResource("Graph.txt")); //$NON-NLS-1$
            	designer.openGDFFile(file, name, true); 
			}
        } else if (e.getActionCommand().equals("large")) { //$NON-NLS-1$
            setViewType(1);
            large.setBorder(activeBorder);
            small.setBorder(inactiveBorder);
        } else if (e.getActionCommand().equals("small")) { //$NON-NLS-1$
            setViewType(0);
            large.setBorder(inactiveBorder);
            small.setBorder(activeBorder);
        } else if (e.getActionCommand().equals("cancel")) { //$NON-NLS-1$
        	// Both flags are set, so one cancel command covers whichever task is running.
        	stopGeneratingGraphs = true;
        	stopSavingGraphs = true;
        }
	}

	SGDesigner getDesigner() {
        return designer;
    }

    HashMap<String,JLabel> getCurrentGraphs() {
        return currentGraphs;
    }

    public JPanel getButtonPanel() {
        return buttonPanel;
    }

    AutoGraphsPanel getThis() {
        return this;
    }


    /**
     * Adds GapSpecs.MARGIN to the height only. The width is left as the superclass computes it.
     */
    public Dimension getPreferredSize() {
    	// allow for margin
        Dimension ps = super.getPreferredSize();
        if (ps != null) {
            ps.height += GapSpecs.MARGIN;
        }
        return ps;
    }

    private JScrollPane createGraphsPane() {
        graphList = new JList();
        graphList.setModel(new DefaultListModel());
        graphList.setAlignmentX(Component.LEFT_ALIGNMENT);
        graphList.setAlignmentY(Component.TOP_ALIGNMENT);
        graphList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        graphList.setVisibleRowCount(-1); // wrap the cells to the available width
        // Each cell is the image size plus a gap on each side plus 3. With iconType 1 the height
        // is 150 + 2*COMP_GAP + 3.
        graphList.setFixedCellHeight(IMAGE_HEIGHT[iconType] + 2 * GapSpecs.COMP_GAP + 3);
        graphList.setFixedCellWidth(IMAGE_WIDTH[iconType] + 2 * GapSpecs.COMP_GAP + 3);

        GraphCellRenderer ce = new GraphCellRenderer();
        graphList.setCellRenderer(ce);
        // listen for mouse clicks
        MouseListener mouseListener = new MouseAdapter() {
            @Override
			public void mouseClicked(MouseEvent e) {
                // if double click
                if (e.getClickCount() == 2) {
        			JLabel label = (JLabel) graphList.getSelectedValue();
        			if (label == null) return;
                	Icon key = label.getIcon();
                	String fileName = iconToFileMap.get(key);
    				File file = new File(fileName);
                	String name = designer.docNameGen.get(RB.getStringResource("Graph.txt")); //$NON-NLS-1$
                	designer.openGDFFile(file, name, true);
                }
                // The buttons are updated after every click, not only on double clicks. The null
                // check covers the case where the buttons do not exist yet.
                if (open != null) {
	                boolean hasSelected = graphList.getSelectedValues().length > 0;
	                open.setEnabled(hasSelected);
	                delete.setEnabled(hasSelected);
	                save.setEnabled(hasSelected);
                }
            }
        };
        graphList.addMouseListener(mouseListener);

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.add(graphList);
        scrollPane.setViewportView(graphList);
        scrollPane.setBorder(null);
        // The preferred viewport is two cells wide and four large images high, plus gaps, a
        // horizontal scroll bar and a margin.
        scrollPane.setPreferredSize(new Dimension(
                2*graphList.getFixedCellWidth() + 3*GapSpecs.MARGIN,
                4*IMAGE_HEIGHT[1] + 6*GapSpecs.COMP_GAP +
                scrollPane.createHorizontalScrollBar().getPreferredSize().height +
                GapSpecs.MARGIN));
        return scrollPane;
    }

    /**
     * Empties the name maps and the type array, and installs a table model with no rows. The four
     * columns must be added in this order, because each one is then looked up by index and given
     * identifiers[0..3].
     */
    private void clearTable() {
    	nameToType.clear();
    	nameToLabel.clear();
    	nameToIndex.clear();
		Boolean[] select= new Boolean[0];
		JLabel[] names = new JLabel[0];
		JComboBox[] typesCB = new JComboBox[0];
		String[] details = new String[0];
		types = new int[0];

        // Create a model of the data.
        MyTableModel tableModel = new MyTableModel();
        // Add the columns
        tableModel.addColumn(AutoGraphsPanel.columnNames[0], select);
        tableModel.addColumn(AutoGraphsPanel.columnNames[1], names);
        tableModel.addColumn(AutoGraphsPanel.columnNames[2], details);
        tableModel.addColumn(AutoGraphsPanel.columnNames[3], typesCB);
        // Set the model into the table
        dataTable.setModel(tableModel);
        
        TableColumn tc;
        // The checkbox column is held to 1.5 times the row height.
        int rw = (int) (1.5 * dataTable.getRowHeight());
        tc = dataTable.getColumnModel().getColumn(0);
        tc.setPreferredWidth(rw);
        tc.setMaxWidth(rw);
        tc.setIdentifier(AutoGraphsPanel.identifiers[0]);
        
        tc = dataTable.getColumnModel().getColumn(1);
        tc.setIdentifier(AutoGraphsPanel.identifiers[1]);
        
        tc = dataTable.getColumnModel().getColumn(2);
        tc.setIdentifier(AutoGraphsPanel.identifiers[2]);
        
        tc = dataTable.getColumnModel().getColumn(3);
        JComboBox cb = new JComboBox(RB_TYPES);
        tc.setCellEditor(new ComboBoxCellEditor(cb));
        Dimension ps = cb.getPreferredSize();
        tc.setMaxWidth(ps.width);
        tc.setPreferredWidth(ps.width);
        tc.setIdentifier(AutoGraphsPanel.identifiers[3]);
        
        numNewGraphs.setText(Message.format(RB.getStringResource("GraphsCount.fmt.txt"),  //$NON-NLS-1$
                Integer.toString(graphList.getModel().getSize()), Integer.toString(0)));
        totalNewGraphs = 0;
        newGraphs = 0;
        newKeys.clear();
    }
    
    /**
     * Edits with the JComboBox stored in the cell itself, so each row keeps its own choice. If the
     * cell holds anything else, the combo box passed to the constructor is used.
     */
    class ComboBoxCellEditor extends DefaultCellEditor {
        public ComboBoxCellEditor(JComboBox cb) {
            super(cb);
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
          Object obj = table.getModel().getValueAt(row, column);
          if (obj instanceof JComboBox) {
            delegate.setValue(obj);
            editorComponent = (JComboBox) obj;
          }
          return editorComponent;
        }
    }

    HashMap<String,Object> nameToType = new HashMap<String,Object>();
    HashMap<String,String> nameToLabel = new HashMap<String,String>();
    HashMap<String,Integer> nameToIndex = new HashMap<String,Integer>();
    
    /**
     * true means idle. Both flags start true because no task is running when the panel is built.
     */
    boolean stopGeneratingGraphs = true;
    boolean stopSavingGraphs = true;
    
    int[] uvc;
    double[] minvalues;            
    double[] maxvalues;
    int[] actual_types;
    String[] formats;
    int[] types;
    boolean[] allMissing;

}
