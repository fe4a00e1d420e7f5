/*
 * AWT panel for choosing, per role listed in the top choice, how a variable is split into colour
 * categories: the category type, the interval count, and whether a colour ramp is used. Role names
 * come from setRoles and enableRoles, and all data goes through the ISASCategorySelector given to
 * setApp. updatePanel loads the role's variable and stored Categorization into the fields and
 * controls. Each control change recomputes breakpoints through Categorizor and writes a new
 * Categorization back with setCategorization. categoryType, numIntervals, values and stringValues
 * are the working state these methods share, and savedCat keeps the last loaded categorization so
 * Reset can restore it.
 */
package com.ralnoro.graphics.map;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import symantec.itools.awt.BorderPanel;
import symantec.itools.awt.util.spinner.NumericSpinner;

public class CategorySelectorPanel extends Panel implements ItemListener, ComponentListener {
  /**
   * Set to true while updatePanel loads the controls, and back to false when it runs to the end.
   */
  protected boolean updating = false;
  protected ResourceBundle rb = null;

  /**
   * Working interval count; the default of 4 matches the spinner's initial value set in the
   * constructor.
   */
  protected int numIntervals = 4;
  /**
   * Uses the same numbers as the selected index of choiceCategoryType, because handlers copy that
   * index straight into this field; 3 means equal sized.
   */
  protected int categoryType = Categorizor.CONTINUOUS;
  protected boolean colorByList = false;
  /**
   * Numeric breakpoints, one more than the interval count when generated here; stringValues holds
   * the category labels for discrete or non-numeric variables.
   */
  protected double[] values = null;
  protected String[] stringValues = null;
  protected double minDataValue = 0;
  protected double maxDataValue = 1;
  protected NumberFormat df = null;
  protected TextField minTextFields[] = null;
  protected TextField maxTextFields[] = null;
  protected Label toLabels[] = null;
  protected ISASCategorySelector app = null;
  protected StaticMapVariable currentVariable = null;
  protected String roles[] = null;
  /**
   * Categorization last loaded by updatePanel for the selected role, or null when the role had
   * none stored; Reset restores from it.
   */
  protected Categorization savedCat = null;
  /**
   * Reset enable flags, one per visible role and indexed by position in choiceEditCategoriesFor,
   * sized by enableRoles; while null, enableReset does nothing.
   */
  protected boolean resetEnabled[] = null;
  protected boolean showMissing = false;

