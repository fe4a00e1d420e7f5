/*
 * Collects column and optional row variables, diagonal-cell options, ellipse options and a name
 * for a scatter plot matrix, then writes them back into the matrix and its graph definition
 * element. The dialog stacks a data selection panel (library and dataset), a nested
 * VariableSelectorPanel and an OK/Cancel row, and gives both buttons to both panels so they can
 * enable or disable OK as selections change. actionPerformed records the command in lastAction and
 * hides the dialog only when the alpha field has no error. updatePlotData reads the panel through
 * the getters, builds a data model for the matrix, either restyles every cell from the edited
 * overlay or marks the matrix computed, and rewrites the element's ColumnVars, RowVars, diagonal
 * and ellipse settings before disposing the overlay.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Entry;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.TrellisLayout;
import com.ralnoro.graphics.sg.ui.CompTitledBorder;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterPlotMatrixComponent;
import com.ralnoro.text.Message;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Element;

/**
 * Holds the shared data panel and one VariableSelectorPanel, and handles its own OK and Cancel
 * buttons.
 */
public class ScatterMatrixVariableSelectorDialog extends VariableSelectorDialog implements ActionListener {

  /**
   * Matrix being edited, or null; when null, OK only hides the dialog and the panel starts from
   * its own widget defaults.
   */
  ScatterPlotMatrixComponent SPM;
  JButton okButton;
  JButton cancelButton;


	/**
	 * Opens the dialog without an existing matrix, so no earlier selections are restored.
	 */
	public ScatterMatrixVariableSelectorDialog(String name, JFrame parent, Workspace workspace) {
		this(name, parent, workspace, null);
	}

