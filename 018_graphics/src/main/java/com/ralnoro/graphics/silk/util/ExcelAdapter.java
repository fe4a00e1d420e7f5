package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.text.SASFormat;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * An adapter to enable CTRL-C copy of table data to the clipboard as tab-separated text
 *
 */

public class ExcelAdapter implements ActionListener
{
  private JTable jTable1;
  public static final int COPY_NON_SELECTED_OBS=-1;
  public static final int COPY_ALL_OBS=0;
  public static final int COPY_SELECTED_OBS=1;
  
  /**
   * An adapter to enable CTRL-C copy of table data to the clipboard as tab-separated text
   * 
   * @param myJTable a JTable of number of rows and columns representing the dataset
   */
  public ExcelAdapter(JTable myJTable) {
    jTable1 = myJTable;
    KeyStroke copy =
        KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false);
    // Works only while the table has focus. setJTable does not move this keystroke to the new
    // table.
    jTable1.registerKeyboardAction(this,"Copy",copy,JComponent.WHEN_FOCUSED);
  }

  /**
   * @return the jTable1
   */
   public JTable getJTable () {
     return(jTable1);
   }
   
  /**
   * @param jTable1 the jTable1 to set
   */
   public void setJTable (JTable jTable1) {
      this.jTable1=jTable1;
   }  
   
  /**
   * Copies the contents of the table into the clip board
   * 
   * @param e an action such as a CTRL-C
   */

  public void actionPerformed(ActionEvent e) 
  {
    // Copies every row, formatted, whatever rows the table has selected.
    toClipboard(jTable1);
  }
  
  public static void toClipboard(Object source)
  {
  	toClipboard(source,true,COPY_ALL_OBS);
  }
  
  /**
   * With COPY_SELECTED_OBS only selected rows are copied, and with COPY_NON_SELECTED_OBS only
   * unselected ones. Any other value copies all rows. Output is a header row of variable ids, then
   * one row per observation, with tab-separated fields and newline-terminated rows. Returns
   * without touching the clipboard when no filter is found.
   */
  public static void toClipboard(Object source,boolean format,int selected)
  {
    StringBuffer sbf=new StringBuffer();
    DataFilterReadInterface dfri=FilterFactory.getDataSourceFilter(source);
    // Falls back to the object's data source when the object itself has no filter.
    if(dfri==null && source instanceof SourceInterface) dfri=FilterFactory.getDataSourceFilter(((SourceInterface)source).getDataSource());
    if(dfri==null) return;

    int numcols=dfri.getNumberVariables();
    int numrows=dfri.getNumberObservations(null);

    for(int i=0;i<numcols;i++){
      sbf.append(dfri.getVariableId(i));
      if(i<numcols-1) sbf.append("\t");
    }
    sbf.append("\n");
    

    for(int i=0;i<numrows;i++){
    	boolean sel=dfri.isSelected(i);
    	if((!sel && selected==COPY_SELECTED_OBS) || (sel && selected==COPY_NON_SELECTED_OBS)){
    		continue;
    	}
      for(int j=0;j<numcols;j++){
        Object variableId=dfri.getVariableId(j);
        Object fmt=dfri.getFormat(variableId,SASFormat.class);
        if(format) sbf.append(dfri.getFormattedValue(variableId,i,fmt));
        else {
        	Object o=dfri.getValue(j,i);
        	// Raw NaN numbers are written as "." and a null value as "null".
        	if(o instanceof Number && Double.isNaN(((Number) o).doubleValue())){
        		sbf.append(".");
        	} else {
			    sbf.append(o);
        	}
        }
        if(j<numcols-1) sbf.append("\t");
      }
      sbf.append("\n");
    }
    StringSelection stsel  = new StringSelection(sbf.toString());
    Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();
    system.setContents(stsel,stsel);
  }
}