  public CategorySelectorPanel(ResourceBundle bundle) {
    df = DecimalFormat.getInstance();
    
  	rb = bundle;

	// Absolute positioning, so every child below gets explicit bounds.
	setLayout(null);

	getInsets();
	
	setSize(375,423);
	
	labelEditCategoriesFor.setText(MapUtils.GRS(rb, "CategorySelector.Edit_Categories_For.txt", "Edit categories for:"));
	add(labelEditCategoriesFor);
	labelEditCategoriesFor.setBounds(5,5,127,20);
	// The role choice is still empty here, so select(0) throws IllegalArgumentException, which is
	// ignored; roles are added later by setRoles.
	try {
		choiceEditCategoriesFor.select(0);
	} catch (IllegalArgumentException e) {
		;
	}
	add(choiceEditCategoriesFor);
	choiceEditCategoriesFor.setBounds(150,5,140,20);
	try {
		borderPanelCategory.setLabel("");
		borderPanelCategory.setPadding(0,0,0,0);
		borderPanelCategory.setAlignStyle(BorderPanel.ALIGN_LEFT);
	} catch (java.beans.PropertyVetoException e) {
		;
	}
	borderPanelCategory.setLayout(null);
	add(borderPanelCategory);
	borderPanelCategory.setBounds(5,35,295,310);

	labelCategoryType.setText(MapUtils.GRS(rb, "CategorySelector.Category_Type.txt", "Category type:"));
	borderPanelCategory.add(labelCategoryType);
	labelCategoryType.setBounds(0,5,130,20);
	// Keep this order: handlers use the selected index as the Categorizor type, and
	// addCustomToChoice appends Custom as a fifth item.
	choiceCategoryType.addItem(MapUtils.GRS(rb, "CategorySelector.Continuous.txt", "Continuous"));
	choiceCategoryType.addItem(MapUtils.GRS(rb, "CategorySelector.Discrete.txt", "Discrete"));
	choiceCategoryType.addItem(MapUtils.GRS(rb, "CategorySelector.Quantiles.txt", "Quantiles"));
	choiceCategoryType.addItem(MapUtils.GRS(rb, "CategorySelector.Equal_Sized.txt", "Equal sized"));

	try {
		choiceCategoryType.select(0);
	} catch (IllegalArgumentException e) {
		;
	}
	
	borderPanelCategory.add(choiceCategoryType);
	choiceCategoryType.setBounds(140,5,140,25);
	checkboxColorByList.setLabel(MapUtils.GRS(rb, "CategorySelector.UseColorRamp.txt", "Use color ramp"));
	borderPanelCategory.add(checkboxColorByList);
	checkboxColorByList.setBounds(140,90,140,40);
	label4.setText(MapUtils.GRS(rb, "CategorySelector.Intervals.txt", "Intervals:"));
	borderPanelCategory.add(label4);
	label4.setBounds(0,40,130,20);
	
	// The spinner starts at 1..100 with 4 current, matching numIntervals; later type changes and
	// updatePanel replace these bounds.
	try {
		numericSpinnerIntervals.setMax(100);
	} catch (java.beans.PropertyVetoException e) {
		;
	}
	try {
		numericSpinnerIntervals.setMin(1);
	} catch (java.beans.PropertyVetoException e) {
		;
	}
	try {
		numericSpinnerIntervals.setCurrent(4);
	} catch (java.beans.PropertyVetoException e) {
		;
	}

	borderPanelCategory.add(numericSpinnerIntervals);
	numericSpinnerIntervals.setBounds(140,30,60,40);
	borderPanelCategory.add(buttonReset);
	buttonReset.setLabel(MapUtils.GRS(rb, "CategorySelector.Reset.txt", "Reset"));
	buttonReset.setBounds(140,275,140,22);
	
	// This has no effect yet, because resetEnabled is still null.
	enableReset(false);
	
	// The inner dispatchers compare each event's source to the controls and call the matching
	// handler.
	SymAction lSymAction = new SymAction();
	numericSpinnerIntervals.addActionListener(lSymAction);
	buttonReset.addActionListener(lSymAction);
	SymItem lSymItem = new SymItem();
	choiceCategoryType.addItemListener(lSymItem);
	choiceEditCategoriesFor.addItemListener(lSymItem);
	checkboxColorByList.addItemListener(lSymItem);

	// Gives values a default set of breakpoints before any variable is loaded.
	createTestData();
	
	// The panel listens to its own component events so componentShown can reload the controls.
	addComponentListener(this);
  }

  Label labelEditCategoriesFor = new Label();
  Choice choiceEditCategoriesFor = new Choice();
  BorderPanel borderPanelCategory = new BorderPanel(0);
  Label labelCategoryType = new Label();
  Choice choiceCategoryType = new Choice();
  Checkbox checkboxColorByList = new Checkbox();
  Label label3 = new Label();
  Label label4 = new Label();
  NumericSpinner numericSpinnerIntervals = new NumericSpinner();
  Label label5 = new Label();
  Button buttonReset = new Button();
   
  /**
   * app must be set before updatePanel does any work and before any handler runs, since the
   * handlers call it directly.
   */
  protected void setApp(ISASCategorySelector cs) {
	  app = cs;
  }
  
  /**
   * Appends each name to the role choice without clearing it, and keeps the array so enableRoles
   * can filter by position.
   */
  protected void setRoles(String newRoles[]) {
	roles = newRoles;
    for (int i=0;i<newRoles.length;i++) {
	  choiceEditCategoriesFor.addItem(newRoles[i]);
	}
    return;
  }
  
  /**
   * Rebuilds the role choice, keeping roles[i] only where vals[i] is true; with roles {A,B,C} and
   * {true,false,true} the choice shows A and C, so index 1 then means C. A length mismatch returns
   * early and leaves the choice and resetEnabled unchanged.
   */
  protected void enableRoles(boolean vals[]) {
    try {
      if (vals.length != roles.length) {
        return;
      }
      choiceEditCategoriesFor.removeAll();
      for (int i=0;i<roles.length;i++) {
        if (vals[i]) {
          choiceEditCategoriesFor.addItem(roles[i]);
        }
      }
  	  if (choiceEditCategoriesFor.getItemCount() > 0) {
  	    choiceEditCategoriesFor.select(0);
  	  }
    } catch (Exception e) {
    }
    // The flags are sized to the visible roles so enableReset's index matches the filtered choice;
    // all start disabled.
    resetEnabled = new boolean[choiceEditCategoriesFor.getItemCount()];
    enableReset(false);
    updatePanel();
    return;
  }

