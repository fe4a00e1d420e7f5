/*
 * Edits a data label's position through a single combo box. init builds one labelled row and
 * selects the entry for the element's current position. actionPerformed writes the user's choice
 * back, and setValue switches to another element and reloads the selection with the listener
 * detached. Stored position values and list indices differ by one.
 */
package com.ralnoro.graphics.sgdesigner.components.ui;

import com.ralnoro.graphics.sg.ui.SGCustomizerPanel;
import com.ralnoro.graphics.sg.ui.UIUtil;
import com.ralnoro.graphics.sgdesigner.components.interfaces.DataLabelInterface;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DataLabelCustomizerPanel extends SGCustomizerPanel
    implements ActionListener {

  /**
   * These codes are indices into positionList, in the same order. The values stored through
   * setDataLabelPosition are one lower, so AUTO's index 0 stores -1.
   */
  protected static final int AUTO = 0;
  protected static final int TOP = 1;
  protected static final int BOTTOM = 2;
  protected static final int LEFT = 3;
  protected static final int RIGHT = 4;
  protected static final int CENTER = 5;
  protected static final int TOPLEFT = 6;
  protected static final int TOPRIGHT = 7;
  protected static final int BOTTOMLEFT = 8;
  protected static final int BOTTOMRIGHT = 9;

  /**
   * Built once when the class loads; its order must match the index constants above.
   */
  protected static final String[] positionList = { 
    RB.getStringResource("Auto.txt"), RB.getStringResource("Top.txt"), 
    RB.getStringResource("Bottom.txt"), RB.getStringResource("Left.txt"), 
    RB.getStringResource("Right.txt"), RB.getStringResource("Center.txt"), 
    RB.getStringResource("TopLeft.txt"), RB.getStringResource("TopRight.txt"),
    RB.getStringResource("BottomLeft.txt"), 
    RB.getStringResource("BottomRight.txt"), };

  private DataLabelInterface dataLabel;
  JComboBox position;

  public DataLabelCustomizerPanel(DataLabelInterface plot) {
    super();
    dataLabel = plot;
    init();
  }

  private void init() {
    Dimension d;

    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    JPanel p = new JPanel();
    p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
    JLabel fLabel = new JLabel(RB.getStringResource("PositionColon.txt"));
    p.add(fLabel);
    d = fLabel.getPreferredSize();
    labelSize.setSize(Math.max(d.width, labelSize.width),
            Math.max(d.height, labelSize.height));
    labels.add(fLabel);
    p.add(Box.createRigidArea(new Dimension(3 * UIUtil.DLU, 0)));
    position = new JComboBox(positionList);
    // For example, a stored position of 2 selects index 3, Left, and -1 selects Auto. A stored
    // value of 9 or more makes setSelectedIndex throw IllegalArgumentException, and -2 leaves
    // nothing selected.
    int value = dataLabel.getDataLabelPosition();
    // list indices are the position values shifted by one
    position.setSelectedIndex(value + 1);
    // The listener is added after the first selection, so loading does not echo the position back
    // to the element.
    position.addActionListener(this);
    // actionPerformed matches on this command string, so the two must stay equal.
    position.setActionCommand("position");
    p.add(position);
    p.add(Box.createHorizontalGlue());
    this.add(p);
    this.add(Box.createVerticalGlue());

    d = position.getPreferredSize();
    widgetSize.setSize(Math.max(d.width, widgetSize.width),
            Math.max(d.height, widgetSize.height));
    widgets.add(position);

    setLabelPreferredSize(null);
    setWidgetPreferredSize(null);
    // Adds an empty margin of 7 DLU on all four sides.
    setBorder(BorderFactory.createEmptyBorder(7 * UIUtil.DLU, 7 * UIUtil.DLU,
            7 * UIUtil.DLU, 7 * UIUtil.DLU));
  }

  public void setValue(Object newValue) {
    // Values of another type, and null, are ignored, and the panel keeps its previous element.
    if (!(newValue instanceof DataLabelInterface))
      return;
    dataLabel = (DataLabelInterface) newValue;

    // The listener is detached while reselecting, so the loaded value is not written straight
    // back.
    position.removeActionListener(this);
    position.setSelectedIndex(dataLabel.getDataLabelPosition() + 1);
    position.addActionListener(this);
  }

  public void actionPerformed(ActionEvent evt) {
    // Only the combo box registers here, under the command "position"; any other command is
    // ignored.
    String cmd = evt.getActionCommand();
    if (cmd.equals("position")) {
      // list indices are the position values shifted by one
      dataLabel.setDataLabelPosition(position.getSelectedIndex() - 1);
    }
  }

}
