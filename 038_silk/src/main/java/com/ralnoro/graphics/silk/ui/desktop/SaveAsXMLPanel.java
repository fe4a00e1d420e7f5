/*
 * Asks the user, in a modal dialog, how chart data should be saved with the XML and returns the
 * answer in a Hashtable. showDialog first gathers the named data objects, then shows the panel and
 * blocks until the OK button hides the dialog's window. Finally it reads which of three grouped
 * radio buttons is selected. The buttons and inner panel are created lazily by getters, so each
 * getter returns the same instance and the layout, the button group and showDialog all refer to
 * the same buttons.
 */
package com.ralnoro.graphics.silk.ui.desktop;

import com.ralnoro.graphics.silk.ui.UIUtilities;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel that lets the user choose how data is saved along with the XML.
 */

public class SaveAsXMLPanel
  extends javax.swing.JPanel
{
  private static final long serialVersionUID = 5614113111961094392L;
  private javax.swing.JPanel jPanel = null;
  private javax.swing.JRadioButton jRadioButton = null;
  private javax.swing.JRadioButton jRadioButton1 = null;
  private javax.swing.JRadioButton jRadioButton2 = null;
  private javax.swing.JButton jButton = null;
  /**
   * Key under which showDialog stores one of the three values below, in the same table as the data
   * objects.
   */
  public static final String SAVE_DATA_TYPE = "SaveDataType";
  public static final String SAVE_DATA_EMBEDDED = "Embedded";
  public static final String SAVE_DATA_SEPERATE = "Seperate";
  public static final String SAVE_DATA_NONE = "None";

  /**
   * SaveAsXMLPanel constructor.
   */
  public SaveAsXMLPanel()
  {
    super();
    initialize();
  }

  /**
   * Initializes the panel.
   */
  private void initialize()
  {
    // Null layout: the inner panel and OK button use the fixed bounds set in their getters.
    this.setLayout(null);
    this.add(getJPanel(), null);
    this.add(getJButton(), null);
    this.setSize(409, 199);
    // Grouping the buttons makes selecting one clear the others; since the embedded option starts
    // selected, one option stays selected.
    ButtonGroup bg = new ButtonGroup();
    bg.add(getJRadioButton());
    bg.add(getJRadioButton1());
    bg.add(getJRadioButton2());
  }

  /**
   * Returns the data options panel, creating it on first use.
   * 
   * @return javax.swing.JPanel
   */
  private javax.swing.JPanel getJPanel()
  {
    if (this.jPanel == null)
    {
      this.jPanel = new JPanel();
      this.jPanel.setLayout(null);
      jPanel.add(getJRadioButton(), null);
      jPanel.add(getJRadioButton1(), null);
      jPanel.add(getJRadioButton2(), null);
      jPanel.setBounds(21, 27, 362, 116);
      jPanel.setBorder(BorderFactory.createTitledBorder(null, "Data Options", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
          javax.swing.border.TitledBorder.DEFAULT_POSITION, null, null));
    }
    return jPanel;
  }

  /**
   * Returns the embedded data option, creating it on first use.
   * 
   * @return javax.swing.JRadioButton
   */
  private javax.swing.JRadioButton getJRadioButton()
  {
    if (jRadioButton == null)
    {
      jRadioButton = new JRadioButton();

      jRadioButton.setBounds(27, 26, 294, 22);
      jRadioButton.setText("Save XML with embedded Data");
      // Default choice; showDialog returns Embedded if the user confirms without changing
      // anything.
      jRadioButton.setSelected(true);
    }
    return jRadioButton;
  }

  /**
   * Returns the separate file option, creating it on first use.
   * 
   * @return javax.swing.JRadioButton
   */
  private javax.swing.JRadioButton getJRadioButton1()
  {
    if (jRadioButton1 == null)
    {
      jRadioButton1 = new JRadioButton();

      jRadioButton1.setBounds(27, 55, 294, 22);
      jRadioButton1.setText("Save data in a seperate file");
    }

    return jRadioButton1;
  }

  /**
   * Returns the no data option, creating it on first use.
   * 
   * @return javax.swing.JRadioButton
   */
  private javax.swing.JRadioButton getJRadioButton2()
  {
    if (jRadioButton2 == null)
    {
      jRadioButton2 = new JRadioButton();

      jRadioButton2.setBounds(27, 80, 294, 22);
      jRadioButton2.setText("Do not save data");
    }

    return jRadioButton2;
  }

  /**
   * Shows the modal save options dialog and returns the named data objects
   * together with the chosen save data type.
   * 
   * @param dataModels java.lang.Object
   */
  public static Hashtable showDialog(Object dataModels)
  {
    Hashtable result = new Hashtable();

    // Data objects are enumerated from whatever Extract.elements accepts; null entries and ones
    // that ParserUtils cannot name are skipped, and a name seen twice keeps the later object.
    Enumeration e = Extract.elements(dataModels);
    while (e.hasMoreElements())
    {
      Object data = e.nextElement();
      if (data == null)
      {
        continue;
      }
      String dataName = ParserUtils.getNameForDataObject(data, null);
      if (dataName == null)
      {
        continue;
      }
      result.put(dataName, data);
      SILKParser.addData(result, dataName);
    }

    JDialog dialog = new JDialog();
    dialog.setSize(410, 225);
    // Modal, so setVisible(true) below does not return until the window is hidden, after which the
    // radio buttons hold the user's choice.
    dialog.setModal(true);
    SaveAsXMLPanel panel = new SaveAsXMLPanel();
    dialog.getContentPane().add("Center", panel);
    UIUtilities.center(dialog);
    dialog.setVisible(true);

    // Checked in order embedded, then separate; anything else maps to None.
    if (panel.getJRadioButton().isSelected())
    {
      result.put(SAVE_DATA_TYPE, SAVE_DATA_EMBEDDED);
    }
    else if (panel.getJRadioButton1().isSelected())
    {
      result.put(SAVE_DATA_TYPE, SAVE_DATA_SEPERATE);
    }
    else
    {
      result.put(SAVE_DATA_TYPE, SAVE_DATA_NONE);
    }

    return result;
  }

  /**
   * Returns the OK button, creating it on first use.
   * 
   * @return javax.swing.JButton
   */
  private javax.swing.JButton getJButton()
  {
    if (jButton == null)
    {
      jButton = new JButton();

      jButton.setBounds(309, 158, 75, 30);
      jButton.setText("OK");
      jButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // Walks getParent to the nearest Frame and hides it; past a window getParent returns its
          // owner, and hiding a window also hides the windows it owns, which ends the modal wait.
          Container container = getParent();
          while (container != null && !(container instanceof Frame))
          {
            container = container.getParent();
          }
          if (container != null)
          {
            container.setVisible(false);
          }
        }
      });
    }
    return jButton;
  }
}