  /**
   * Sends spinner changes to numericSpinnerIntervals_actionPerformed and Reset clicks to
   * resetSavedCategorization.
   */
  class SymAction implements java.awt.event.ActionListener {
    public void actionPerformed(java.awt.event.ActionEvent event) {
      Object object = event.getSource();
      if (object == numericSpinnerIntervals)
	numericSpinnerIntervals_actionPerformed(event);
      else if (object == buttonReset)
	resetSavedCategorization();
    }
  }

  void numericSpinnerIntervals_actionPerformed(java.awt.event.ActionEvent event) {
    // Parses the spinner's text; text that is not an integer throws NumberFormatException out of
    // the handler.
    numIntervals = new Integer(numericSpinnerIntervals.getCurrentText()).intValue();

    if (!currentVariable.isNumeric() || categoryType == Categorizor.DISCRETE) {
    	// a non-numeric or discrete variable has one interval per unique value
    	try {
    		// A successful setCurrent returns without regenerating or storing; only a vetoed one
    		// falls through to the code below.
    		numericSpinnerIntervals.setCurrent(currentVariable.getNonMissingUniqueValueCount());
    		return;
    	} catch (PropertyVetoException pve) {
    	}
    }
    // regenerateBreakpoints leaves custom breakpoints untouched, so a count change on a custom set
    // switches both the state and the choice to Quantiles, which get recomputed.
    if (categoryType == Categorizor.CUSTOM) {
    	categoryType = Categorizor.QUANTILES;
    	choiceCategoryType.select(MapUtils.GRS(rb, "CategorySelector.Quantiles.txt", "Quantiles"));
    }
    
    // Breakpoints are recomputed before setCategorization stores them, and Reset is enabled for
    // this role because its stored categorization has just changed.
    regenerateBreakpoints();

    setCategorization();
    enableReset(true);
  }

  /**
   * Sends item events from the type choice, the role choice and the ramp checkbox to their
   * handlers.
   */
  class SymItem implements java.awt.event.ItemListener {
    public void itemStateChanged(java.awt.event.ItemEvent event) {
      Object object = event.getSource();
      if (object == choiceCategoryType)
      	choiceCategoryType_ItemStateChanged(event);
      else if (object == choiceEditCategoriesFor)
        choiceEditCategoriesFor_ItemStateChanged(event);
      else if (object == checkboxColorByList)
        checkboxColorByList_ItemStateChanged(event);
    }
  }

  void choiceEditCategoriesFor_ItemStateChanged(java.awt.event.ItemEvent event) {
    updatePanel();
  } 

