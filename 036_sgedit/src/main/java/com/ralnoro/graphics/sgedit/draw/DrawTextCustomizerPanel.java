/*
 * Builds a Swing panel that edits the text settings of an SGDraw: a titled font section holding a
 * SimpleTextCustomizerPanel and, unless the object has compound text, a titled group of radio
 * buttons choosing the text anchor. The constructor stores the SGDraw and color grabber, then init
 * lays everything out once, picking a two-row, five-choice line layout for draw types 1 and 2 and
 * a three-row layout otherwise. Each button carries an action command that actionPerformed maps to
 * an entry of Constants.ALIGNMENT and writes straight into the SGDraw, so the panel keeps no
 * selection state of its own.
 */
package com.ralnoro.graphics.sgedit.draw;

import com.ralnoro.graphics.anno.Constants;
import com.ralnoro.graphics.sg.ui.ColorGrabber;
import com.ralnoro.graphics.sg.ui.SimpleTextCustomizerPanel;
import com.ralnoro.graphics.sg.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class DrawTextCustomizerPanel extends JPanel implements ActionListener {
  /**
   * Prefix passed with a key to RB.getStringResource for labels specific to this panel; the font,
   * position, start and end labels are looked up without it.
   */
  public static final String RB_KEY = "DrawTextCustomizerPanel.";

  /**
   * The edited object, shared with the embedded SimpleTextCustomizerPanel, read for the initial
   * selection and written by actionPerformed.
   */
  SGDraw textStyle;

  private static final int dlu2 = 2 * UIUtil.DLU;
  private static final int dlu3 = 3 * UIUtil.DLU;
  private static final int dlu4 = 4 * UIUtil.DLU; // vertical spacing without controls

  private static final int dlu7 = 7 * UIUtil.DLU;   // indent under fonts 

  /**
   * Indents the font controls by seven dialog units on the left and leaves three below them inside
   * the titled font box.
   */
  private static final Border empty = BorderFactory.createEmptyBorder(0, dlu7, dlu3, 0);

  private ColorGrabber colorGrabber;

  /*
   * Constructor.
   *
   * @param textStyle A draw text object.
   */
  public DrawTextCustomizerPanel(SGDraw textStyle, ColorGrabber grabber) {
    this.textStyle = textStyle;
    this.colorGrabber = grabber;
    // Must run after both fields are set, because init reads textStyle and hands both objects to
    // the SimpleTextCustomizerPanel.
    init();
  }

  //----------------------------------------------------------------------------

  /*
   *  Initializes all the panels and sets up the layout of the dialog.
   */
  private void init() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    setBorder(UIUtil.emptyBorder);

    JPanel panel = new JPanel();
    panel.setBorder(BorderFactory.createTitledBorder(new LineBorder(Color.GRAY), " ".concat(RB.getStringResource("font.txt"))));
    panel.setLayout(new BorderLayout());
    JPanel textPanel = new SimpleTextCustomizerPanel(textStyle, colorGrabber);
    textPanel.setBorder(empty);
    panel.add(textPanel);
    add(panel);

    // Compound text gets only the font section; no position group is built or wired.
    if (!textStyle.hasCompoundText()) {
      add(Box.createRigidArea(new Dimension(0, dlu4)));
      int type = textStyle.getType();
      // draw types 1 and 2 get the line position choices
      JPanel posPanel = (type == 1 || type == 2)  
          ?  createLinePositionPanel() : createPositionPanel();
      add(posPanel);
    }
    // Soaks up spare height so both sections stay packed at the top when the panel grows.
    add(Box.createVerticalGlue());
  }

  //----------------------------------------------------------------------------

  private JPanel createPositionPanel() {
    JPanel posPanel = new JPanel();
    posPanel.setLayout(new BoxLayout(posPanel, BoxLayout.Y_AXIS));

    // The current anchor is matched case-insensitively against ALIGNMENT entries 0, 3 and 4; if it
    // matches none, no button starts selected.
    String pos = textStyle.getTextAnchor();
    JPanel panel;
    ButtonGroup bg;
    JRadioButton button;

    panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    panel.add(Box.createRigidArea(new Dimension(dlu2, 0)));
    // A single group spans all three row panels, so choosing one button clears the others even
    // though they sit in separate rows.
    bg = new ButtonGroup();
    button = new JRadioButton(RB.getStringResource(RB_KEY, "inside.txt"));
    if (pos.equalsIgnoreCase(Constants.ALIGNMENT[0]))
      button.setSelected(true);
    button.addActionListener(this);
    button.setActionCommand("inside");
    bg.add(button);
    panel.add(button);
    panel.add(Box.createHorizontalGlue());
    posPanel.add(panel);

    panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    panel.add(Box.createRigidArea(new Dimension(dlu2, 0)));
    button = new JRadioButton(RB.getStringResource(RB_KEY, "above.txt"));
    if (pos.equalsIgnoreCase(Constants.ALIGNMENT[3]))
      button.setSelected(true);
    button.addActionListener(this);
    button.setActionCommand("above");
    bg.add(button);
    panel.add(button);
    panel.add(Box.createHorizontalGlue());
    posPanel.add(panel);

    panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    panel.add(Box.createRigidArea(new Dimension(dlu2, 0)));
    button = new JRadioButton(RB.getStringResource(RB_KEY, "below.txt"));
    if (pos.equalsIgnoreCase(Constants.ALIGNMENT[4]))
      button.setSelected(true);
    button.addActionListener(this);
    button.setActionCommand("below");
    bg.add(button);
    panel.add(button);
    panel.add(Box.createHorizontalGlue());
    posPanel.add(panel);

    posPanel.setBorder(BorderFactory.createTitledBorder(new LineBorder(Color.GRAY), " ".concat(RB.getStringResource("position.txt"))));
    return posPanel;
  }

  //----------------------------------------------------------------------------

  private JPanel createLinePositionPanel() {
    JPanel posPanel = new JPanel();
    posPanel.setLayout(new BoxLayout(posPanel, BoxLayout.Y_AXIS));

    String pos = textStyle.getTextAnchor();
    JPanel panel;
    ButtonGroup bg;
    JRadioButton button;

    panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    panel.add(Box.createRigidArea(new Dimension(dlu2, 0)));
    bg = new ButtonGroup();
    button = new JRadioButton(RB.getStringResource(RB_KEY, "through.txt"));
    if (pos.equalsIgnoreCase(Constants.ALIGNMENT[0]))
      button.setSelected(true);
    button.addActionListener(this);
    // Shares the "inside" command, so choosing "through" stores ALIGNMENT[0], the same anchor as
    // "inside" in the other layout.
    button.setActionCommand("inside");
    bg.add(button);
    panel.add(button);
    panel.add(Box.createRigidArea(new Dimension(4 * UIUtil.DLU, 0)));

    button = new JRadioButton(RB.getStringResource(RB_KEY, "above.txt"));
    if (pos.equalsIgnoreCase(Constants.ALIGNMENT[3]))
      button.setSelected(true);
    button.addActionListener(this);
    button.setActionCommand("above");
    bg.add(button);
    panel.add(button);
    panel.add(Box.createRigidArea(new Dimension(4 * UIUtil.DLU, 0)));

    button = new JRadioButton(RB.getStringResource(RB_KEY, "below.txt"));
    if (pos.equalsIgnoreCase(Constants.ALIGNMENT[4]))
      button.setSelected(true);
    button.addActionListener(this);
    button.setActionCommand("below");
    bg.add(button);
    panel.add(button);
    panel.add(Box.createHorizontalGlue());
    posPanel.add(panel);

    // Second row holds start and end, joined to the same group as the first row so all five
    // choices stay mutually exclusive.
    panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    panel.add(Box.createRigidArea(new Dimension(dlu2, 0)));
    button = new JRadioButton(RB.getStringResource("start.txt"));
    if (pos.equalsIgnoreCase(Constants.ALIGNMENT[1]))
      button.setSelected(true);
    button.addActionListener(this);
    button.setActionCommand("start");
    bg.add(button);
    panel.add(button);
    panel.add(Box.createRigidArea(new Dimension(4 * UIUtil.DLU, 0)));

    button = new JRadioButton(RB.getStringResource("end.txt"));
    if (pos.equalsIgnoreCase(Constants.ALIGNMENT[2]))
      button.setSelected(true);
    button.addActionListener(this);
    button.setActionCommand("end");
    bg.add(button);
    panel.add(button);
    panel.add(Box.createHorizontalGlue());
    posPanel.add(panel);

    // Make all buttons the same size.
    Enumeration elements = bg.getElements();
    // Seeds the running maximum from the first button; the group always holds five, so the first
    // nextElement cannot fail. With preferred widths 60, 48, 52, 40 and 45 the loop ends at width
    // 60, and height likewise takes the tallest.
    Dimension size = ((JRadioButton) elements.nextElement()).getPreferredSize();
    while (elements.hasMoreElements()) {
      Dimension otherSize = ((JRadioButton) elements.nextElement()).getPreferredSize();
      if (otherSize.width > size.width)
        size.width = otherSize.width;
      if (otherSize.height > size.height)
        size.height = otherSize.height;
    }
    // A fresh enumeration is needed because the first one was used up finding the maximum.
    elements = bg.getElements();
    while (elements.hasMoreElements()) {
      JRadioButton button2 = (JRadioButton) elements.nextElement();
      // Setting the maximum as well as the preferred size stops BoxLayout stretching any button,
      // and since each row starts with the same gap, the equal widths line up the start and end
      // buttons under the first two buttons above.
      button2.setMaximumSize(size);
      button2.setPreferredSize(size);

    }


    posPanel.setBorder(BorderFactory.createTitledBorder(new LineBorder(Color.GRAY), " ".concat(RB.getStringResource("position.txt"))));
    return posPanel;
  }

  //---------------------------------------------------

  @Override
  public void actionPerformed(ActionEvent event) {

    // Commands here must match the strings given to setActionCommand in both builders; any other
    // command leaves the anchor unchanged.
    String cmd = event.getActionCommand();

    // Maps inside to ALIGNMENT[0], start to 1, end to 2, above to 3 and below to 4, the same
    // indices used when choosing the initial selection.
    if (cmd.equals("inside"))
      textStyle.setTextAnchor(Constants.ALIGNMENT[0]);
    else if (cmd.equals("above"))
      textStyle.setTextAnchor(Constants.ALIGNMENT[3]);
    else if (cmd.equals("below"))
      textStyle.setTextAnchor(Constants.ALIGNMENT[4]);
    else if (cmd.equals("start"))
      textStyle.setTextAnchor(Constants.ALIGNMENT[1]);
    else if (cmd.equals("end"))
      textStyle.setTextAnchor(Constants.ALIGNMENT[2]);
  }

}
