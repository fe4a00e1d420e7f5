package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.ui.CopyOptionsDialog;
import com.ralnoro.text.SASFormat;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Copies data to the system clipboard as tab separated text.
 */
public class ExcelAdapter implements ActionListener {
  private String rowstring;
  private String value;
  private Clipboard system;
  private StringSelection stsel;
  private JTable jTable1;
	public static final int COPY_NON_SELECTED_OBS  = -1;
    public static final int COPY_ALL_OBS           =  0;
    public static final int COPY_SELECTED_OBS      =  1;
    
    private static CopyOptionsDialog    dialog = null;

  /**
   * The Excel Adapter is constructed with a
   * jTable on which it enables Copy
   * with Ctrl+C while the table has focus.
   */
  public ExcelAdapter(JTable jTable) {
    jTable1 = jTable;
    // The false argument fires on key press, not on release.
    KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false);
    // The result of this call is not kept, so it has no effect.
    KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false);

    // WHEN_FOCUSED means the copy only fires while the table itself has keyboard focus.
    jTable1.registerKeyboardAction(this, "Copy", copy, JComponent.WHEN_FOCUSED);
    system = Toolkit.getDefaultToolkit().getSystemClipboard();
  }// end constructor
  
  public JTable getJTable() {
	  return this.jTable1;
  }

  public void setJTable(JTable jTable1) {
	  this.jTable1 = jTable1;
  }

  public void actionPerformed(ActionEvent e) {
	  // This copies every row, formatted; the table is passed to FilterFactory as the data object.
	  toClipboard(jTable1);
  }

  /**
   * Exports the DataSet that is represented by obj to the system clipboard.  
   * 
   * This method delegates to the toClipboard(Object,boolean,int) for the actual work.
   * It does this by
   * toClipboard(obj,true,COPY_ALL_OBS)
   * 
   * @param data The object representing the data to send to the clipboard
   */
  public static void toClipboard(Object data) {
  	toClipboard(data, true, COPY_ALL_OBS);
  }
   
  /**
   * Exports the DataSet that is represented by obj to the system clipboard.  
   * 
   * @param data The object representing the data to send to the clipboard
   * @param formatted should the data be turned to strings using the format of the variable
   * @param copySelection one of COPY_ALL_OBS, COPY_SELECTED_OBS or COPY_NON_SELECTED_OBS
   */
  public static void toClipboard(Object data, boolean formatted, int copySelection) {
  	
  	StringBuffer sbf = new StringBuffer();   
  	DataFilterReadInterface filter = FilterFactory.getDataSourceFilter(data);
  	
  	// was not a known object...is it a data source and able to provide a filter?
  	if (filter == null && data instanceof SourceInterface) {
  		// This is the fallback for objects the factory does not know directly but that expose a
  		// data source.
  		filter = FilterFactory.getDataSourceFilter(((SourceInterface)data).getDataSource());	
  	}
  	// we simply can't handle this data
  	if (filter == null) {
  		return;
  	}
	int nCols = filter.getNumberVariables();
	int nRows = filter.getNumberObservations(null);
	
	// The header row holds the variable ids, separated by tabs with no trailing tab.
	for(int j=0;j<nCols;j++)   { 
		Object varid = filter.getVariableId(j);
		sbf.append(varid);
		if(j<nCols-1) {
			sbf.append("\t");   
		}
	}
	sbf.append("\n");  
	for(int i=0;i<nRows;i++)  {   
        boolean selected = filter.isSelected(i);
        // COPY_ALL_OBS (0) keeps every row, 1 keeps only selected rows and -1 keeps only
        // unselected rows. Any other value keeps all rows.
        if ((!selected && copySelection == COPY_SELECTED_OBS) ||
            (selected && copySelection == COPY_NON_SELECTED_OBS) 
           )
          continue;
		for(int j=0;j<nCols;j++)   {
			Object varid = filter.getVariableId(j);
			Object format = filter.getFormat(varid, SASFormat.class);
			if (formatted) {
				sbf.append(filter.getFormattedValue(varid, i, format));
			} else {
				Object value = filter.getValue(j, i);
				// Unformatted NaN numbers are written as a single "." instead of "NaN".
				if ((value instanceof Number) &&  Double.isNaN(((Number) value).doubleValue())) {
					sbf.append(".");
				} else {
				    sbf.append(value);
				}
			}
			if(j<nCols-1)
				sbf.append("\t");   
		}
		sbf.append("\n");  
	}   
	StringSelection stsel1  = new StringSelection(sbf.toString());    
	Toolkit tk              = Toolkit.getDefaultToolkit();  
	// The selection is also passed as its own clipboard owner.
	tk.getSystemClipboard().setContents(stsel1,stsel1);
}

}