  /**
   * Applies a newly picked category type by setting numIntervals, the spinner label and bounds,
   * recomputing breakpoints and storing the result. On entry categoryType still holds the previous
   * type, and the first checks rely on that.
   */
  void choiceCategoryType_ItemStateChanged(java.awt.event.ItemEvent event) {
    int min = 2;
    int max = 10;
    if (categoryType == Categorizor.DISCRETE && choiceCategoryType.getSelectedIndex() != Categorizor.DISCRETE) {
      // leaving discrete: fall back to the default interval count
      numIntervals = 4;
    }
    int oldCategoryType = categoryType;
    categoryType = choiceCategoryType.getSelectedIndex();

    // Custom stays in the choice only while a custom categorization is active, so it is removed
    // when another type is picked; failures are ignored.
    if (oldCategoryType == Categorizor.CUSTOM && categoryType != Categorizor.CUSTOM) {
      try {
        choiceCategoryType.remove(MapUtils.GRS(rb, "CategorySelector.Custom.txt", "Custom"));
      } catch (Exception e) {
      }
    }
    // Continuous needs at least two gradient limits.
    if (categoryType == Categorizor.CONTINUOUS) {
    	numIntervals = 2;
    	min = 2;
    	label4.setText(MapUtils.GRS(rb, "CategorySelector.Gradient_Limits.txt", "Gradient limits:"));
    } else {
    	min = 1;
    	label4.setText(MapUtils.GRS(rb, "CategorySelector.Intervals.txt", "Intervals:"));
    }
    
    max = -1;
    
    // Sets the spinner maximum for the type. Discrete falls through into the continuous branch, so
    // both end with numIntervals 2 and max equal to the unique count but at least 2; one unique
    // value gives 2. Quantiles are capped at the unique count, equal sized and custom at 128, and
    // any other type leaves -1.
    switch(categoryType) {
    case Categorizor.DISCRETE:
    	numIntervals = max = Categorizor.getDiscreteRanges(currentVariable).length;
    	// deliberate fallthrough
    case Categorizor.CONTINUOUS:
    	numIntervals = 2;
    	max = Math.max(currentVariable.getNonMissingUniqueValueCount(),2);
    	break;
    case Categorizor.QUANTILES:
    	max = currentVariable.getNonMissingUniqueValueCount();
    	break;
    case 3: // equal sized
    case Categorizor.CUSTOM:
      max = 128;
      break;
    default:
    }
    try {
      numericSpinnerIntervals.setMax(max);
    } catch (java.beans.PropertyVetoException e) {
    }
    try {
      numericSpinnerIntervals.setMin(min);
    } catch (java.beans.PropertyVetoException e) {
    }
    
    if (categoryType == Categorizor.DISCRETE) {
    	numericSpinnerIntervals.setEnabled(false);
    } else {
    	// Quantiles are kept below the unique count: with 10 unique values a count of 12 drops to
    	// 4, and with 3 unique values it becomes 3.
    	if (categoryType == Categorizor.QUANTILES && numIntervals >= currentVariable.getNonMissingUniqueValueCount()) {
    		numIntervals = Math.min(4,currentVariable.getNonMissingUniqueValueCount());
    	}
    	numericSpinnerIntervals.setEnabled(true);
    }

    try {
      // The spinner shows the count before regenerateBreakpoints runs, and that method may replace
      // numIntervals for discrete and continuous.
      numericSpinnerIntervals.setCurrent(numIntervals);
    } catch (java.beans.PropertyVetoException e) {
    }
    
    regenerateBreakpoints();
    
    setCategorization();
    enableReset(true);
  }
  
  void checkboxColorByList_ItemStateChanged(java.awt.event.ItemEvent event) {
    // The checkbox means "use color ramp", so its state is inverted to get the app's color-by-list
    // flag for the selected role; updatePanel inverts it back.
    app.setColorByList(choiceEditCategoriesFor.getSelectedItem(),!checkboxColorByList.getState());
  }

  /**
   * Fills values with numIntervals+1 evenly spaced breakpoints over 0..100; with the default 4
   * intervals this gives 0, 25, 50, 75, 100.
   */
  protected void createTestData() {
	minDataValue = 0;
	maxDataValue = 100;
	values = new double[numIntervals + 1];
	for (int i=0; i<=numIntervals; i++) {
	  values[i] = minDataValue + (((maxDataValue - minDataValue) / numIntervals) * i );
	}
  }
  
  /**
   * Recomputes breakpoints or category labels for currentVariable from categoryType and
   * numIntervals; custom keeps values as they are.
   */
  protected void regenerateBreakpoints() {
	if (categoryType != Categorizor.CUSTOM) {
	  if (currentVariable.isNumeric()) {
		  // A discrete numeric variable gets one interval per discrete string.
		  if (categoryType == Categorizor.DISCRETE) {
			  stringValues = Categorizor.getDiscreteStrings(currentVariable);
			  numIntervals = stringValues.length;
		  } else {
			  // Passes the choice's selected index as the type, so the choice must already show
			  // categoryType.
			  values = Categorizor.getRanges(currentVariable, choiceCategoryType.getSelectedIndex(), numIntervals);
			  if (categoryType == Categorizor.CONTINUOUS) {
				  // For continuous, the count becomes the number of returned limits.
				  numIntervals = values.length;
			  }
		  }
	  } else {
		  stringValues = Categorizor.getDiscreteStrings(currentVariable);
		  numIntervals = stringValues.length;
	  }
	}
	// Discrete counts come from the data, so the spinner is set to match them.
	if (categoryType == Categorizor.DISCRETE) {
	  try {
	    numericSpinnerIntervals.setCurrent(numIntervals);
      } catch (java.beans.PropertyVetoException e) {
      }
	}
  }

