/*
 * Modal dialog that asks whether to limit the observation count and, if so, to what number. The
 * constructor stores the starting choice, the limit and an optional resource bundle; addNotify
 * then builds two grouped checkboxes, a text field and OK and Cancel buttons at absolute
 * positions, taking labels from GRS and bounds from getRBBounds. Clicking a checkbox sets useLOD
 * at once and enables the text field only for the limit choice. OK parses the field into limit,
 * sets okPushed and hides the dialog, while Cancel or closing the window just hides it. Callers
 * read GetOK, GetUseLOD and GetLimit after show returns.
 */
package com.ralnoro.graphics.util.ods.visual.jxd;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LODDialog extends Dialog implements ActionListener, ItemListener, WindowListener {
// Variables.
	protected boolean okPushed = false;
	protected boolean useLOD;
	protected boolean useRBSizing;

	/**
	 * Changed only by SetLimit and by a successful OK; typing in the field alone leaves it
	 * unchanged.
	 */
	protected int limit;  			// new OB limit

	protected Button okButton;
	protected Button cancelButton;

	protected Checkbox showAllCB;
	protected Checkbox limitOBSCB;

	protected CheckboxGroup  cbGroup;       // CheckBox group for mutual exclusion
	protected TextField tfLimit;            // text field for the OB limit

	protected ResourceBundle rb;


/******************************************************************************/
public LODDialog(Frame parent, boolean isUseLOD, int limit, Object r, boolean useRBSizing) {
  super(parent, true);
// Entry.
  useLOD = isUseLOD;
  this.useRBSizing = useRBSizing;
  this.limit = limit;
  // The instanceof test is also false for null, so any non-bundle argument leaves rb null and
  // every label and bound falls back to its default.
  if(r != null && r instanceof ResourceBundle)
    rb = (ResourceBundle)r;
  else
    rb = null;
// Listen for window events; closing hides the dialog.
  addWindowListener(this);
// Exit.
	return;
}


/******************************************************************************/
protected String GRS(ResourceBundle resBundle, String resName, String dft) {
	// Variables.
	String retVal = null;

  // A null name returns dft without logging. A null bundle or a missing key falls through to the
  // null test below, which logs and returns dft; dft may itself be null.
  if (resName == null)
    return dft;
	// Get the value.
	try {
    if (resBundle != null)
  	  retVal = resBundle.getString(resName);
	}
	catch (MissingResourceException e) {
    System.err.println("Resource '" + resName + "' not found. Using default value.");
    System.err.flush();
    retVal = null;
	}
  // Test for failure.
	if (retVal == null) {
    System.err.println("Resource '" + resName + "' not found. Using default value.");
    System.err.flush();
		retVal = dft;
  }
	// Exit.
	return(retVal);
}


/******************************************************************************/
public int GetLimit() {
  return limit;
}


/******************************************************************************/
public boolean GetOK() {
  // Stays false until an OK parses cleanly. Closing the window does not reset it, so a dialog
  // reused after an earlier OK still reports true.
  return okPushed;
}


/******************************************************************************/
public boolean GetUseLOD() {
  return useLOD;
}


/******************************************************************************/
public void SetLimit(int limit) {
  this.limit = limit;
  // Before addNotify the field does not exist, so only the value changes here and addNotify shows
  // it later.
  UpdateTextField(true);
}


/******************************************************************************/
public void SetUseLOD(boolean isUseLOD) {
  useLOD = isUseLOD;
}


/******************************************************************************/
protected void UpdateTextField(boolean force) {
// Entry.
  if (tfLimit == null)
    return;
// When forced, reload the text field from the current 'limit' value.
  if (force)
    tfLimit.setText(Integer.toString(limit));
// disable/enable the text field accordingly. Note that "limit" isn't
// updated here; it will be updated when the "ok" button is pushed.
  if (showAllCB != null) {
    // With Show All selected the field is disabled, so it is editable only while the limit choice
    // is on.
    if (showAllCB.getState())
      tfLimit.setEnabled(false);
    else
      tfLimit.setEnabled(true);
  }
// Exit.
  return;
}


/******************************************************************************/
public void actionPerformed (ActionEvent e) {
  Object obj = e.getSource();
  if (obj == cancelButton) {
    okPushed = false;
    hide();
  } else if (obj == okButton) {
    try {
      // If parsing throws, limit keeps its old value and the dialog stays open with okPushed
      // false.
      limit = Integer.parseInt(tfLimit.getText());
    } catch (NumberFormatException ex) {
      okPushed = false;
      return;
    }
    okPushed = true;
    hide();
  }
}


/******************************************************************************/
public void addNotify () {
// Variables.
  int x, y, width = 200, height = 100;
  Rectangle sizeBounds, bounds;
// Entry.
  super.addNotify();
  // Insets are read after super.addNotify, once the native peer exists; read any earlier, they can
  // be zero.
  Insets insets = getInsets();
  setLayout(null);
// Set size.
  sizeBounds = getRBBounds(rb, "LODDialog.size", 0, 0, width, height);
  if(sizeBounds != null) {
    width = sizeBounds.width;
    height = sizeBounds.height;
  }
  setSize(width + insets.left + insets.right,
          height + insets.top + insets.bottom);
//
// Add the checkboxes and the text field.
// Limit OBS Check Box
  x = 10;
  y = 10;
	width = 100;
	height = 16;
  bounds = getRBBounds(rb, "LODDialog.CBLimitOBS.bounds", x, y, width, height);
  if(bounds != null) {
    x = bounds.x;
    y = bounds.y;
    width = bounds.width;
    height = bounds.height;
  }
  // Putting both checkboxes in one group makes them mutually exclusive. Their initial states,
  // useLOD and its negation, select exactly one of them.
  cbGroup = new CheckboxGroup();
  limitOBSCB = new Checkbox(GRS(rb, "LODDialog.CBLimitOBS", "Observation Limit"),  cbGroup, useLOD);
  // Offsetting by the insets places each component relative to the content area rather than the
  // window's outer edge.
  limitOBSCB.setBounds(insets.left + x, insets.top + y, width, height);
  add(limitOBSCB);
  limitOBSCB.addItemListener(this);
// ShowAll Check Box
  x = 10;
  y = 32;
	width = 100;
	height = 16;
  bounds = getRBBounds(rb, "LODDialog.CBShowAll.bounds", x, y, width, height);
  if(bounds != null) {
    x = bounds.x;
    y = bounds.y;
    width = bounds.width;
    height = bounds.height;
  }
  showAllCB = new Checkbox(GRS(rb, "LODDialog.CBShowAll", "Show All"), cbGroup, !useLOD);
  showAllCB.setBounds(insets.left + x, insets.top + y, width, height);
  add(showAllCB);
  showAllCB.addItemListener(this);
// Text Field for number to limit the OB count to.
  x = 120;
  y = 10;
  width = 60;
  height = 16;
  bounds = getRBBounds(rb, "LODDialog.TextFieldLimit.bounds", x, y, width, height);
  if(bounds != null) {
    x = bounds.x;
    y = bounds.y;
    width = bounds.width;
    height = bounds.height;
  }
  // The field is filled from limit as it stands at this point, so a SetLimit made before showing
  // is reflected.
  tfLimit = new TextField(Integer.toString(limit), 6);
  tfLimit.setBounds(insets.left + x, insets.top + y, width, height);
  add(tfLimit);
// OK Button
  x = 30;
  y = 58;
	width = 60;
	height = 20;
  bounds = getRBBounds(rb, "LODDialog.BTNOK.bounds", x, y, width, height);
  if(bounds != null) {
    x = bounds.x;
    y = bounds.y;
    width = bounds.width;
    height = bounds.height;
  }
  okButton = new Button(GRS(rb, "LODDialog.BTNOK", "OK"));
  okButton.setBounds(insets.left + x, insets.top + y, width, height);
  add(okButton);
  okButton.addActionListener(this);
// Cancel Button
  x = 110;
  y = 58;
	width = 60;
	height = 20;
  bounds = getRBBounds(rb, "LODDialog.BTNCancel.bounds", x, y, width, height);
  if(bounds != null) {
    x = bounds.x;
    y = bounds.y;
    width = bounds.width;
    height = bounds.height;
  }
  cancelButton = new Button(GRS(rb, "LODDialog.BTNCancel", "Cancel"));
  cancelButton.setBounds(insets.left + x, insets.top + y, width, height);
  add(cancelButton);
  cancelButton.addActionListener(this);
	// Exit.
	return;
}   // End addNotify().


/******************************************************************************/
protected Rectangle getRBBounds(ResourceBundle rb, String name, int defaultX, int defaultY, int defaultWidth, int defaultHeight) {
  Rectangle bounds;
  int comma;
  String rbStr;
// Entry.
  rbStr = GRS(rb, name, null);
  bounds = new Rectangle(defaultX, defaultY, defaultWidth, defaultHeight);

  // Resource bounds apply only when useRBSizing is set; otherwise, or when the key is missing, the
  // defaults come back unchanged.
  if(rbStr == null || bounds == null || this.useRBSizing == false)
    return(bounds);
  try {
    // Names ending in .bounds expect x,y,width,height, while other names, such as the size entry,
    // expect width,height.
    if(name.endsWith(".bounds")) {
      // Parse the x value.
      comma = rbStr.indexOf(",");
      bounds.x = Integer.valueOf(rbStr.substring(0, comma));
      if(bounds.x == -1)
        bounds.x = defaultX;
      rbStr = rbStr.substring(comma + 1);
      // Parse the y value.
      comma = rbStr.indexOf(",");
      bounds.y = Integer.valueOf(rbStr.substring(0, comma));
      if(bounds.y == -1)
        bounds.y = defaultY;
      rbStr = rbStr.substring(comma + 1);
    }
    // Parse the width value.
    comma = rbStr.indexOf(",");
    // Example: "-1,40,-1,20" with defaults 10,10,100,16 gives x 10, y 40, width 100 and height 20,
    // since each -1 keeps its default.
    bounds.width = Integer.valueOf(rbStr.substring(0, comma));
    if(bounds.width == -1)
      bounds.width = defaultWidth;
    // Parse the height value.
    bounds.height = Integer.valueOf(rbStr.substring(comma + 1));
    if(bounds.height == -1)
      bounds.height = defaultHeight;
  }
  catch(NumberFormatException e) {
    // A non-numeric value in any position resets all four values to the defaults, including those
    // already parsed.
    bounds.x = defaultX;
    bounds.y = defaultY;
    bounds.width = defaultWidth;
    bounds.height = defaultHeight;
  }
// Exit.
  return(bounds);
}   // End getRBBounds().


/******************************************************************************/
public void itemStateChanged (ItemEvent e) {
  // The UpdateTextField(false) call below only enables or disables the field and keeps any text
  // already typed; useLOD changes here even if the dialog is later cancelled.
  Object obj = e.getSource();
// obj should be one of the checkbox items.
  if (obj == showAllCB)
    useLOD = false;
  else if (obj == limitOBSCB)
    useLOD = true;
// Update the text field.
  UpdateTextField(false);
}


/******************************************************************************/
public void show() {
  // Delegates to Dialog.show, which for this modal dialog blocks until hide is called.
  super.show();
}


/******************************************************************************/
 public void windowActivated(WindowEvent e) {}
  
  
/******************************************************************************/
 public void windowClosed(WindowEvent e) {}


/******************************************************************************/
 public void windowClosing(WindowEvent e) {
// Closing the window just hides the dialog.
   hide();
}

  
/******************************************************************************/
 public void windowDeactivated(WindowEvent e) {}
  
  
/******************************************************************************/
 public void windowDeiconified(WindowEvent e) {}


/******************************************************************************/
 public void windowIconified(WindowEvent e) {}
 
 
/******************************************************************************/
 public void windowOpened(WindowEvent e) {}


}   // End LODDialog class.