  /**
   * The data panel must exist before the VariableSelectorPanel, whose constructor and initialize
   * rewire the data panel's combo boxes. SPM is assigned before the panel is built because the
   * panel's initialize reads it to decide whether a row table is shown. initialize then stacks
   * everything, and pack sizes the window to the result.
   */
  public ScatterMatrixVariableSelectorDialog(String name, JFrame parent, Workspace ws, ScatterPlotMatrixComponent sm) {
    super(name,parent);
    setResizable(false);
    setWorkspace(ws);
    dataPanel= new DataSelectionPanel((SGDesigner)parent, ws);
    SPM=sm;
    varPanel = new VariableSelectorPanel(dataPanel, sm);
    initialize();
    pack();
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Closing the window counts as Cancel, so callers that check lastAction do not apply the
        // selection.
        lastAction="Cancel";
        super.windowClosing(e);
      }
    });
  }

  /**
   * Builds the button row, gives OK and Cancel to both panels so they can toggle them, and stacks
   * data panel, variable panel and buttons vertically.
   */
  public void initialize() {
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    buttonPanel.add(Box.createHorizontalGlue());
    okButton = new JButton(RB.getStringResource("OK.txt"));
    okButton.setActionCommand("OK");
    okButton.addActionListener(this);
    buttonPanel.add(okButton);
    // Pressing Enter in the dialog triggers OK as the root pane's default button.
    getRootPane().setDefaultButton(okButton);
    buttonPanel.add(Box.createHorizontalStrut(GapSpecs.COMP_GAP));
    cancelButton = new JButton(RB.getStringResource("Cancel.txt"));
    cancelButton.setActionCommand("Cancel");
    cancelButton.addActionListener(this);
    buttonPanel.add(cancelButton);
    // OK takes Cancel's preferred size so both buttons have the same width.
    okButton.setPreferredSize(cancelButton.getPreferredSize());
    getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
    ((JComponent)getContentPane()).setBorder( BorderFactory.createCompoundBorder( BorderFactory.createEtchedBorder(),
                                                           new EmptyBorder(GapSpecs.MARGIN*2, GapSpecs.MARGIN*2, GapSpecs.MARGIN, GapSpecs.MARGIN*2)) );
    dataPanel.ok = okButton;
    dataPanel.cancel = cancelButton;
    getContentPane().add(dataPanel);
    getContentPane().add(Box.createVerticalStrut(GapSpecs.MARGIN));
    ((VariableSelectorPanel)varPanel).ok = okButton;
    ((VariableSelectorPanel)varPanel).cancel = cancelButton;
    getContentPane().add(varPanel);
    getContentPane().add(Box.createVerticalStrut(GapSpecs.MARGIN));
    getContentPane().add(buttonPanel);
    // When the data panel has flagged the dataset invalid, OK starts disabled.
    if (dataPanel.invalidDataSet)
      okButton.setEnabled(false);
  }

  /**
   * lastAction changes on every press, even when the alpha field has an error and the dialog stays
   * open. Only after the check passes is the dialog hidden, and only on OK with a matrix present
   * is the typed name copied onto it.
   */
  public void actionPerformed(ActionEvent e) {
    lastAction = e.getActionCommand();
    if (isOKToLooseFocus()) {
      setVisible(false);
      if (lastAction.equalsIgnoreCase("OK") && SPM !=null) {
    	  ((VariableSelectorPanel)varPanel).setPlotProperties(SPM);
      }
    }
  }

  private boolean isOKToLooseFocus() {
      return ((VariableSelectorPanel)varPanel).isOKToLooseFocus();
  }

  /**
   * Never null; an empty array when no column variable is checked.
   */
  public String[] getSelectedVars() {
    return ((VariableSelectorPanel)varPanel).getSelectedVars();
  }

  /**
   * Null when the matrix has no row variables, which is how updatePlotData tells the two layouts
   * apart.
   */
  public String[] getSelectedRowVars() {
      return ((VariableSelectorPanel)varPanel).getSelectedRowVars();
    }

	 /**
	  * Applies the panel's choices to the matrix that owns oc; oc is the matrix's edit target only
	  * for the length of this call. Only element 0 of variableSelectors is read. Because
	  * getSelectedVars never returns null, the later loops over vars simply run zero times when no
	  * column is chosen.
	  */
	 public void updatePlotData(boolean dataChanged, JPanel[] variableSelectors, OverlayComponent oc,
			SGDesigner designer) {

		 ScatterPlotMatrixComponent sm=(ScatterPlotMatrixComponent)oc.getParent();
		 sm.setTargetOC(oc);
		 String dataset = designer.variableSelector.getDataSet();
         VariableSelectorPanel vp=(VariableSelectorPanel)variableSelectors[0];
         String[] vars=vp.getSelectedVars();
         String[] rowVars=vp.getSelectedRowVars();
         // Builds the column request for the data model. For example, columns A,B and rows B,C
         // give "A,B,C" after each name is converted; row names already among the columns,
         // compared without regard to case, are added once. With no columns the request is "*",
         // which asks for every variable.
         String varNames="";
         if ( vars != null && vars.length!=0 ) {
  			varNames=GraphDefinitionDocument.convertToSASSafeString(vars[0]);
  			for (int i = 1; i < vars.length; i++) {
  				varNames += "," + GraphDefinitionDocument.convertToSASSafeString(vars[i]);
  			}
  			// row variables not already among the column variables are added as well
  			if (rowVars != null && rowVars.length > 0) {
  				for (int i = 0; i < rowVars.length; i++) {
  					boolean in = false;
  					for (int j = 0; j < vars.length; j++) {
  						if (rowVars[i].equalsIgnoreCase(vars[j])) {
  							in = true;
  							break;
  						}
  					}
  					if (!in)
  						varNames += "," + GraphDefinitionDocument.convertToSASSafeString(rowVars[i]);
  				}
  			}
         } else {
         	varNames = "*";
         }

         // The model only holds the listed columns, so every selected row and column variable has
         // to appear in varNames.
         DataModel model = designer.workspace.createDataModel(dataset, varNames);
         sm.setDataModel(model);

         // Diagonal options are read only without row variables, because the diagonal checkboxes
         // exist only then. The string keeps a trailing space; histogram plus kernel gives
         // "histogram kernel ".
         String diag="";
         if (rowVars==null) {
	         if ( vp.histogram.isSelected())
	             diag+="histogram ";
	         if ( vp.normal.isSelected())
	             diag+="normal ";
	         if ( vp.kernel.isSelected())
	             diag+="kernel ";
         }
         // type and alpha stay null while the ellipse box is off, and both are set together when
         // it is on. The alpha text goes through DesignerTextField.getENDoubleString before it is
         // stored.
         String type=null;
         String alpha=null;
         if (vp.ellipse.isSelected()) {
             type=vp.ellipseMean.isSelected()?"mean":"predicted";
             alpha=DesignerTextField.getENDoubleString ( vp.ellipseAlpha.getText());
         }


         // With neither diagonal nor ellipse options, the matrix is rebuilt cell by cell from the
         // edited overlay; otherwise it is only flagged computed and its cells are left as they
         // are.
         if (diag.length()==0 && alpha==null && type==null) {  // the composite has to be drawn.
         	// Layout is switched off while setVariables regenerates the grid and each cell is
         	// styled, then switched back on, so layout runs after the cells are complete rather
         	// than during the changes.
         	sm.disableLayout();
         	sm.setVariables(vars, rowVars);
         	// Every overlay cell gets the edited overlay's attributes and the attributes of its
         	// first plot. oc's plot 0 is cast to ScatterComponent, so it has to be one.
         	for (int i=0; i<((TrellisLayout)sm.getLayout()).getGridRows(); i++) {
         		for ( int j=0; j<((TrellisLayout)sm.getLayout()).getGridColumns(); j++) {
         			Component comp=sm.getCellItem(i, j);
         			if (comp instanceof OverlayComponent){
         				OverlayComponent.copyAttrs( oc, (OverlayComponent) comp, null);
         				PlotComponent.copyAllAttrs( (ScatterComponent)oc.getPlot(0),
         						((OverlayComponent)comp).getPlot(0));
         			}
         			// update the border and background of each entry from the wall
         			if ( comp instanceof Entry) {
         				Entry entry=(Entry)comp;
         				Wall wall = oc.getComposite().getWall();

                        // The line border takes the wall edge colour but is installed only when
                        // the edge is on; otherwise any existing border is removed.
                        Border lineBorder = BorderFactory.createLineBorder(wall.getEdgeStyle().getColor());
                        if ( wall.isEdgeOn() ) {
                        	entry.setBorder ( lineBorder );
                        } else {
                        	entry.setBorder(null);
                        }
                        // Opacity follows the wall fill, so the background colour only shows when
                        // fill is on.
                        entry.setOpaque(wall.isFillOn());
                        entry.setBackground( wall.getFillStyle().getColor() );
         			}
         		}
         	}
         	// The flag is false on this per-cell path and true when diagonal or ellipse options
         	// are set.
         	sm.setComputed(false);
         	sm.enableLayout();
         	sm.repaint();
         } else {
        	 sm.setComputed(true);
         }

         // Dynamic variables are cleared before the lists are rebuilt, so names from the previous
         // selection do not remain in the document.
         GraphDefinitionDocument gdd=oc.graph.gdd;
         gdd.clearDynamicVars();

 		 // Old ColumnVars names are removed from the document and the ColumnVars child is dropped.
 		 // cv.length is read without a null check, so the element must already carry ColumnVars,
 		 // while RowVars is handled only when it is found.
 		 Element elem=oc.getSyntaxElement();
 		 String[] cv=GTMLDocument.getNameListValues(elem, "ColumnVars", "Value");
         for (int i=0; i<cv.length; i++) { // remove the old column variables
 				    gdd.removeVar(cv[i]);
		 }
         elem.removeChild(StatGraph.getOptionAttrsElement(elem, "ColumnVars"));
         String[] rv=GTMLDocument.getNameListValues(elem, "RowVars", "Value");
         if ( rv!=null) {
	         for (int i=0; i<rv.length; i++) { // remove the old row variables
  				    gdd.removeVar(rv[i]);
  		     }
             elem.removeChild(StatGraph.getOptionAttrsElement(elem, "RowVars"));
         }
         // Each column is registered through a temporary attribute. After addVarAttr runs,
         // attribute "_columnList_i" on elem is read into dynVars and then removed. With two
         // columns, "_columnList_0" and "_columnList_1" are created and cleared in turn, leaving
         // elem unchanged apart from the new list.
         String[] dynVars=new String[vars.length];
         for (int i=0; i<vars.length; i++) {
       	 	gdd.addVarAttr("_columnList_"+i, dataset, vars[i], elem);
       	 	dynVars[i]=elem.getAttribute("_columnList_"+i);
       	 	elem.removeAttribute("_columnList_"+i);
         }
         // The rebuilt ColumnVars list holds the dynamic variable names, not the raw column names.
         GTMLDocument.addNameListElement(gdd.getDOM(), elem, "ColumnVars", "Value", dynVars);

         // Row variables are rebuilt the same way, through "_rowList_i" attributes, and only when
         // a row table exists.
         if ( rowVars!=null) {
        	 String[] dynRowVars=new String[rowVars.length];
        	 for (int i=0; i<rowVars.length; i++) {
        		 gdd.addVarAttr("_rowList_"+i, dataset, rowVars[i], elem);
        		 dynRowVars[i]=elem.getAttribute("_rowList_"+i);
        		 elem.removeAttribute("_rowList_"+i);
        	 }
        	 GTMLDocument.addNameListElement(gdd.getDOM(), elem, "RowVars", "Value", dynRowVars);
         }

         // An empty diagonal string removes the attribute rather than storing an empty value.
         if ( diag.length()> 0)
        	 elem.setAttribute("diagonal", diag);
         else
        	 elem.removeAttribute("diagonal");

         // Without an ellipse, both the overlay attribute and the EllipseOpts child are removed.
         // With one, EllipseOpts is created from gdd.gtml's DOM if it is missing, and then its
         // type and alpha are set.
         if (type==null && alpha==null) { // remove the ellipse definition.
	  	        elem.removeAttribute("overlay");
	  	        Element el=StatGraph.getOptionAttrsElement(elem, "EllipseOpts");
	  	        if (el !=null)
	  	        	elem.removeChild(el);
         } else {
        	 elem.setAttribute("overlay", "ellipse");
	  	        Element el=StatGraph.getOptionAttrsElement(elem, "EllipseOpts");
	  	        if (el==null) {
	  	        	el= gdd.gtml.getDOM().createElement("EllipseOpts");
	  	        	elem.appendChild(el);
	  	        }
	  	        if (type!=null)
	  	        	el.setAttribute("type", type);
	  	        else
	  	        	el.removeAttribute("type");
	  	        if (alpha!=null)
	  	        	el.setAttribute("alpha", alpha);
	  	        else
	  	        	el.removeAttribute("alpha");
         }
         // The matrix takes the rewritten element and the element's name attribute.
         sm.setSyntaxElement(elem);
         sm.setElementName(elem.getAttribute("name"));

         // The edited overlay is disposed of and unset as target after its settings have been
         // copied; oc must not be used after this call.
         oc.dispose();
         sm.setTargetOC(null);

	}

  /**
   * Panel with the column table (plus a row table when the matrix has row variables), diagonal and
   * ellipse options and a name field. The enclosing dialog's getters and updatePlotData read its
   * state.
   */
  public class VariableSelectorPanel extends VariableSelectorDialog.PlotVarSelectorPanel implements ActionListener{
    protected ArrayList selectedVars = new ArrayList();

    /**
     * Rows of {Boolean checked, String column name}. Rebuilt whenever a dataset is chosen; columns
     * with the same name keep their earlier check mark.
     */
    Object[][] tableData;
    /**
     * Same layout as tableData, for the row table. It is built alongside tableData with the same
     * names even when no row table is shown.
     */
    Object[][] rowTableData;

    JPanel ellipseOptsPanel;
    CompTitledBorder ellipseBorder;
    JCheckBox ellipse;
    DesignerTextField ellipseAlpha;
    JRadioButton ellipseMean;
    JRadioButton ellipsePredicted;

    JCheckBox histogram;
    JCheckBox normal;
    JCheckBox kernel;
    JPanel rowRolesPanel;
    /**
     * Set from SPM in initialize; decides whether a row table is built and whether the diagonal
     * checkboxes exist.
     */
    boolean hasRowVars;

    /**
     * Shared buttons, assigned by the dialog after this panel is constructed, so they are still
     * null while the constructor and initialize run.
     */
    JButton ok;
    JButton cancel;

    /**
     * After the widgets are built, an existing matrix is restored. The document's first dataset is
     * selected, then each dynamic variable goes to the row or column list depending on whether the
     * matrix lists it among its dynamic row variables. If any variable's column is absent from
     * tableData, the dataset is flagged invalid and restoration stops with only the name filled
     * in.
     */
    public VariableSelectorPanel(DataSelectionPanel dataPanel, ScatterPlotMatrixComponent sm) {
	 	super(dataPanel);
		initialize();
		if ( sm!=null ) {
			gdd=sm.getStatGraphContext().gdd;
			plotName=sm.getElementName();

			String datasetName = gdd.getFirstDataset();
			if (datasetName != null) {
				dataPanel.selectDataset( GraphDefinitionDocument.getLibraryName(datasetName),
						GraphDefinitionDocument.getDatasetName(datasetName) );
				// An invalid dataset ends restoration here, with just the name shown.
				if (dataPanel.invalidDataSet) {
					nameText.setText(plotName);
					return;
				}
				Object [] dVars=( gdd.getDynVarMap()).keySet().toArray();
				ArrayList rowDVars=sm.getDynamicRowVars();

				ArrayList varList = new ArrayList();
				ArrayList rowVarList = new ArrayList();
				for (int i=0; i<dVars.length; i++) {
					boolean in=false;
					for (int j=0; j<tableData.length; j++) { // tableData has the variable list.
						if ( ((String)tableData[j][1]).equalsIgnoreCase(GraphDefinitionDocument.getDynVarColumnName(gdd.getDynamicVar((String)dVars[i])) )) {
							in=true;
							break;
						}

					}
					// A single unmatched variable invalidates the whole dataset; for instance, a
					// saved column missing from the current numeric column list.
					if (!in) {
						dataPanel.invalidDataSet = true;
						nameText.setText(plotName);
						return;
					}
					else if ( rowDVars.contains(dVars[i]) )
						rowVarList.add(GraphDefinitionDocument.getDynVarColumnName(gdd.getDynamicVar((String)dVars[i])) );
					else
						varList.add(GraphDefinitionDocument.getDynVarColumnName(gdd.getDynamicVar((String)dVars[i])) );
				}

				((TablePanel)rolesPanel).setSelectedTableItems(varList);
				// The check marks in the backing arrays are set to match the restored table
				// selections.
				for (int i=0; i<tableData.length; i++) {
					if ( varList.contains(tableData[i][1]) )
						tableData[i][0] = Boolean.TRUE;
				}
				// Row selections are restored only when a row table exists.
				if (hasRowVars) {
					((TablePanel)rowRolesPanel).setSelectedTableItems(rowVarList);
					for (int i=0; i<rowTableData.length; i++) {
						if ( rowVarList.contains(rowTableData[i][1]) )
							rowTableData[i][0] = Boolean.TRUE;
					}
				}
			}
			nameText.setText(plotName);
		}
	}

    /**
     * Returns false only while the alpha field reports an error. A null field means there is
     * nothing to validate.
     */
    public boolean isOKToLooseFocus() {
	    if (ellipseAlpha==null)
		    return true;
	    return !ellipseAlpha.error;
    }



    /**
     * Replaces the data panel's library and dataset listeners with handlers that rebuild this
     * panel's tables. It then builds the tables, the diagonal, ellipse and name sections, and
     * aligns label and widget widths with the data panel. hasRowVars is computed first because the
     * whole layout depends on it.
     */
    public void initialize() {

		hasRowVars=SPM!=null && SPM.hasRowVariables();
    	dataPanel.setGDD(gdd);
		dataPanel.addVarPanel(this);

        JComboBox cb=dataPanel.libraryList;

        // Every existing library listener is removed, so only the handler below reacts to library
        // changes.
        ActionListener[] listeners=cb.getActionListeners();
        for (int i=0; i<listeners.length; i++) {
            cb.removeActionListener(listeners[i]);
        }
        // Choosing the current library again does nothing. When an empty library is chosen outside
        // a programmatic dataset selection, it is refused with a warning if a library was already
        // set; otherwise a fixed default library is used instead. The dataset list is then
        // refilled from a catalogue query. The first usable dataset is selected, or failing that
        // the first large one, and when neither exists the tables are cleared.
        cb.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                JComboBox list = (JComboBox) e.getSource();
                String lib = (String)list.getSelectedItem();

                if (dataPanel.library != null && dataPanel.library.equals(lib))
                    return;

                if (!dataPanel.selectingDataset && dataPanel.isEmptyLibrary(lib)) {

                    if (dataPanel.library != null) {
                        JOptionPane.showMessageDialog(VariableSelectorPanel.this, RB.getStringResource("LibraryisemptyMSG.txt"),
                        RB.getStringResource("WarningMSGTITLE.txt"), JOptionPane.WARNING_MESSAGE);
                        dataPanel.setLibraryName(dataPanel.library);
                        return;
                    }

                    lib = "SASHELP";
                    dataPanel.setLibraryName(lib);
                }

                if (cancel!=null)
                	cancel.setEnabled(true);

                ((DefaultComboBoxModel)dataPanel.dataSetList.getModel()).removeAllElements();
                dataPanel.library = lib;
                dataPanel.dataset = null;
                try {
                    // A scrollable result set is needed because the code jumps to the last row to
                    // count and then rewinds.
                    Statement statement = dataPanel.workspace.connection.createStatement(
                            ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

                    statement.setFetchDirection(1000); // ResultSet.FETCH_FORWARD
                    ResultSet rs = statement.executeQuery(
							"select memname, memtype from dictionary.members where libname='"
							+ String.valueOf(Workspace.replaceWorkLib(dataPanel.library)).replace("'", "''")
							+ "' and memtype in ('DATA' 'VIEW')");
                    // last followed by getRow gives the row count; seven members give rows = 7,
                    // which sizes m.types.
                    rs.last();
                    int rows = rs.getRow();
                    rs.beforeFirst();
                    DataSelectionPanel.MyComboBoxModel2 m = (DataSelectionPanel.MyComboBoxModel2)dataPanel.dataSetList.getModel();
                    String catName, type;
                    // Dataset listeners are detached while items are added, so filling the list
                    // does not trigger dataset handling for each item, and they are reattached
                    // afterwards.
                    ActionListener[] al = dataPanel.dataSetList.getActionListeners();
                    if (al != null && al.length > 0) {
                        for (int i = 0; i < al.length; i++) {
                            dataPanel.dataSetList.removeActionListener(al[i]);
                        }
                    }

                    m.types = new String[rows];
                    // nonEmptyDataset starts at 0 during a programmatic selection and at
                    // validDatasetIndex otherwise. While it stays negative, each member is
                    // checked. With validDatasetIndex -1 and members [empty, large, ok],
                    // bigDataset becomes 1 and nonEmptyDataset 2, so index 2 is selected.
                    int code, nonEmptyDataset = dataPanel.selectingDataset?0:dataPanel.validDatasetIndex, bigDataset = -1;
                    for (int i = 0; i < rows; i++) {
                        try {
                            // JDBC rows are 1-based, so item i is at row i+1.
                            rs.absolute(i+1);
                        } catch (Exception ex) {}

                        catName = (String)rs.getObject(1);
                        // Names and types are trimmed, and types[i] lines up with list element i.
                        m.addElement(catName.trim());
                        type = (String)rs.getObject(2);
                        m.types[i] = type.trim();
                        code = -1;
                        if (nonEmptyDataset < 0 && (code = dataPanel.checkDataset(dataPanel.library, catName.trim())) == DataSelectionPanel.OK_DATASET)
                            nonEmptyDataset = i;
                        else if (nonEmptyDataset < 0 && bigDataset < 0 && code == DataSelectionPanel.LARGE_DATASET) {
                            bigDataset = i;
                        }
                    }
                    if (al != null && al.length > 0) {
                        for (int i = 0; i < al.length; i++) {
                            dataPanel.dataSetList.addActionListener(al[i]);
                        }
                    }
                    statement.close();
                    // With no members, or none that passed the checks, both tables are cleared
                    // instead of selecting anything.
                    if (rows==0 || (nonEmptyDataset < 0 && bigDataset < 0)) {
                        ((TablePanel)rolesPanel).clearTable();
                        if ( hasRowVars )
                    		((TablePanel)rowRolesPanel).clearTable();
                    } else if (nonEmptyDataset < 0) {
                        dataPanel.dataSetList.setSelectedIndex(bigDataset);
                    } else {
                        dataPanel.dataSetList.setSelectedIndex(nonEmptyDataset);
                    }
                    // validDatasetIndex is a one-time hint and is reset after each library load.
                    dataPanel.validDatasetIndex = -1;
                } catch (Exception ex) {}
            }
        });
        // Dataset listeners are replaced in the same way as the library listeners.
        cb=dataPanel.dataSetList;
        listeners = cb.getActionListeners();
        for (int i=0; i<listeners.length; i++)
            cb.removeActionListener(listeners[i]);

        cb.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                JComboBox list = (JComboBox)e.getSource();
                String ds = (String)list.getSelectedItem();
                if (ds == null) return;
                int code = 0;
                // The check is skipped during programmatic selection, while a valid index hint is
                // pending, or when no dataset has been set yet. Since the library handler sets
                // dataset to null, the first selection after a library load is not checked again
                // here; the library handler has already screened the candidates.
                if (!dataPanel.selectingDataset && dataPanel.validDatasetIndex < 0
                        && dataPanel.dataset != null && (code=dataPanel.checkDataset(dataPanel.library, ds)) != DataSelectionPanel.OK_DATASET) {
                    if (code == DataSelectionPanel.EMPTY_DATASET) {
                        JOptionPane.showMessageDialog(VariableSelectorPanel.this,
                                RB.getStringResource ( "DatasetEmptyMSG.txt"),
                                RB.getStringResource ("WarningMSGTITLE.txt"), JOptionPane.WARNING_MESSAGE);
                        dataPanel.setDatasetName(dataPanel.dataset);
                        return;
                    } else if (code == DataSelectionPanel.NOUSERFORMAT_DATASET) {
                        JOptionPane.showMessageDialog(VariableSelectorPanel.this,
                                RB.getStringResource("OneOrMoreUserDefinedFormatNotFound.txt"),
                                RB.getStringResource ("WarningMSGTITLE.txt"), JOptionPane.WARNING_MESSAGE);
                        dataPanel.setDatasetName(dataPanel.dataset);
                        return;
                    } else if (code == DataSelectionPanel.PASSWORD_DATASET) {
                        JOptionPane.showMessageDialog(VariableSelectorPanel.this,
                                RB.getStringResource("DatasetPasswordProtected.txt"),
                                RB.getStringResource ("WarningMSGTITLE.txt"), JOptionPane.WARNING_MESSAGE);
                        dataPanel.setDatasetName(dataPanel.dataset);
                        return;
                    } else if  (code == DataSelectionPanel.LARGE_DATASET) {
                        String message = DataSelectionPanel.getWarningMessage(dataPanel.library, ds, dataPanel.dataSizeLimit);
                        String title = RB.getStringResource("DataAssignmentWarningMSGTITLE.txt");
                        Object[] options = {RB.getStringResource("Yes.txt"), RB.getStringResource("No.txt")};
                        int returnVal = JOptionPane.showOptionDialog(VariableSelectorPanel.this, message,
                                title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
                                null, options, options[1]);
                       // Any answer other than Yes, including closing the message box, restores
                       // the previous dataset.
                       if (returnVal != JOptionPane.YES_OPTION) {
                            dataPanel.setDatasetName(dataPanel.dataset);
                            return;
                        } else {
                            dataPanel.designer.updateDataSizePreference(dataPanel.dataSizeLimit);
                        }
                    }
                }

				if (cancelButton!=null)
					cancelButton.setEnabled(true);


                dataPanel.dataset = ds;
				// All columns are fetched only for their metadata. A column becomes a table row
				// only if it is not character typed and not entirely missing, and its name is
				// upper-cased.
				ResultSet resultSet = dataPanel.workspace.createJDBCResultSet(getDataSet(), "*");
                try {
					ResultSetMetaData md = resultSet.getMetaData();
					ArrayList m = new ArrayList();
					int columns = md.getColumnCount();
					for (int c = 0; c < columns; ++c) {
						if (!DataSelectionPanel.areAllMissingValues(ScatterMatrixVariableSelectorDialog.this.workspace, dataPanel.library, dataPanel.dataset, md.getColumnName(c + 1).trim())&&!DataSelectionPanel.isCharacterType(md.getColumnType(c+1)) ) {
							m.add(md.getColumnName(c + 1).toUpperCase());
						}
					}
					// Selections carry over between datasets: a column present in both the old and
					// the new list keeps its column and row check marks. For example, old A
					// checked and new list [A,B] gives A checked and B unchecked.
					// savedRowTableData is read at the same index as savedTableData, which relies
					// on the two arrays being built together here with equal length.
					Object [][] savedTableData=tableData;
					Object [][] savedRowTableData=rowTableData;
					ArrayList selectedItem=new ArrayList();
					ArrayList rowSelectedItem=new ArrayList();
			        tableData = new Object[m.size()][2];
                                        rowTableData = new Object[m.size()][2];
		        	int count=savedTableData==null?0:savedTableData.length;
					for (int i = 0; i < m.size(); i++) {
						Object item=m.get(i);
					    tableData[i][0] = new Boolean(false);
	                                            tableData[i][1] = item;

                                            rowTableData[i][0] = new Boolean(false);
	                                            rowTableData[i][1] = item;
                                            for (int j=0; j<count; j++) {
	                                            if ( savedTableData[j][1].equals(item) ) {
                                            		tableData[i][0] = savedTableData[j][0];
                                                    rowTableData[i][0] = savedRowTableData[j][0];
	                                            	if ( (Boolean)savedTableData[j][0] )
	                                            		selectedItem.add(item);
                                            		if ( (Boolean)savedRowTableData[j][0] )
	                                            		rowSelectedItem.add(item);
		                                            break;
                                                }

                                            }

					}

					((TablePanel)rolesPanel).setTableData(tableData, md);

			    	((TablePanel)rolesPanel).setSelectedTableItems(selectedItem);
					// Without a row table, OK needs at least two checked columns. With one, the
					// checks must allow a 2-by-1 or 1-by-2 grid: more than one column and at least
					// one row, or at least one column and more than one row. One column and one
					// row keeps OK disabled.
					MouseListener ml = new MouseAdapter() {
			            public void mouseReleased(MouseEvent e) {
			            	if (hasRowVars) {
			            		if (((TablePanel)rolesPanel).getSelectedTableItems().size()>1 && ((TablePanel)rowRolesPanel).getSelectedTableItems().size()>=1
		        					|| ((TablePanel)rolesPanel).getSelectedTableItems().size()>=1 && ((TablePanel)rowRolesPanel).getSelectedTableItems().size()>1) {
		        					ok.setEnabled(true);
		        				}
		        				else {
		        					ok.setEnabled(false);
		        				}
			            	}
			            	else {
			            		ok.setEnabled( ((TablePanel)rolesPanel).getSelectedTableItems().size()>1);
			            	}
			            }
			        };
			        ((TablePanel)rolesPanel).getTable().addMouseListener(ml);
			        ((TablePanel)rolesPanel).getTable().getTableHeader().addMouseListener(ml);

			        if ( hasRowVars ) {
				        ((TablePanel)rowRolesPanel).setTableData(rowTableData, md);
						((TablePanel)rowRolesPanel).setSelectedTableItems(rowSelectedItem);
						// The same grid rule, attached to the row table and its header.
						ml = new MouseAdapter() {
				            public void mouseReleased(MouseEvent e) {
				            	if (((TablePanel)rolesPanel).getSelectedTableItems().size()>1 && ((TablePanel)rowRolesPanel).getSelectedTableItems().size()>=1
			        					|| ((TablePanel)rolesPanel).getSelectedTableItems().size()>=1 && ((TablePanel)rowRolesPanel).getSelectedTableItems().size()>1) {
			        					ok.setEnabled(true);
			        				}
			        				else {
			        					ok.setEnabled(false);
			        				}
			            	}
				        };
				        ((TablePanel)rowRolesPanel).getTable().addMouseListener(ml);
				        ((TablePanel)rowRolesPanel).getTable().getTableHeader().addMouseListener(ml);


			        	 // The rule is applied at once, so OK matches the restored selections
			        	 // without waiting for a click.
			        	 if (((TablePanel)rolesPanel).getSelectedTableItems().size()>1 && ((TablePanel)rowRolesPanel).getSelectedTableItems().size()>=1
		        					|| ((TablePanel)rolesPanel).getSelectedTableItems().size()>=1 && ((TablePanel)rowRolesPanel).getSelectedTableItems().size()>1) {
		        			 okButton.setEnabled(true);
		        		} else {
		        			 okButton.setEnabled(false);
		        		}

			        }
			        else {

			        	okButton.setEnabled( ((TablePanel)rolesPanel).getSelectedTableItems().size()>1);
			        }

				} catch (Exception ex) {
				}
                // The statement behind the metadata result set is closed even when reading failed,
                // because exceptions are caught above.
                dataPanel.workspace.closeJDBCStatement();
            }
        });

				setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

				// With row variables there are two tables, titled as column and row variables;
				// otherwise there is one table with a single variables title.
				if ( hasRowVars) {
					rolesPanel = new TablePanel(tableData, new Object[]{new Boolean(false), RB.getStringResource("ColumnVariables.txt")}, null);
					rowRolesPanel = new TablePanel(rowTableData, new Object[]{new Boolean(false), RB.getStringResource("RowVariables.txt")}, null);
				}
				else
					rolesPanel = new TablePanel(tableData, new Object[]{new Boolean(false), RB.getStringResource("Variables.txt")}, null);

                JPanel tablePanel = new JPanel();
                tablePanel.setLayout(new BoxLayout(tablePanel, BoxLayout.PAGE_AXIS));
                tablePanel.add(rolesPanel);
				tablePanel.setBorder(
							BorderFactory.createCompoundBorder(
							BorderFactory.createTitledBorder(RB.getStringResource("Roles.txt")),
							new EmptyBorder(0, GapSpecs.MARGIN, GapSpecs.COMP_GAP, GapSpecs.MARGIN) ) );

				// Diagonal options are built only without row variables, which matches
				// updatePlotData reading them only in that case.
				JPanel diagonalPanel=null;
				if ( hasRowVars ) {
					tablePanel.add(Box.createVerticalStrut(GapSpecs.MARGIN));
					tablePanel.add(rowRolesPanel);
	         	    add(tablePanel);
				}
				else {
	         	    add(tablePanel);
	         	    add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
	         	    diagonalPanel=createDiagonalPanel();
					add(diagonalPanel);
				}

				JPanel ellipsePanel=createEllipsePanel();
                add(ellipsePanel);
                add(Box.createVerticalStrut(GapSpecs.COMP_GAP));
                JPanel namePanel=createNamePanel();
                add(namePanel);

                // The indent lines the data and name panels up with the content inside the titled
                // border: half of the inset beyond the margin, minus one. A left inset of 14 with
                // MARGIN 6 gives (8/2)-1 = 3, applied as 4 on the left and 3 on the right.
                Insets insets=tablePanel.getInsets();

				int indent=((insets.left-GapSpecs.MARGIN)/2)-1;
	            if ( indent>0 ) {
	            	dataPanel.setBorder(new EmptyBorder(0,indent+1,0, indent));
	            	namePanel.setBorder(new EmptyBorder(0 ,indent+1,0, indent));
	            }

				// Defaults are set only after the widgets exist, because setDefaultValues writes
				// into the checkboxes and ellipse fields.
				setDefaultValues();

				// Label and widget sizes take the maximum over this panel and the data panel so
				// both line up. Each section's width, minus the label width and gap, widens the
				// widget column when needed.
				Dimension ps=dataPanel.getLabelPreferredSize();
				labelSize.width=Math.max(ps.width, labelSize.width);
				labelSize.height=Math.max(labelSize.height, ps.height);

				setLabelPreferredSize(null);

                dataPanel.setLabelPreferredSize(labelSize);

				ps=dataPanel.getWidgetPreferredSize();
				widgetSize.width=Math.max(ps.width, widgetSize.width);
				widgetSize.height=Math.max(widgetSize.height, ps.height);

				ps=tablePanel.getPreferredSize();
				widgetSize.width=Math.max(ps.width-labelSize.width-GapSpecs.LABEL_GAP_HORZ, widgetSize.width);

                ps=ellipsePanel.getPreferredSize();
				widgetSize.width=Math.max(ps.width-labelSize.width - GapSpecs.LABEL_GAP_HORZ,
						widgetSize.width);

                if(diagonalPanel!=null){
                  ps=diagonalPanel.getPreferredSize();
                  widgetSize.width=Math.max(ps.width-labelSize.width-GapSpecs.LABEL_GAP_HORZ,
                          widgetSize.width);
                }

				setWidgetPreferredSize(null);

                dataPanel.setWidgetPreferredSize(widgetSize);
      }

    /**
     * Loads the dataset, then copies the diagonal and ellipse settings from SPM. Without SPM, the
     * ellipse box is off and its fields are disabled. When SPM is present, getEllipseType must
     * return non-null, and any value other than "mean" selects predicted.
     */
    protected void setDefaultValues() {
		dataPanel.initDataset();
		dataPanel.initVariablePanel( this );
		if (!hasRowVars && SPM!=null) { // only columns
			histogram.setSelected(SPM.hasHistogram());
			normal.setSelected(SPM.hasNormal());
			kernel.setSelected(SPM.hasKernel());
		}

		boolean enable=SPM!=null && SPM.hasEllipse();
		ellipse.setSelected(enable);
		ellipsePredicted.setEnabled(enable);
		ellipseMean.setEnabled(enable);
		ellipseAlpha.setEnabled(enable);
		if (SPM==null)
			return;

		String type=SPM.getEllipseType();
		if (type.equalsIgnoreCase("mean"))
			ellipseMean.setSelected(true);
		else
			ellipsePredicted.setSelected(true);

		ellipseAlpha.setValue(new Double(SPM.getEllipseAlpha()));
    }

	/**
	 * Blank input is replaced on screen by the current plot name, but the blank string itself is
	 * what gets checked. A name already used by another element shows an error and reverts the
	 * field. With no parent, or no document, there is nothing to check against.
	 */
	private boolean validateName() {
		String name = nameText.getText().trim();
		if (name.length() == 0)
	    	nameText.setText(plotName);
		if (nameText.getParent() == null)
	    	return true;
		else if (gdd == null)
	    	return true;
		else if (gdd.getNameGenerator().isInUse(name) && !name.equals(plotName)) {
	    	String errMsg = Message.format(RB.getStringResource("Namealreadyexists.fmt.txt"), name);
	    	JOptionPane.showMessageDialog(this, errMsg, RB.getStringResource("GraphNameErrorMSGTITLE.txt"), JOptionPane.ERROR_MESSAGE);
	    	nameText.setText(plotName);
	    	return false;
		}
		return true;
	}



	/**
	 * commitEdit validates first. On success, the name generator releases the old name and
	 * reserves the new one before the edit is committed. A failed validation sets error and skips
	 * the commit.
	 */
	JPanel createNamePanel(){
	  namePanel=new JPanel();
      namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));

      nameTextLabel=new JLabel(RB.getStringResource("NameColon.txt"));

      nameText= new DesignerTextField()
     {
      		public void commitEdit(){
				error=!validateName();
		         if ( !error ) {
		        	 if ( nameText.getText().trim().length()>0) {
		                gdd.getNameGenerator().delete(plotName);
		                plotName=nameText.getText();
		                gdd.getNameGenerator().add(plotName);
		        	 }
		        	 else
		        		 nameText.setText(plotName);
					 super.commitEdit();
		         }
			}

			public void actionPerformed(ActionEvent e) {
				// Enter in the name field acts as OK only when the name is valid and OK is
				// enabled.
				if ( !error && okButton!=null && okButton.isEnabled())
					getDialog().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OK"));
			}


      };


	  // Horizontal padding is added inside whatever border the field already has.
	  Border ob=nameText.getBorder();
	  Border ib= new EmptyBorder(0, GapSpecs.LABEL_GAP_HORZ, 0, GapSpecs.LABEL_GAP_HORZ);
      if (ob==null) {
    	  nameText.setBorder(ib);
      }
      else {
    	  nameText.setBorder( BorderFactory.createCompoundBorder( ob, ib) );
      }

      namePanel.add(nameTextLabel);
      namePanel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));

      namePanel.add(nameText);
      namePanel.add(Box.createHorizontalGlue());

	  namePanel.setBorder(null);

      // Registered in labels and widgets so that size alignment includes the name row.
      labels.add(nameTextLabel);
      widgets.add(nameText);
	  return namePanel;
	}


	/**
	 * Builds the type radio buttons and an alpha field limited to 0.001–0.999, placed inside a
	 * border whose title is the Ellipse checkbox. The checkbox enables or disables all three
	 * options together.
	 */
	JPanel createEllipsePanel() {
        ellipseOptsPanel=new JPanel();
        ellipseOptsPanel.setLayout( new BoxLayout(ellipseOptsPanel, BoxLayout.PAGE_AXIS));

        JPanel xpanel=new JPanel();
        xpanel.setLayout( new BoxLayout(xpanel, BoxLayout.LINE_AXIS));

        JLabel tLabel=new JLabel(RB.getStringResource("TypeColon.txt"));

        Dimension ps=tLabel.getPreferredSize();
        labelSize.width= Math.max(ps.width, labelSize.width);
        labelSize.height= Math.max(ps.height, labelSize.height);

        labels.add(tLabel);
        xpanel.add(tLabel);
        xpanel.add( Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));

        ellipseMean=new JRadioButton( RB.getStringResource("Mean.txt"));
        ellipsePredicted=new JRadioButton( RB.getStringResource("Predicted.txt"));
        ellipseMean.setBorder(null); ellipsePredicted.setBorder(null);
        ellipseMean.setSelected(true);
        ButtonGroup group=new ButtonGroup();
        group.add(ellipseMean);
        group.add(ellipsePredicted);

        xpanel.add(ellipseMean);
        xpanel.add(Box.createRigidArea( new Dimension ( GapSpecs.COMP_GAP, 0)));
        xpanel.add(Box.createHorizontalGlue());
        xpanel.add(ellipsePredicted);


        ellipseOptsPanel.add(xpanel);
        ellipseOptsPanel.add( Box.createRigidArea(new Dimension( 0, GapSpecs.COMP_GAP)));
        xpanel=new JPanel();
        xpanel.setLayout(new BoxLayout(xpanel, BoxLayout.LINE_AXIS));

        JLabel aLabel=new JLabel(RB.getStringResource("AlphaColon.txt"));
        ps=aLabel.getPreferredSize();
        labelSize.width= Math.max(ps.width, labelSize.width);
        labelSize.height= Math.max(ps.height, labelSize.height);

        labels.add(aLabel);
        xpanel.add(aLabel);
        xpanel.add( Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));

        // Alpha shows exactly three decimals and up to three integer digits, so 0.05 appears as
        // 0.050.
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(3);
        df.setMinimumFractionDigits(3);
        df.setMinimumIntegerDigits(1);
        df.setMaximumIntegerDigits(3);

        // Enter on a valid value triggers OK; on an invalid value, focus goes back to the field.
        ellipseAlpha = new DesignerTextField(df, 0.001d, 0.999d) {
        	public void actionPerformed(ActionEvent e) {
				if (!error) {
					if (okButton != null && okButton.isEnabled())
						getDialog().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OK"));
				}
				else
					requestFocus();
			}
		};

        ellipseAlpha.setValue(new Double(0.05));
        ellipseAlpha.setColumns(5);

        ps=ellipseAlpha.getPreferredSize();
        widgetSize.width= Math.max(ps.width, widgetSize.width);
        widgetSize.height= Math.max(ps.height, widgetSize.height);
        widgets.add(ellipseAlpha);


        xpanel.add(ellipseAlpha);
        ellipseOptsPanel.add(xpanel);

        ellipse=new JCheckBox(RB.getStringResource("Ellipse.txt"));

        ellipse.addChangeListener( new ChangeListener(){
          public void stateChanged(ChangeEvent e){
            if ( ellipse.isSelected()) {
  	        ellipseAlpha.setEnabled(true);
    	        ellipseMean.setEnabled(true);
	        ellipsePredicted.setEnabled(true);
            }
	    else {
	        ellipseAlpha.setEnabled(false);
    	        ellipseMean.setEnabled(false);
	        ellipsePredicted.setEnabled(false);
	    }
          }
        });

       ellipseBorder = new CompTitledBorder(GapSpecs.lineBorder, ellipse) ;


       // The custom layout places the checkbox in the space the titled border reserves for it and
       // fills the inset area with the options panel. The preferred size is the options panel's
       // size plus the insets.
       JPanel panel = new JPanel() {
          public void doLayout () {
            Insets insets = getInsets ();
            Rectangle rect=getBounds ();
  	    rect.x=0;  // doLayout is called on a component which has a size and location wrt the parent container.
	    rect.y=0;
	    if (ellipseBorder==null)
              return;
            // The border computes where its title component sits, and the checkbox is placed
            // there.
            Rectangle compR=ellipseBorder.getComponentRect(rect, insets);
	    ellipse.setBounds(compR);

			rect.x+=insets.left;
			rect.y+=insets.top;

			rect.width  -= (insets.left + insets.right);
			rect.height -= (insets.top   + insets.bottom);
			ellipseOptsPanel.setBounds(rect);
        }

        public Dimension getPreferredSize () {
			Insets insets = super.getInsets ();

			Dimension ps=ellipseOptsPanel.getPreferredSize();
			return new Dimension(((int)(ps.getWidth () + insets.left + insets.right)),
			(((int)ps.getHeight()) + insets.top + insets.bottom));
         }
       };


       Border border=ellipseBorder;
       panel.setBorder(BorderFactory.createCompoundBorder(
                   border, new EmptyBorder(0, GapSpecs.MARGIN, GapSpecs.COMP_GAP, GapSpecs.MARGIN) ));


       panel.add(ellipse);
       panel.add(ellipseOptsPanel);
       setLabelPreferredSize(null);
       return panel;
   }


   /**
    * Three independent checkboxes, each capped at its preferred size so that the glue, not the
    * boxes, absorbs extra width.
    */
   JPanel createDiagonalPanel() {

	   JPanel panel=new JPanel();
       Border border=BorderFactory.createTitledBorder(RB.getStringResource("DiagonalCells.txt")  );
       panel.setBorder(BorderFactory.createCompoundBorder(
               border, new EmptyBorder(0, GapSpecs.MARGIN,  GapSpecs.COMP_GAP, GapSpecs.MARGIN) ));

       panel.setLayout( new BoxLayout(panel, BoxLayout.X_AXIS));
       histogram=new JCheckBox(RB.getStringResource("Histogram.graph.txt"));
       normal=new JCheckBox(RB.getStringResource("Normal.txt"));
       kernel=new JCheckBox(RB.getStringResource("Kernel.txt"));

       panel.add(histogram);
       panel.add(Box.createHorizontalGlue());
       panel.add(Box.createRigidArea(new Dimension(GapSpecs.COMP_GAP, 0)));
       panel.add(normal);
       panel.add(Box.createHorizontalGlue());
       panel.add(Box.createRigidArea(new Dimension(GapSpecs.COMP_GAP, 0)));
       panel.add(kernel);
       int ht=panel.getPreferredSize().height;


       histogram.setBorder(null);
       histogram.setMaximumSize(histogram.getPreferredSize());
       normal.setBorder(null);
       normal.setMaximumSize(normal.getPreferredSize());
       kernel.setBorder(null);
       kernel.setMaximumSize(kernel.getPreferredSize());

	   return panel;
   }

    /**
     * Sets the name and document directly, without reserving the name in the generator.
     */
    @Override
    public void setPlotName(String name, GraphDefinitionDocument gdd) {
        this.plotName = name;
        this.gdd = gdd;
        nameText.setText(plotName);
    }

    /**
     * Only a non-empty typed name replaces the element name; otherwise the matrix keeps its
     * current name.
     */
    public void setPlotProperties (ScatterPlotMatrixComponent newPlot) {
        if (newPlot == null) {
            return;
        }
        if (nameText != null && nameText.getText() != null && nameText.getText().length() > 0) {
            newPlot.setElementName(nameText.getText());
        }
    }


    /**
     * Copies the table's selected names in the order the table returns them; an empty array, never
     * null, when nothing is checked.
     */
    public String[] getSelectedVars() {
    	ArrayList selectedItems=((TablePanel)rolesPanel).getSelectedTableItems();
		String[] currentVars = new String[selectedItems.size()];
		for (int i = 0; i < selectedItems.size(); i++)
			currentVars[i] = (String)selectedItems.get(i);
    	return currentVars;
    }

    /**
     * Returns null without a row table, and otherwise the row table's selected names.
     */
    public String[] getSelectedRowVars() {
    	if ( !hasRowVars ) return null;
    	ArrayList selectedItems=((TablePanel)rowRolesPanel).getSelectedTableItems();
		String[] currentVars = new String[selectedItems.size()];
		for (int i = 0; i < selectedItems.size(); i++)
			currentVars[i] = (String)selectedItems.get(i);
    	return currentVars;
    }

    } // end of the selectorpanel


	public void setCountVariableMap(HashMap map) {

	}

}