  /**
   * Item events from this panel's controls are handled by SymItem; this method only reads the
   * event source.
   */
  public void itemStateChanged(ItemEvent e) {
    e.getSource();
  }
  
  /**
   * Restores the categorization last loaded by updatePanel. If the selected role had none stored,
   * this only disables the button.
   */
  protected void resetSavedCategorization() {
    if (savedCat == null) {
      enableReset(false);
      return;
    }

    values = savedCat.categoryRanges;
    
    // restore the saved type
    categoryType = savedCat.categoryType;
    
    // restore the number of intervals
    if (categoryType != Categorizor.CUSTOM && categoryType != Categorizor.DISCRETE) {
    	// Other types restore the stored size directly.
    	numIntervals = savedCat.categorySize;
    } else if (values == null) {
    	numIntervals = 0;
    } else {
        // Custom and discrete count intervals from the breakpoints, one fewer than their number: 5
        // breakpoints give 4 intervals.
        numIntervals = values.length - 1;
    }
    // A non-numeric variable gets one interval per unique non-missing value, whatever was saved.
    if (!currentVariable.isNumeric()) {
      numIntervals = currentVariable.getNonMissingUniqueValueCount();
    }
    try {
      numericSpinnerIntervals.setCurrent(numIntervals);
    } catch (java.beans.PropertyVetoException e) {
    }
    // Custom has to be in the choice before select(index) below, which rejects an index past the
    // last item.
    if (categoryType == Categorizor.CUSTOM) {
    	addCustomToChoice();
    }
    choiceCategoryType.select(savedCat.categoryType);
    if (categoryType == Categorizor.DISCRETE) {
    	numericSpinnerIntervals.setEnabled(false);
    }

    // The panel now matches savedCat, so Reset stays disabled until the next change.
    enableReset(false);

    if (categoryType != Categorizor.CUSTOM) {
    	// if it's custom, then it has already been reloaded above into the values array and so there's no point in re-figuring it
    	regenerateBreakpoints();
    }
    // Stores the restored state back in the app for the selected role.
    setCategorization();
  }
  
  /**
   * Loads the selected role's variable and stored categorization from app into the fields and
   * controls. It returns early when there is no app, no variable (the data range is then reset to
   * 0..1), or an empty categorization, and in those cases the controls keep their previous state.
   */
  protected void updatePanel() {
	  
	if (app == null) {
	  return;
	}
	
	updating = true;
	  
	currentVariable = app.getCategoryVariable(choiceEditCategoriesFor.getSelectedItem());

	if (currentVariable != null) {
      minDataValue = currentVariable.getMin();
      maxDataValue = currentVariable.getMax();
    } else {
      minDataValue = 0;
      maxDataValue = 1;
      return;
    }

	Categorization cat = app.getCategorization(choiceEditCategoriesFor.getSelectedItem());
	
	// Nothing has been stored for this role yet. The controls keep their previous state, and there
	// is no saved categorization to reset to.
	if (cat.categorySize == 0 && cat.categoryRanges == null && cat.categoryType != Categorizor.DISCRETE) {
	  savedCat = null;
	  return;
	}
	  
	savedCat = cat;
	
	values = cat.categoryRanges;
	numIntervals = cat.categorySize;
	
	// Custom is appended first so that selecting by its label below can find it.
	if (cat.categoryType == Categorizor.CUSTOM) {
	  addCustomToChoice();
	}

	// Items are selected by localized label, so these keys must match the ones used in the
	// constructor and in addCustomToChoice.
	if (cat.categoryType == Categorizor.CONTINUOUS) {
	  choiceCategoryType.select(MapUtils.GRS(rb, "CategorySelector.Continuous.txt", "Continuous"));
	} else if (cat.categoryType == Categorizor.DISCRETE) {
	  choiceCategoryType.select(MapUtils.GRS(rb, "CategorySelector.Discrete.txt", "Discrete"));
	} else if (cat.categoryType == Categorizor.QUANTILES) {
	  choiceCategoryType.select(MapUtils.GRS(rb, "CategorySelector.Quantiles.txt", "Quantiles"));
	} else if (cat.categoryType == 3) {
	  choiceCategoryType.select(MapUtils.GRS(rb, "CategorySelector.Equal_Sized.txt", "Equal sized"));
	} else if (cat.categoryType == Categorizor.CUSTOM) {
	  choiceCategoryType.select(MapUtils.GRS(rb, "CategorySelector.Custom.txt", "Custom"));
	} 
									
	categoryType = cat.categoryType;
	
	// Discrete categories come from the data, so the spinner is disabled and the count is set to
	// the number of discrete strings.
	if (categoryType == Categorizor.DISCRETE) {
	  numericSpinnerIntervals.setEnabled(false);
	  stringValues = Categorizor.getDiscreteStrings(currentVariable);
	  numIntervals = stringValues.length;
	} else if (categoryType != Categorizor.CUSTOM) {
	  numericSpinnerIntervals.setEnabled(true);
	  choiceCategoryType.setEnabled(true);
	} 
	// Only a numeric variable may change its category type.
	if (currentVariable.isNumeric()) {
	  choiceCategoryType.setEnabled(true);
	} else {
	  choiceCategoryType.setEnabled(false);
	}
    try {
      // Bounds follow the type: a minimum of 2 limits for continuous and 1 interval otherwise; a
      // maximum of 128 for continuous, equal sized and custom, and the number of discrete ranges
      // for discrete and quantiles. A veto on any setter skips the setters after it.
      if (categoryType == Categorizor.CONTINUOUS) {
    	numericSpinnerIntervals.setMin(2);
    	label4.setText(MapUtils.GRS(rb, "CategorySelector.Gradient_Limits.txt", "Gradient limits:"));
      } else {
    	numericSpinnerIntervals.setMin(1);
    	label4.setText(MapUtils.GRS(rb, "CategorySelector.Intervals.txt", "Intervals:"));
      }
      int max = -1;
      switch (categoryType) {
      case Categorizor.CONTINUOUS:
    	  // deliberate fallthrough
      case 3: // equal sized
    	  // deliberate fallthrough
      case Categorizor.CUSTOM:
    	  max = 128;
    	  break;
      case Categorizor.DISCRETE:
    	  // deliberate fallthrough
      case Categorizor.QUANTILES:
    	  max = Categorizor.getDiscreteRanges(currentVariable).length;
    	  break;
      default:
      }
      numericSpinnerIntervals.setMax(max);
      numericSpinnerIntervals.setCurrent(numIntervals);
    } catch (java.beans.PropertyVetoException e) {
    }

    // Checked means "use color ramp", the inverse of the app's color-by-list flag.
    checkboxColorByList.setState(! app.isColorByList(choiceEditCategoriesFor.getSelectedItem()));
    
    updating = false;
    
  }
  
  /**
   * Records the Reset state for the selected role and applies it to the button; does nothing until
   * enableRoles has sized resetEnabled.
   */
  protected void enableReset(boolean val) {
    if (resetEnabled == null || resetEnabled.length == 0) {
    	return;
    }
    resetEnabled[choiceEditCategoriesFor.getSelectedIndex()] = val;
    buttonReset.setEnabled(resetEnabled[choiceEditCategoriesFor.getSelectedIndex()]);
    return;
  }

  /**
   * Builds a new Categorization from the controls and stores it for the selected role: the type
   * comes from the choice's index, the size from the spinner rather than numIntervals, and the
   * ranges are the values array itself.
   */
  protected void setCategorization() {
  	Categorization cat = new Categorization();
  	cat.categoryType = choiceCategoryType.getSelectedIndex();
  	cat.categorySize = numericSpinnerIntervals.getCurrent();
  	cat.categoryRanges = values;
  	app.setCategorization(choiceEditCategoriesFor.getSelectedItem(),cat);
  }
  
  /**
   * Appends Custom only while the choice holds no more than the four built-in types, so repeated
   * calls add it once.
   */
  protected void addCustomToChoice() {
	if (choiceCategoryType.getItemCount() < 5) {
	  try {
		choiceCategoryType.addItem(MapUtils.GRS(rb, "CategorySelector.Custom.txt", "Custom"));
	  } catch (Exception e) {
	  }
	}
	return;
  }

  /* ComponentListener implementation */
  public void componentHidden(ComponentEvent e) { }
  public void componentMoved(ComponentEvent e) { }
  public void componentResized(ComponentEvent e) { }
  /**
   * Reloads from the app each time the panel is shown, so the controls reflect the selected role's
   * current stored state.
   */
  public void componentShown(ComponentEvent e) { 
    updatePanel();
  }

  /**
   * Public entry point for reloading the controls from the app.
   */
  public void refresh() {
	  updatePanel();
  }
}
