/*
 * Edits the named color mappers that ColorMapper reports, inside one Swing panel. The list on the
 * left holds the mapper names. Selecting a name fires valueChanged, and initMapperControls then
 * copies that mapper's colors and values into swatches, read-only number fields and the
 * center-at-zero checkbox. The six "..." buttons open the shared JColorChooser, and a ColorTracker
 * writes the picked color both into its swatch and into the mapper object, so edits take effect at
 * once and there is no apply step. PreviewPane paints the mapper's gradient from the same object.
 * The New Ramp button runs a second modal dialog that names a mapper and applies a style element
 * to it. Widgets are built lazily by their getters, and showDialog hosts the panel in a modal
 * dialog that is reused.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.util.ColorMapper;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.styles.ContextNames;
import com.ralnoro.graphics.styles.Style;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Implements ListSelectionListener so the panel can register itself on the mapper list in
 * getJList; selection changes reach the controls through valueChanged.
 */
public class ColorMapperPanel extends JPanel implements ListSelectionListener {

	private static final long serialVersionUID = 49939556759796502L;
	
	private JPanel previewPanel = null;
	private JPanel listPanel = null;
	private JPanel jPanel = null;
	private JScrollPane jScrollPane = null;
	private JList jList = null;
	private JPanel jPanel1 = null;
	/**
	 * Opens the modal name dialog (jDialog) that creates a new ramp.
	 */
	private JButton jButton = null;
	private JPanel jPanel2 = null;
	private JPanel jPanel3 = null;
	private JPanel jPanel4 = null;
	private JPanel jPanel5 = null;
	private JPanel jPanel6 = null;
	private JPanel jPanel7 = null;
	private JPanel jPanel8 = null;
	private JPanel jPanel9 = null;
	private JPanel jPanel16 = null;
	/**
	 * jButton1 to jButton6 are the six "..." color buttons: minimum, neutral, maximum, overflow,
	 * underflow and missing in that order. ColorTracker tells them apart by object identity, so
	 * these fields must hold the same instances that were added to the layout.
	 */
	private JButton jButton1 = null;
	private JPanel jPanel18 = null;
	private JPanel jPanel19 = null;
	private JPanel jPanel20 = null;
	private JPanel jPanel21 = null;
	private JPanel jPanel22 = null;
	private JPanel jPanel23 = null;
	private JPanel jPanel24 = null;
	private JPanel jPanel25 = null;
	private JPanel jPanel26 = null;
	private JLabel jLabel6 = null;
	private JLabel jLabel1 = null;
	private JLabel jLabel2 = null;
	private JLabel jLabel3 = null;
	private JLabel jLabel4 = null;
	private JLabel jLabel5 = null;
	private JPanel jPanel10 = null;
	private JPanel jPanel11 = null;
	private JButton jButton2 = null;
	private JPanel jPanel12 = null;
	private JPanel jPanel13 = null;
	private JPanel jPanel14 = null;
	private JButton jButton3 = null;
	private JPanel jPanel15 = null;
	private JPanel jPanel17 = null;
	private JPanel jPanel27 = null;
	private JButton jButton4 = null;
	private JPanel jPanel28 = null;
	private JPanel jPanel29 = null;
	private JPanel jPanel30 = null;
	private JButton jButton5 = null;
	private JPanel jPanel31 = null;
	private JPanel jPanel32 = null;
	private JPanel jPanel33 = null;
	private JButton jButton6 = null;
	private JPanel jPanel34 = null;
	private JPanel jPanel36 = null;
	private JPanel jPanel37 = null;
	private JPanel jPanel38 = null;
	private JCheckBox jCheckBox = null;
	/**
	 * Modal host window that showDialog creates on its first call and reuses after that; the Close
	 * button hides it.
	 */
	private JDialog dialog = null;
	/**
	 * jPanel35 and jPanel39 to jPanel43 are the six color swatches of the Colors section:
	 * overflow, underflow, missing, maximum, neutral and minimum. initMapperControls and
	 * ColorTracker set their backgrounds.
	 */
	private JPanel jPanel35 = null;
	private JPanel jPanel39 = null;
	private JPanel jPanel40 = null;
	private JPanel jPanel41 = null;
	private JPanel jPanel42 = null;
	private JPanel jPanel43 = null;
	/**
	 * The three numeric fields show the minimum, neutral and maximum values. They are built
	 * non-editable, so here they only display the mapper's numbers.
	 */
	private NumericTextField numericTextField = null;
	private NumericTextField numericTextField1 = null;
	private NumericTextField numericTextField2 = null;
	/**
	 * Set in the constructor from a global property after initialize has run. It is only read when
	 * a color button is clicked, so being null during construction does no harm.
	 */
	private JColorChooser chooser = null;
	private JPanel jPanel44 = null;
	private JButton jButton7 = null;
	/**
	 * Name prompt for a new ramp; kept separate from dialog, which hosts this panel.
	 */
	private JDialog jDialog = null;
	private JPanel jContentPane = null;
	private JPanel jPanel45 = null;
	private JLabel jLabel7 = null;
	private JTextField jTextField = null;
	private JPanel jPanel46 = null;
	/**
	 * Chooses which style element from the global graph style is applied to a newly named ramp.
	 */
	private StyleElemmentSelector styleElemmentSelector = null;
	private JPanel jPanel47 = null;
	private JButton jButton8 = null;
	private JButton jButton9 = null;
	private JPanel jPanel48 = null;
	private JLabel jLabel8 = null;
	private JPanel jPanel49 = null;
	private JPanel jPanel50 = null;
	private JPanel jPanel51 = null;
	private JLabel jLabel9 = null;
	private JPanel jPanel52 = null;
	private JPanel jPanel53 = null;
	private JPanel jPanel54 = null;
	private JPanel jPanel55 = null;
	private JLabel jLabel10 = null;
	private JPanel jPanel56 = null;
	private JPanel jPanel57 = null;
	private JPanel jPanel58 = null;
	private JPanel jPanel59 = null;
	/**
	 * Loaded once per instance. Each getResourceString call here passes a default text that is
	 * used when the key cannot be resolved.
	 */
	private ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

	/**
	 * Builds the widgets first and then fetches the chooser. The cast fails with
	 * ClassCastException if the global property holds something other than a JColorChooser.
	 */
	public ColorMapperPanel() {
		super();
		initialize();
		chooser = (JColorChooser)SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_COLOR_CHOOSER);
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
        // Preview goes south, the mapper list west, and the colors and options block takes the
        // center.
        this.setLayout(new BorderLayout());
        // Fixes the size at 475 by 400; showDialog adds the Close bar's height to this preferred
        // size.
        this.setSize(475, 400);
        this.setPreferredSize(new Dimension(475, 400));
        this.add(getPreviewPanel(), BorderLayout.SOUTH);
        this.add(getListPanel(), BorderLayout.WEST);
        this.add(getJPanel(), BorderLayout.CENTER);
        // Fills the list once at construction so getCurrentMapper and setCurrentMapper work before
        // the panel is shown.
        initControls();
	}
	
	/**
	 * Holds the list selection while initControls swaps in fresh list data.
	 */
	private Object selectedValue = null;
	
	@Override
	public void setVisible(boolean aFlag) {
		// Calls super first so the component is visible, then refreshes it. A true flag re-reads
		// the mapper names and the current mapper's settings, which picks up mappers defined since
		// the panel was last shown.
		super.setVisible(aFlag);
		if(aFlag) {
			initControls();
			initMapperControls();
		}
	}
	
	private void initControls() {
		// Captured before setListData, because installing a new model clears the JList selection.
		selectedValue = getJList().getSelectedValue();
		String[] mappers = ColorMapper.getDefinedColorMappers();
		// Replaces the whole model with the current names from ColorMapper.
		getJList().setListData(mappers);
		// Restores the earlier selection by value and scrolls to it. If that name is gone, or
		// nothing was selected, the list is left with no selection. A restored selection fires
		// valueChanged, which reloads the controls.
		getJList().setSelectedValue(selectedValue,true);
   }
	
	public void setCurrentMapper(String mapperId) {
		// Selecting the name fires valueChanged, which loads that mapper into the controls. An id
		// that is not in the list leaves the selection as it was.
		getJList().setSelectedValue(mapperId,true);
	}
	
	public String getCurrentMapperId() {
		// Needs a selection: with none, getSelectedValue returns null and the toString call
		// throws.
		return getJList().getSelectedValue().toString();
	}
	
	public ColorMapper getCurrentMapper() {
		// Returns null when no name is selected. Otherwise it looks the mapper up by name on every
		// call; callers then read from and write to whatever object getInstance hands back.
		if(getJList().getSelectedValue() == null) return null;
		ColorMapper mapper  = ColorMapper.getInstance(getJList().getSelectedValue().toString());
		return mapper;
	}
	
	private void initMapperControls() {
		// Does nothing when there is no selection or the lookup yields null, so the swatches keep
		// whatever they showed before.
		if(getJList().getSelectedValue() == null) return;
		ColorMapper mapper  = ColorMapper.getInstance(getJList().getSelectedValue().toString());
		if(mapper == null) return;
		Color nc = mapper.getNeutralColor();
		double nv = mapper.getNeutralValue();
		// The neutral row counts as set only when the neutral color is non-null and the neutral
		// value is not NaN. For example, a neutral color with a NaN value falls into the else
		// branch.
		if(nc != null && !Double.isNaN(nv)) {
			getJPanel42().setBackground(nc);
			getNumericTextField1().setValue(nv);
			getJPanel42().setEnabled(true); 
			// Center-at-zero is offered only for mappers with a neutral point; the else branch
			// disables it.
			getJCheckBox().setEnabled(true);
		} else {
			// Clears the neutral field, and the null background makes the swatch take its parent's
			// background while it is disabled.
			getNumericTextField1().setText("");
			getJPanel42().setBackground(null);
			getJPanel42().setEnabled(false);
			getJCheckBox().setEnabled(false);
		}
		// Swatch order matches the rows: 43 minimum, 41 maximum, 40 missing, 39 underflow, 35
		// overflow.
		getJPanel43().setBackground(mapper.getMinColor());
		getJPanel41().setBackground(mapper.getMaxColor());
		getJPanel40().setBackground(mapper.getMissingColor());
		getJPanel39().setBackground(mapper.getUnderflowColor());
		getJPanel35().setBackground(mapper.getOverlflowColor());
		getNumericTextField().setValue(mapper.getMinValue());
		getNumericTextField2().setValue(mapper.getMaxValue());
		// setSelected does not fire the checkbox's ActionListener, so loading the state here does
		// not write back into the mapper.
		getJCheckBox().setSelected(mapper.isZeroCenter());
		// The small preview swatches repeat the underflow, overflow and missing colors next to the
		// gradient strip.
		getJPanel50().setBackground(mapper.getUnderflowColor());
		getJPanel57().setBackground(mapper.getOverlflowColor());
		getJPanel53().setBackground(mapper.getMissingColor());
	}

	/**
	 * An inner, non-static class, so paint code can call the enclosing panel's getCurrentMapper
	 * and always draws the selected mapper.
	 */
	class PreviewPane extends JPanel {
		private static final long serialVersionUID = 2443774179570831304L;

		protected void paintComponent(Graphics g) {
			// Paints the background first. With no mapper selected, it returns leaving an empty
			// preview.
			super.paintComponent(g);
			ColorMapper mapper = getCurrentMapper();
			if(mapper == null) return;
			int x1;
			int x2;
			int x3;  
			// Same neutral test as initMapperControls: a three-color bar when the neutral point is
			// set, a two-color bar otherwise.
			if(mapper.getNeutralColor() != null && !Double.isNaN(mapper.getNeutralValue())){
				// ratio is where the neutral value sits between min and max. Example: min 0, max
				// 100, neutral 25, width 220 gives ratio 0.25, x1 10, x2 10 + 0.25 * 200 = 60, x3
				// 210. When max equals min, d2 is zero, so ratio is infinite or NaN and the int
				// cast turns x2 into Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
				double d1 = mapper.getNeutralValue()-mapper.getMinValue();
				double d2 = mapper.getMaxValue()-mapper.getMinValue();
				double ratio = d1/d2;
				// A 10 pixel margin on each side: the bar spans from x1 to getWidth() - 10.
				x1 = 10;
				x2 = (int)(x1 + (ratio * (getWidth()-20)));
				x3 = x1 + getWidth()-20;
				// Both points have y 0, so the gradient runs horizontally. The default acyclic
				// GradientPaint keeps the end colors beyond its two points.
				GradientPaint gp = new GradientPaint(x1, 0, mapper.getMinColor(),        
	                                            x2, 0, mapper.getNeutralColor());
				((Graphics2D)g).setPaint(gp);
				// The bar occupies y 5 to 30; ticks go from 30 to 35, with labels below them.
				g.fillRect(x1,5,x2-x1,25);
				// Second half starts at the neutral color so the two gradients meet without a seam
				// at x2.
				gp = new GradientPaint(x2, 0, mapper.getNeutralColor(),        
		                                            x3, 0, mapper.getMaxColor());
				((Graphics2D)g).setPaint(gp);
				g.fillRect(x2,5,x3-x2,25);
				g.setColor(Color.BLACK);
				// One outline around both halves, so the bar reads as a single strip.
				g.drawRect(x1, 5, x3-x1, 25);
				
				g.drawLine(x2, 30, x2, 35); 
				// String concatenation formats the double in Java's default form, for example 25.0
				// becomes "25.0".
				String s = "" + mapper.getNeutralValue();
				g.setFont(TabbedPropertiesDialog.dialogFont);
				
				Rectangle2D r = TabbedPropertiesDialog.dialogFont.getStringBounds(s, ((Graphics2D)g).getFontRenderContext());
				
				// Centers the label on the neutral tick; the baseline sits one text height below
				// the tick end at 35.
				g.drawString(s, (int)(x2 - (r.getWidth()/2)), 35+(int)r.getHeight());
			}else{
				x1 = 10;
				x3 = x1 + getWidth()-20;
				GradientPaint gp = new GradientPaint(x1, 0, mapper.getMinColor(),        
                                                x3, 0, mapper.getMaxColor());
				((Graphics2D)g).setPaint(gp);
				// Two-color case: a single gradient from the minimum color at x1 to the maximum
				// color at x3.
				g.fillRect(x1,5,x3-x1,25);
				g.setColor(Color.BLACK);
				g.drawRect(x1, 5, x3-x1, 25);
			}
			// Min and max ticks and labels are drawn in both branches, after the bar.
			g.drawLine(x1, 30, x1, 35); 
			String s = "" + mapper.getMinValue();
			// Set again here because the neutral branch that set it may not have run.
			g.setFont(TabbedPropertiesDialog.dialogFont);
			Rectangle2D r = TabbedPropertiesDialog.dialogFont.getStringBounds(s, ((Graphics2D)g).getFontRenderContext());
			
			// The min label starts at x1, so it is left aligned under the bar's left end.
			g.drawString(s, x1, 35 + (int)r.getHeight());
			
			g.drawLine(x3, 30, x3, 35);
			s = "" + mapper.getMaxValue();
			r = TabbedPropertiesDialog.dialogFont.getStringBounds(s, ((Graphics2D)g).getFontRenderContext());
			// Right aligned so the text ends at x3. Example: with x3 210 and a label 30 pixels
			// wide, drawing starts at 180.
			g.drawString(s, x3-(int)r.getWidth(), 35+(int)r.getHeight());
		}	
	}
	
	/**
	 * This method initializes previewPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPreviewPanel() {
		// Underflow swatch to the west, the overflow and missing swatches to the east, and the
		// gradient pane in the center.
		if (previewPanel == null) {
			previewPanel = new JPanel();
			previewPanel.setLayout(new BorderLayout());
			previewPanel.setBorder(BorderFactory
					.createTitledBorder(
							null, 
							com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.Preview.txt","Preview"), 
							TitledBorder.DEFAULT_JUSTIFICATION, 
							TitledBorder.DEFAULT_POSITION, 
							TabbedPropertiesDialog.dialogFont, 
							null));
			previewPanel.add(getJPanel48(), BorderLayout.WEST);
			previewPanel.add(getJPanel54(), BorderLayout.EAST);
			previewPanel.add(getJPanel59(), BorderLayout.CENTER);
		}
		return previewPanel;
	}

	/**
	 * This method initializes listPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getListPanel() {
		// The empty border puts 10 pixels around the list, and the New Ramp button sits beneath
		// it.
		if (listPanel == null) {
			listPanel = new JPanel();
			listPanel.setLayout(new BorderLayout());
			listPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			listPanel.add(getJScrollPane(), BorderLayout.CENTER);
			listPanel.add(getJPanel1(), BorderLayout.SOUTH);
		}
		return listPanel;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		// Colors block in the center, Options block below it.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.add(getJPanel3(), BorderLayout.SOUTH);
			jPanel.add(getJPanel19(), BorderLayout.CENTER);
		}
		return jPanel;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			// This preferred width sets the width of the list column in the west region.
			jScrollPane.setPreferredSize(new Dimension(150, 200));
			jScrollPane.setViewportView(getJList());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jList	
	 * 	
	 * @return javax.swing.JList	
	 */
	private JList getJList() {
		// The listener is attached here, so the list must only be obtained through this getter.
		// The raw JList holds Objects, which is why callers use toString on the selection.
		if (jList == null) {
			jList = new JList();
			jList.setFont(TabbedPropertiesDialog.dialogFont);
			jList.setSize(150, 200);
			// Every later selection change, including the ones made by initControls and
			// setCurrentMapper, runs valueChanged.
			jList.addListSelectionListener(this);
		}
		return jList;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			// Left-aligned bar that holds only the New Ramp button.
			FlowLayout flowLayout6 = new FlowLayout();
			flowLayout6.setAlignment(FlowLayout.LEFT);
			jPanel1 = new JPanel();
			jPanel1.setLayout(flowLayout6);
			jPanel1.add(getJButton(), null);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setFont(TabbedPropertiesDialog.dialogFont);
			jButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Proposes a name that is not in use yet. The first pass tries the base text
					// alone; later passes append count.
					String string = com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.ColorMapper.txt","Color Mapper");
					boolean done = false;
					int count = 0;
					// Example: with "Color Mapper" and "color mapper1" defined, the loop tries
					// "Color Mapper" (taken), "Color Mapper1" (taken, since case is ignored) and
					// then accepts "Color Mapper2".
					while(!done) {
						if(count > 0) {
							string = com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.ColorMapper.txt","Color Mapper") + count;
						}
						// count is incremented before the check, so the second pass appends 1.
						count ++;
						done = true;
						// Fetched fresh on every pass; the loop ends at the first suffix that no
						// defined name matches, ignoring case.
						String[] mappers = ColorMapper.getDefinedColorMappers();
						for(int i = 0; i < mappers.length; i++) {
							if(mappers[i].equalsIgnoreCase(string)) {
								done = false;
							}
						}
					}
					// Pre-fills the name, which the user may still edit before pressing OK.
					getJTextField().setText(string);
					// jDialog is modal, so this call blocks until OK or Cancel hides it.
					getJDialog().setVisible(true);
					// Reads the field after the dialog closes, so an edited name is the one
					// selected. After OK, initControls has already put the new name in the list;
					// after Cancel, the selection changes only if that name was already listed.
					getJList().setSelectedValue(getJTextField().getText(),true);
				}
			});
			jButton.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.NewRamp.txt","New Ramp..."));
		}
		return jButton;
	}

	/**
	 * This method initializes jPanel2	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel2() {
		// Vertical stack of the six rows (minimum, neutral, maximum, missing, underflow,
		// overflow), in the same order as the label column built by getJPanel20.
		if (jPanel2 == null) {
			jPanel2 = new JPanel();
			jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));
			jPanel2.add(getJPanel4(), null);
			jPanel2.add(getJPanel5(), null);
			jPanel2.add(getJPanel6(), null);
			jPanel2.add(getJPanel7(), null);
			jPanel2.add(getJPanel8(), null);
			jPanel2.add(getJPanel9(), null);
		}
		return jPanel2;
	}

	/**
	 * This method initializes jPanel3	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel3() {
		// Titled Options box with inner padding. It holds only the center-at-zero checkbox.
		if (jPanel3 == null) {
			jPanel3 = new JPanel();
			jPanel3.setLayout(new BorderLayout());
			jPanel3.setBorder(
					BorderFactory.createCompoundBorder(
							BorderFactory.createTitledBorder(
									null,
									com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.Options.txt","Options"), 
									TitledBorder.DEFAULT_JUSTIFICATION, 
									TitledBorder.DEFAULT_POSITION, 
									TabbedPropertiesDialog.dialogFont, null),
									BorderFactory.createEmptyBorder(10, 10, 10, 10)));
			jPanel3.add(getJCheckBox(), BorderLayout.NORTH);
		}
		return jPanel3;
	}

	/**
	 * This method initializes jPanel4	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel4() {
		// Each row wrapper puts its row in NORTH, so the row keeps its preferred height while the
		// wrapper absorbs extra space from the box layout.
		if (jPanel4 == null) {
			jPanel4 = new JPanel();
			jPanel4.setLayout(new BorderLayout());
			jPanel4.add(getJPanel18(), BorderLayout.NORTH);
		}
		return jPanel4;
	}

	/**
	 * This method initializes jPanel5	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel5() {
		// Wrapper for the neutral row.
		if (jPanel5 == null) {
			jPanel5 = new JPanel();
			jPanel5.setLayout(new BorderLayout());
			jPanel5.add(getJPanel10(), BorderLayout.NORTH);
		}
		return jPanel5;
	}

	/**
	 * This method initializes jPanel6	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel6() {
		// Wrapper for the maximum row.
		if (jPanel6 == null) {
			jPanel6 = new JPanel();
			jPanel6.setLayout(new BorderLayout());
			jPanel6.add(getJPanel13(), BorderLayout.NORTH);
		}
		return jPanel6;
	}

	/**
	 * This method initializes jPanel7	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel7() {
		// Wrapper for the missing row.
		if (jPanel7 == null) {
			jPanel7 = new JPanel();
			jPanel7.setLayout(new BorderLayout());
			jPanel7.add(getJPanel32(), BorderLayout.NORTH);
		}
		return jPanel7;
	}

	/**
	 * This method initializes jPanel8	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel8() {
		// Wrapper for the underflow row.
		if (jPanel8 == null) {
			jPanel8 = new JPanel();
			jPanel8.setLayout(new BorderLayout());
			jPanel8.add(getJPanel29(), BorderLayout.NORTH);
		}
		return jPanel8;
	}

	/**
	 * This method initializes jPanel9	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel9() {
		// Wrapper for the overflow row.
		if (jPanel9 == null) {
			jPanel9 = new JPanel();
			jPanel9.setLayout(new BorderLayout());
			jPanel9.add(getJPanel17(), BorderLayout.NORTH);
		}
		return jPanel9;
	}

	/**
	 * This method initializes jPanel16	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel16() {
		// The empty border keeps 10 pixels between the swatch and its neighbors, and the etched
		// border frames the minimum swatch.
		if (jPanel16 == null) {
			jPanel16 = new JPanel();
			jPanel16.setLayout(new BorderLayout());
			jPanel16.setBorder(
					BorderFactory.createCompoundBorder(
							BorderFactory.createEmptyBorder(0, 10, 0, 10),
							BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));
			jPanel16.add(getJPanel43(), BorderLayout.CENTER);
		}
		return jPanel16;
	}

	/**
	 * This method initializes jButton1	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton1() {
		// Minimum color button. The other five buttons use the same pattern and differ only in
		// which button they pass to ColorTracker.
		if (jButton1 == null) {
			jButton1 = new JButton();
			jButton1.setFont(TabbedPropertiesDialog.dialogFont);
			jButton1.setPreferredSize(new Dimension(20, 20));
			jButton1.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.Ellipsis.txt","..."));
			jButton1.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Binding the tracker to this button is what later tells ColorTracker which
					// color to change.
					ColorTracker colorTracker = new ColorTracker(chooser,jButton1);
					// ColorTracker is the OK listener and the cancel listener is null, so Cancel
					// changes nothing. The modal dialog blocks until it is closed. Nothing here
					// presets the chooser to the swatch's current color.
					JDialog  dialog = JColorChooser.createDialog(jButton1, com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.ChooseColor.txt","Choose a color"), true,
							chooser, colorTracker, null);
					dialog.setVisible(true);
				}
			});
		}
		return jButton1;
	}

	/**
	 * This method initializes jPanel18	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel18() {
		// Minimum row: value field west, swatch center, button east. The neutral and maximum rows
		// use the same arrangement.
		if (jPanel18 == null) {
			jPanel18 = new JPanel();
			jPanel18.setLayout(new BorderLayout());
			jPanel18.add(getJButton1(), BorderLayout.EAST);
			jPanel18.add(getJPanel16(), BorderLayout.CENTER);
			jPanel18.add(getNumericTextField(), BorderLayout.WEST);
		}
		return jPanel18;
	}

	/**
	 * This method initializes jPanel19	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel19() {
		// Titled Colors box: labels on the left, the row stack in the center.
		if (jPanel19 == null) {
			jPanel19 = new JPanel();
			jPanel19.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(null, com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.Colors.txt","Colors"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, TabbedPropertiesDialog.dialogFont, null), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
			jPanel19.setLayout(new BorderLayout());
			jPanel19.add(getJPanel20(), BorderLayout.WEST);
			jPanel19.add(getJPanel2(), BorderLayout.CENTER);
		}
		return jPanel19;
	}

	/**
	 * This method initializes jPanel20	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel20() {
		// Label column with six entries in the same order as the row stack in getJPanel2.
		if (jPanel20 == null) {
			jPanel20 = new JPanel();
			jPanel20.setLayout(new BoxLayout(jPanel20, BoxLayout.Y_AXIS));
			jPanel20.add(getJPanel21(), null);
			jPanel20.add(getJPanel22(), null);
			jPanel20.add(getJPanel23(), null);
			jPanel20.add(getJPanel24(), null);
			jPanel20.add(getJPanel25(), null);
			jPanel20.add(getJPanel26(), null);
		}
		return jPanel20;
	}

	/**
	 * This method initializes jPanel21	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel21() {
		if (jPanel21 == null) {
			// Left alignment with no vertical gap keeps the label panel compact; the other five
			// label panels are built the same way.
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.LEFT);
			flowLayout.setVgap(0);
			jLabel6 = new JLabel();
			jLabel6.setFont(TabbedPropertiesDialog.dialogFont);
			jLabel6.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.Minimum.txt","Minimum:"));
			jPanel21 = new JPanel();
			jPanel21.setLayout(flowLayout);
			jPanel21.add(jLabel6, null);
		}
		return jPanel21;
	}

	/**
	 * This method initializes jPanel22	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel22() {
		// Neutral label.
		if (jPanel22 == null) {
			FlowLayout flowLayout1 = new FlowLayout();
			flowLayout1.setAlignment(FlowLayout.LEFT);
			flowLayout1.setVgap(0);
			jLabel1 = new JLabel();
			jLabel1.setFont(TabbedPropertiesDialog.dialogFont);
			jLabel1.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.Neutral.txt","Neutral:"));
			jPanel22 = new JPanel();
			jPanel22.setLayout(flowLayout1);
			jPanel22.add(jLabel1, null);
		}
		return jPanel22;
	}

	/**
	 * This method initializes jPanel23	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel23() {
		// Maximum label.
		if (jPanel23 == null) {
			FlowLayout flowLayout2 = new FlowLayout();
			flowLayout2.setAlignment(FlowLayout.LEFT);
			flowLayout2.setVgap(0);
			jLabel2 = new JLabel();
			jLabel2.setFont(TabbedPropertiesDialog.dialogFont);
			jLabel2.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.Maximum.txt","Maximum:"));
			jPanel23 = new JPanel();
			jPanel23.setLayout(flowLayout2);
			jPanel23.add(jLabel2, null);
		}
		return jPanel23;
	}

	/**
	 * This method initializes jPanel24	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel24() {
		// Missing label.
		if (jPanel24 == null) {
			FlowLayout flowLayout3 = new FlowLayout();
			flowLayout3.setAlignment(FlowLayout.LEFT);
			flowLayout3.setVgap(0);
			jLabel3 = new JLabel();
			jLabel3.setFont(TabbedPropertiesDialog.dialogFont);
			jLabel3.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.Missing.txt","Missing:"));
			jPanel24 = new JPanel();
			jPanel24.setLayout(flowLayout3);
			jPanel24.add(jLabel3, null);
		}
		return jPanel24;
	}

	/**
	 * This method initializes jPanel25	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel25() {
		// Underflow label.
		if (jPanel25 == null) {
			FlowLayout flowLayout4 = new FlowLayout();
			flowLayout4.setAlignment(FlowLayout.LEFT);
			flowLayout4.setVgap(0);
			jLabel4 = new JLabel();
			jLabel4.setFont(TabbedPropertiesDialog.dialogFont);
			jLabel4.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.Underflow.txt","Underflow:"));
			jPanel25 = new JPanel();
			jPanel25.setLayout(flowLayout4);
			jPanel25.add(jLabel4, null);
		}
		return jPanel25;
	}

	/**
	 * This method initializes jPanel26	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel26() {
		// Overflow label.
		if (jPanel26 == null) {
			FlowLayout flowLayout5 = new FlowLayout();
			flowLayout5.setAlignment(FlowLayout.LEFT);
			flowLayout5.setVgap(0);
			jLabel5 = new JLabel();
			jLabel5.setFont(TabbedPropertiesDialog.dialogFont);
			jLabel5.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.Overflow.txt","Overflow:"));
			jPanel26 = new JPanel();
			jPanel26.setLayout(flowLayout5);
			jPanel26.add(jLabel5, null);
		}
		return jPanel26;
	}

	/**
	 * This method initializes jPanel10	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel10() {
		// Wrapper holding the neutral row at its preferred height.
		if (jPanel10 == null) {
			jPanel10 = new JPanel();
			jPanel10.setLayout(new BorderLayout());
			jPanel10.add(getJPanel11(), BorderLayout.NORTH);
		}
		return jPanel10;
	}

	/**
	 * This method initializes jPanel11	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel11() {
		// Neutral row: value field west, swatch center, button east.
		if (jPanel11 == null) {
			jPanel11 = new JPanel();
			jPanel11.setLayout(new BorderLayout());
			jPanel11.add(getJButton2(), BorderLayout.EAST);
			jPanel11.add(getJPanel12(), BorderLayout.CENTER);
			jPanel11.add(getNumericTextField1(), BorderLayout.WEST);
		}
		return jPanel11;
	}

	/**
	 * This method initializes jButton2	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton2() {
		// Neutral color button; ColorTracker matches it to setNeutralColor.
		if (jButton2 == null) {
			jButton2 = new JButton();
			jButton2.setFont(TabbedPropertiesDialog.dialogFont);
			jButton2.setPreferredSize(new Dimension(20, 20));
			jButton2.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.Ellipsis.txt","..."));
			jButton2.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					ColorTracker colorTracker = new ColorTracker(chooser,jButton2);
					JDialog  dialog = JColorChooser.createDialog(jButton2, com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.ChooseColor.txt","Choose a color"), true,
							chooser, colorTracker, null);
					dialog.setVisible(true);

					
				}
			});
		}
		return jButton2;
	}

	/**
	 * This method initializes jPanel12	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel12() {
		// Frame around the neutral swatch.
		if (jPanel12 == null) {
			jPanel12 = new JPanel();
			jPanel12.setLayout(new BorderLayout());
			jPanel12.setBorder(
					BorderFactory.createCompoundBorder(
							BorderFactory.createEmptyBorder(0, 10, 0, 10),
							BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));
			jPanel12.add(getJPanel42(), BorderLayout.CENTER);
		}
		return jPanel12;
	}

	/**
	 * This method initializes jPanel13	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel13() {
		// Wrapper holding the maximum row.
		if (jPanel13 == null) {
			jPanel13 = new JPanel();
			jPanel13.setLayout(new BorderLayout());
			jPanel13.add(getJPanel14(), BorderLayout.NORTH);
		}
		return jPanel13;
	}

	/**
	 * This method initializes jPanel14	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel14() {
		// Maximum row: value field west, swatch center, button east.
		if (jPanel14 == null) {
			jPanel14 = new JPanel();
			jPanel14.setLayout(new BorderLayout());
			jPanel14.add(getJButton3(), BorderLayout.EAST);
			jPanel14.add(getJPanel15(), BorderLayout.CENTER);
			jPanel14.add(getNumericTextField2(), BorderLayout.WEST);
		}
		return jPanel14;
	}

	/**
	 * This method initializes jButton3	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton3() {
		// Maximum color button; ColorTracker matches it to setMaxColor.
		if (jButton3 == null) {
			jButton3 = new JButton();
			jButton3.setFont(TabbedPropertiesDialog.dialogFont);
			jButton3.setPreferredSize(new Dimension(20, 20));
			jButton3.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.Ellipsis.txt","..."));
			jButton3.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					ColorTracker colorTracker = new ColorTracker(chooser,jButton3);
					JDialog  dialog = JColorChooser.createDialog(jButton3, com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.ChooseColor.txt","Choose a color"), true,
							chooser, colorTracker, null);
					dialog.setVisible(true);
				}
			});
		}
		return jButton3;
	}

	/**
	 * This method initializes jPanel15	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel15() {
		// Frame around the maximum swatch.
		if (jPanel15 == null) {
			jPanel15 = new JPanel();
			jPanel15.setLayout(new BorderLayout());
			jPanel15.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10), BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));
			jPanel15.add(getJPanel41(), BorderLayout.CENTER);
		}
		return jPanel15;
	}

	/**
	 * This method initializes jPanel17	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel17() {
		// Wrapper holding the overflow row.
		if (jPanel17 == null) {
			jPanel17 = new JPanel();
			jPanel17.setLayout(new BorderLayout());
			jPanel17.add(getJPanel27(), BorderLayout.NORTH);
		}
		return jPanel17;
	}

	/**
	 * This method initializes jPanel27	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel27() {
		// Overflow row. It has no value field, so the spacer jPanel38 takes the west slot to keep
		// the swatch aligned with the rows above.
		if (jPanel27 == null) {
			jPanel27 = new JPanel();
			jPanel27.setLayout(new BorderLayout());
			jPanel27.add(getJButton4(), BorderLayout.EAST);
			jPanel27.add(getJPanel28(), BorderLayout.CENTER);
			jPanel27.add(getJPanel38(), BorderLayout.WEST);
		}
		return jPanel27;
	}

	/**
	 * This method initializes jButton4	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton4() {
		// Overflow color button; ColorTracker matches it to setOverlflowColor.
		if (jButton4 == null) {
			jButton4 = new JButton();
			jButton4.setFont(TabbedPropertiesDialog.dialogFont);
			jButton4.setPreferredSize(new Dimension(20, 20));
			jButton4.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.Ellipsis.txt","..."));
			jButton4.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					ColorTracker colorTracker = new ColorTracker(chooser,jButton4);
					JDialog  dialog = JColorChooser.createDialog(jButton4, com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.ChooseColor.txt","Choose a color"), true,
							chooser, colorTracker, null);
					dialog.setVisible(true);
				}
			});
		}
		return jButton4;
	}

	/**
	 * This method initializes jPanel28	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel28() {
		// Frame around the overflow swatch.
		if (jPanel28 == null) {
			jPanel28 = new JPanel();
			jPanel28.setLayout(new BorderLayout());
			jPanel28.setBorder(
					BorderFactory.createCompoundBorder(
							BorderFactory.createEmptyBorder(0, 10, 0, 10),
							BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));
			jPanel28.add(getJPanel35(), BorderLayout.CENTER);
		}
		return jPanel28;
	}

	/**
	 * This method initializes jPanel29	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel29() {
		// Wrapper holding the underflow row.
		if (jPanel29 == null) {
			jPanel29 = new JPanel();
			jPanel29.setLayout(new BorderLayout());
			jPanel29.add(getJPanel30(), BorderLayout.NORTH);
		}
		return jPanel29;
	}

	/**
	 * This method initializes jPanel30	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel30() {
		// Underflow row, with spacer jPanel36 in the west slot.
		if (jPanel30 == null) {
			jPanel30 = new JPanel();
			jPanel30.setLayout(new BorderLayout());
			jPanel30.add(getJButton5(), BorderLayout.EAST);
			jPanel30.add(getJPanel31(), BorderLayout.CENTER);
			jPanel30.add(getJPanel36(), BorderLayout.WEST);
		}
		return jPanel30;
	}

	/**
	 * This method initializes jButton5	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton5() {
		// Underflow color button; ColorTracker matches it to setUnderflowColor.
		if (jButton5 == null) {
			jButton5 = new JButton();
			jButton5.setFont(TabbedPropertiesDialog.dialogFont);
			jButton5.setPreferredSize(new Dimension(20, 20));
			jButton5.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.Ellipsis.txt","..."));
			jButton5.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					ColorTracker colorTracker = new ColorTracker(chooser,jButton5);
					JDialog  dialog = JColorChooser.createDialog(jButton5, com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.ChooseColor.txt","Choose a color"), true,
							chooser, colorTracker, null);
					dialog.setVisible(true);
				}
			});
		}
		return jButton5;
	}

	/**
	 * This method initializes jPanel31	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel31() {
		// Frame around the underflow swatch.
		if (jPanel31 == null) {
			jPanel31 = new JPanel();
			jPanel31.setLayout(new BorderLayout());
			jPanel31.setBorder(
					BorderFactory.createCompoundBorder(
							BorderFactory.createEmptyBorder(0, 10, 0, 10),
							BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));
			jPanel31.add(getJPanel39(), BorderLayout.CENTER);
		}
		return jPanel31;
	}

	/**
	 * This method initializes jPanel32	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel32() {
		// Wrapper holding the missing row.
		if (jPanel32 == null) {
			jPanel32 = new JPanel();
			jPanel32.setLayout(new BorderLayout());
			jPanel32.add(getJPanel33(), BorderLayout.NORTH);
		}
		return jPanel32;
	}

	/**
	 * This method initializes jPanel33	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel33() {
		// Missing row, with spacer jPanel37 in the west slot.
		if (jPanel33 == null) {
			jPanel33 = new JPanel();
			jPanel33.setLayout(new BorderLayout());
			jPanel33.add(getJButton6(), BorderLayout.EAST);
			jPanel33.add(getJPanel34(), BorderLayout.CENTER);
			jPanel33.add(getJPanel37(), BorderLayout.WEST);
		}
		return jPanel33;
	}

	/**
	 * This method initializes jButton6	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton6() {
		// Missing color button; ColorTracker matches it to setMissingColor.
		if (jButton6 == null) {
			jButton6 = new JButton();
			jButton6.setFont(TabbedPropertiesDialog.dialogFont);
			jButton6.setPreferredSize(new Dimension(20, 20));
			jButton6.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.Ellipsis.txt","..."));
			jButton6.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					ColorTracker colorTracker = new ColorTracker(chooser,jButton6);
					JDialog  dialog = JColorChooser.createDialog(jButton6, com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.ChooseColor.txt","Choose a color"), true,
							chooser, colorTracker, null);
					dialog.setVisible(true);
				}
			});
		}
		return jButton6;
	}

	/**
	 * This method initializes jPanel34	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel34() {
		// Frame around the missing swatch.
		if (jPanel34 == null) {
			jPanel34 = new JPanel();
			jPanel34.setLayout(new BorderLayout());
			jPanel34.setBorder(
					BorderFactory.createCompoundBorder(
							BorderFactory.createEmptyBorder(0, 10, 0, 10),
							BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)));
			jPanel34.add(getJPanel40(), BorderLayout.CENTER);
		}
		return jPanel34;
	}

	/**
	 * This method initializes jPanel36	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel36() {
		if (jPanel36 == null) {
			jPanel36 = new JPanel();
			// 65 pixels wide to match the numeric fields, so the swatches of the three rows
			// without a value line up with those that have one.
			jPanel36.setPreferredSize(new Dimension(65, 20));
		}
		return jPanel36;
	}

	/**
	 * This method initializes jPanel37	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel37() {
		if (jPanel37 == null) {
			jPanel37 = new JPanel();
			// Same 65 by 20 spacer, used by the missing row.
			jPanel37.setPreferredSize(new Dimension(65, 20));
		}
		return jPanel37;
	}

	/**
	 * This method initializes jPanel38	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel38() {
		if (jPanel38 == null) {
			jPanel38 = new JPanel();
			// Same 65 by 20 spacer, used by the overflow row.
			jPanel38.setPreferredSize(new Dimension(65, 20));
		}
		return jPanel38;
	}

	/**
	 * This method initializes jCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBox() {
		if (jCheckBox == null) {
			jCheckBox = new JCheckBox();
			jCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
			jCheckBox.addActionListener(new java.awt.event.ActionListener() {
				// Writes the flag straight into the current mapper and repaints; with no selection
				// the click is ignored. initMapperControls disables the box when the mapper has no
				// neutral point.
				public void actionPerformed(java.awt.event.ActionEvent e) {
					ColorMapper mapper = getCurrentMapper();
					if(mapper == null) return;
					mapper.setZeroCenter(jCheckBox.isSelected()); 
					repaint();
				}
			});
			jCheckBox.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.CenterAtZero.txt","Center at zero"));
		}
		return jCheckBox;
	}
	
	public void showDialog(Frame parent) {
		// The host dialog is built on the first call only. The Frame and Dialog overloads share
		// this field, so the owner given on the first call is kept for later calls.
		if(dialog == null) {
			dialog  = new JDialog(parent);
			dialog.setTitle(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.ColorMapper.txt","Color Mapper"));
			dialog.setModal(true);
			// Height is the panel's preferred height plus the Close bar's, for example 400 plus
			// the bar's height, at a width of 475.
			dialog.setSize(new Dimension(getPreferredSize().width,getPreferredSize().height + getJPanel44().getPreferredSize().height));
			// Centers using the size set just above, so setSize has to come first.
			UIUtilities.center(dialog);
			// Adding the panel makes the dialog its parent; a Swing component has only one parent
			// at a time.
			dialog.getContentPane().add(BorderLayout.CENTER,this);
			dialog.getContentPane().add(BorderLayout.SOUTH,getJPanel44());
		}
		// Refreshes the names and controls before showing, because the panel's own setVisible
		// override is not called here.
		initControls();
		initMapperControls();
		// Modal, so this call returns only after Close or the window's close button hides the
		// dialog.
		dialog.setVisible(true);
	}
	
	public void showDialog(Dialog parent) {
		// Same as the Frame overload, but owned by a Dialog; both fill the same dialog field.
		if(dialog == null) {
			dialog  = new JDialog(parent);
			dialog.setTitle(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.ColorMapper.txt","Color Mapper"));
			dialog.setModal(true);
			dialog.setSize(new Dimension(getPreferredSize().width,getPreferredSize().height + getJPanel44().getPreferredSize().height));
			UIUtilities.center(dialog);
			dialog.getContentPane().add(BorderLayout.CENTER,this);
			dialog.getContentPane().add(BorderLayout.SOUTH,getJPanel44());
		}
		initControls();
		initMapperControls();
		dialog.setVisible(true);
	}
	
	public void valueChanged(ListSelectionEvent e) {
		// getValueIsAdjusting is not checked, so the controls reload on every intermediate
		// selection event as well as the final one.
		initMapperControls();
		// Repaints the whole panel, including the preview, for the newly selected mapper.
		repaint();
	}
	
	/**
	 * This method initializes jPanel35	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel35() {
		if (jPanel35 == null) {
			jPanel35 = new JPanel();
			// The swatches start red and stay red until initMapperControls loads a selected
			// mapper.
			jPanel35.setBackground(Color.red);
		}
		return jPanel35;
	}

	/**
	 * This method initializes jPanel39	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel39() {
		if (jPanel39 == null) {
			jPanel39 = new JPanel();
			jPanel39.setBackground(Color.red);
		}
		return jPanel39;
	}

	/**
	 * This method initializes jPanel40	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel40() {
		if (jPanel40 == null) {
			jPanel40 = new JPanel();
			jPanel40.setBackground(Color.red);
		}
		return jPanel40;
	}

	/**
	 * This method initializes jPanel41	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel41() {
		if (jPanel41 == null) {
			jPanel41 = new JPanel();
			jPanel41.setBackground(Color.red);
		}
		return jPanel41;
	}

	/**
	 * This method initializes jPanel42	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel42() {
		if (jPanel42 == null) {
			jPanel42 = new JPanel();
			jPanel42.setBackground(Color.red);
		}
		return jPanel42;
	}

	/**
	 * This method initializes jPanel43	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel43() {
		if (jPanel43 == null) {
			jPanel43 = new JPanel();
			jPanel43.setBackground(Color.red);
		}
		return jPanel43;
	}

	/**
	 * This method initializes numericTextField	
	 * 	
	 * @return com.ralnoro.graphics.silk.ui.NumericTextField	
	 */
	private NumericTextField getNumericTextField() {
		if (numericTextField == null) {
			numericTextField = new NumericTextField();
			numericTextField.setPreferredSize(new Dimension(65, 20));
			// Non-editable: min, neutral and max values are shown here but cannot be changed from
			// this panel.
			numericTextField.setEditable(false);
		}
		return numericTextField;
	}

	/**
	 * This method initializes numericTextField1	
	 * 	
	 * @return com.ralnoro.graphics.silk.ui.NumericTextField	
	 */
	private NumericTextField getNumericTextField1() {
		if (numericTextField1 == null) {
			numericTextField1 = new NumericTextField();
			numericTextField1.setPreferredSize(new Dimension(65, 20));
			numericTextField1.setEditable(false);
		}
		return numericTextField1;
	}

	/**
	 * This method initializes numericTextField2	
	 * 	
	 * @return com.ralnoro.graphics.silk.ui.NumericTextField	
	 */
	private NumericTextField getNumericTextField2() {
		if (numericTextField2 == null) {
			numericTextField2 = new NumericTextField();
			numericTextField2.setPreferredSize(new Dimension(65, 20));
			numericTextField2.setEditable(false);
		}
		return numericTextField2;
	}
	
	/**
	 * OK listener for the color dialogs. It reads the chooser when OK is pressed and routes the
	 * color to the swatch and mapper setter that belong to the button that opened the dialog.
	 */
	class ColorTracker implements ActionListener, Serializable {

		private static final long serialVersionUID = -660387464992371291L;
		
		/**
		 * The chooser passed in by the button handler, which is the panel's shared chooser.
		 */
		JColorChooser chooser;
		JButton start = null;

		public ColorTracker(JColorChooser c, JButton start) {
			chooser = c;
			this.start = start;
		}

		public void actionPerformed(ActionEvent e) {
			// Read at OK time, so it is the color the user picked in that dialog.
			Color color = chooser.getColor();
			ColorMapper mapper = getCurrentMapper();
			// Without a selected mapper the choice is dropped and the swatch is left unchanged.
			if(mapper == null) return;
			// Compares by reference against the panel's button fields, in the same order as the
			// rows.
			if(start == jButton1) {
				getJPanel43().setBackground(color);
				mapper.setMinColor(color);
			} else  if(start == jButton2) {
				getJPanel42().setBackground(color);
				mapper.setNeutralColor(color);
			} else  if(start == jButton3) {
				getJPanel41().setBackground(color);
				mapper.setMaxColor(color);
			} else if(start == jButton6) {
				getJPanel40().setBackground(color);
				mapper.setMissingColor(color);
			} else if(start == jButton5) {
				getJPanel39().setBackground(color);
				mapper.setUnderflowColor(color);
			} else if(start == jButton4) {
				getJPanel35().setBackground(color);
				mapper.setOverlflowColor(color);
			} 
			// Resolves to the enclosing panel's repaint, since ColorTracker is not a component, so
			// the preview gradient shows the new color.
			repaint();
		}
	}
	/**
	 * This method initializes jPanel44	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel44() {
		if (jPanel44 == null) {
			// Right-aligned bar holding only the Close button. showDialog adds it to the host
			// dialog's south region, not to this panel.
			FlowLayout flowLayout7 = new FlowLayout();
			flowLayout7.setAlignment(FlowLayout.RIGHT);
			jPanel44 = new JPanel();
			jPanel44.setLayout(flowLayout7);
			jPanel44.setSize(415, 79);
			jPanel44.add(getJButton7(), null);
		}
		return jPanel44;
	}

	/**
	 * This method initializes jButton7	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton7() {
		if (jButton7 == null) {
			jButton7 = new JButton();
			jButton7.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.Close.txt","Close"));
			jButton7.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hides the host dialog, which lets showDialog return. When the panel is not
					// hosted through showDialog, dialog is null and the click does nothing.
					if(dialog != null) {
						dialog.setVisible(false);
					}
				}
			});
			jButton7.setFont(TabbedPropertiesDialog.dialogFont);
		}
		return jButton7;
	}
	
	/**
	 * This method initializes jDialog	
	 * 	
	 * @return javax.swing.JDialog	
	 */
	private JDialog getJDialog() {
		if (jDialog == null) {
			// Created once, owned by the frame that UIUtilities.getParentFrame finds for this
			// panel, and modal so the New Ramp handler blocks while it is open.
			jDialog = new JDialog(UIUtilities.getParentFrame(this));
			jDialog.setSize(274, 149);
			jDialog.setModal(true);
			jDialog.setContentPane(getJContentPane());
		}
		// These two lines run on every call, not only the first. The selector is reloaded from its
		// source and reset to "ThreeColorRamp" each time the dialog is fetched, including when OK
		// and Cancel fetch it to hide it.
		getStyleElemmentSelector().initFromSource();
		getStyleElemmentSelector().setSelectedStyleElement("ThreeColorRamp");	
		return jDialog;
	}

	/**
	 * This method initializes jContentPane	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJContentPane() {
		// Name row at the top; the style element selector and the OK and Cancel bar below it.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			jContentPane.add(getJPanel45(), BorderLayout.NORTH);
			jContentPane.add(getJPanel46(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jPanel45	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel45() {
		if (jPanel45 == null) {
			// Name row: label west, text field taking the remaining width.
			jLabel7 = new JLabel();
			jLabel7.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.Name.txt","Name:"));
			jLabel7.setFont(TabbedPropertiesDialog.dialogFont);
			jPanel45 = new JPanel();
			jPanel45.setLayout(new BorderLayout());
			jPanel45.add(jLabel7, BorderLayout.WEST);
			jPanel45.add(getJTextField(), BorderLayout.CENTER);
		}
		return jPanel45;
	}

	/**
	 * This method initializes jTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField() {
		if (jTextField == null) {
			// Shared state between the New Ramp handler, which fills it, and OK, which reads it as
			// the new mapper's name.
			jTextField = new JTextField();
		}
		return jTextField;
	}

	/**
	 * This method initializes jPanel46	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel46() {
		if (jPanel46 == null) {
			// The empty border indents the selector and the button bar under the name row.
			jPanel46 = new JPanel();
			jPanel46.setLayout(new BorderLayout());
			jPanel46.setBorder(BorderFactory.createEmptyBorder(10, 5, 0, 0));
			jPanel46.add(getStyleElemmentSelector(), BorderLayout.NORTH);
			jPanel46.add(getJPanel47(), BorderLayout.SOUTH);
		}
		return jPanel46;
	}

	/**
	 * This method initializes styleElemmentSelector	
	 * 	
	 * @return com.ralnoro.graphics.silk.ui.StyleElemmentSelector	
	 */
	private StyleElemmentSelector getStyleElemmentSelector() {
		if (styleElemmentSelector == null) {
			// Limits the selector to the ramp contexts from ContextNames when it is created.
			styleElemmentSelector = new StyleElemmentSelector();
			styleElemmentSelector.setPreferredStyleElements(ContextNames.rampContexts);
		}
		return styleElemmentSelector;
	}

	/**
	 * This method initializes jPanel47	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel47() {
		if (jPanel47 == null) {
			// OK and Cancel, right aligned.
			FlowLayout flowLayout8 = new FlowLayout();
			flowLayout8.setAlignment(FlowLayout.RIGHT);
			jPanel47 = new JPanel();
			jPanel47.setLayout(flowLayout8);
			jPanel47.add(getJButton8(), null);
			jPanel47.add(getJButton9(), null);
		}
		return jPanel47;
	}

	/**
	 * This method initializes jButton8	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton8() {
		if (jButton8 == null) {
			jButton8 = new JButton();
			jButton8.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.OK.txt","OK"));
			jButton8.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Takes the mapper that getInstance returns for the typed name. The selected
					// element of the global graph style is then applied to it.
					ColorMapper newMapper = ColorMapper.getInstance(getJTextField().getText()); 
					newMapper.applyStyle((Style)SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_STYLE), styleElemmentSelector.getSelectedStyleElement());
					// Reloads the list so the new name appears, and restores the earlier
					// selection. The New Ramp handler selects the new name once this dialog has
					// closed.
					initControls();
					// Hiding the modal dialog unblocks the New Ramp handler.
					getJDialog().setVisible(false);
				}
			});
			jButton8.setFont(TabbedPropertiesDialog.dialogFont);
		}
		return jButton8;
	}

	/**
	 * This method initializes jButton9	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton9() {
		if (jButton9 == null) {
			jButton9 = new JButton();
			jButton9.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.Cancel.txt","Cancel"));
			jButton9.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hides the dialog without touching ColorMapper.
					getJDialog().setVisible(false);
				}
			});
			jButton9.setFont(TabbedPropertiesDialog.dialogFont);
		}
		return jButton9;
	}
	/**
	 * This method initializes jPanel48	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel48() {
		// Underflow preview swatch with its label beneath it, placed left of the gradient.
		if (jPanel48 == null) {
			jLabel8 = new JLabel();
			jLabel8.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.Underflow.txt","Underflow:"));
			jLabel8.setFont(TabbedPropertiesDialog.dialogFont);
			jPanel48 = new JPanel();
			jPanel48.setLayout(new BorderLayout());
			jPanel48.add(jLabel8, BorderLayout.SOUTH);
			jPanel48.add(getJPanel49(), BorderLayout.CENTER);
		}
		return jPanel48;
	}

	/**
	 * This method initializes jPanel49	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel49() {
		if (jPanel49 == null) {
			// The default FlowLayout keeps the 25 by 25 swatch at its preferred size instead of
			// stretching it. The missing and overflow holders do the same.
			jPanel49 = new JPanel();
			jPanel49.add(getJPanel50(), null);
		}
		return jPanel49;
	}

	/**
	 * This method initializes jPanel50	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel50() {
		if (jPanel50 == null) {
			jPanel50 = new JPanel();
			// Its background comes from initMapperControls as the underflow color; the line border
			// outlines it.
			jPanel50.setPreferredSize(new Dimension(25, 25));
			jPanel50.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		}
		return jPanel50;
	}

	/**
	 * This method initializes jPanel51	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel51() {
		// Missing preview swatch with its label beneath it.
		if (jPanel51 == null) {
			jLabel9 = new JLabel();
			jLabel9.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.Missing.txt","Missing:"));
			jLabel9.setFont(TabbedPropertiesDialog.dialogFont);
			jPanel51 = new JPanel();
			jPanel51.setLayout(new BorderLayout());
			jPanel51.add(jLabel9, BorderLayout.SOUTH);
			jPanel51.add(getJPanel52(), BorderLayout.CENTER);
		}
		return jPanel51;
	}

	/**
	 * This method initializes jPanel52	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel52() {
		if (jPanel52 == null) {
			jPanel52 = new JPanel();
			jPanel52.add(getJPanel53(), null);
		}
		return jPanel52;
	}

	/**
	 * This method initializes jPanel53	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel53() {
		if (jPanel53 == null) {
			jPanel53 = new JPanel();
			// Its background comes from initMapperControls as the missing color.
			jPanel53.setPreferredSize(new Dimension(25, 25));
			jPanel53.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		}
		return jPanel53;
	}

	/**
	 * This method initializes jPanel54	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel54() {
		if (jPanel54 == null) {
			jPanel54 = new JPanel();
			// Horizontal box placing the overflow swatch first and then the missing swatch, right
			// of the gradient.
			jPanel54.setLayout(new BoxLayout(jPanel54, BoxLayout.X_AXIS));
			jPanel54.add(getJPanel55(), null);
			jPanel54.add(getJPanel51(), null);
		}
		return jPanel54;
	}

	/**
	 * This method initializes jPanel55	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel55() {
		// Overflow preview swatch with its label beneath it.
		if (jPanel55 == null) {
			jLabel10 = new JLabel();
			jLabel10.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"ColorMapperPanel.Overflow.txt","Overflow:"));
			jLabel10.setFont(TabbedPropertiesDialog.dialogFont);
			jPanel55 = new JPanel();
			jPanel55.setLayout(new BorderLayout());
			jPanel55.add(jLabel10, BorderLayout.SOUTH);
			jPanel55.add(getJPanel56(), BorderLayout.CENTER);
		}
		return jPanel55;
	}

	/**
	 * This method initializes jPanel56	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel56() {
		if (jPanel56 == null) {
			jPanel56 = new JPanel();
			jPanel56.add(getJPanel57(), null);
		}
		return jPanel56;
	}

	/**
	 * This method initializes jPanel57	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel57() {
		if (jPanel57 == null) {
			jPanel57 = new JPanel();
			// Its background comes from initMapperControls as the overflow color.
			jPanel57.setPreferredSize(new Dimension(25, 25));
			jPanel57.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		}
		return jPanel57;
	}

	/**
	 * This method initializes jPanel59	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel59() {
		if (jPanel59 == null) {
			// The gradient pane. Its preferred height of 50 leaves room for the bar at y 5 to 30,
			// the ticks down to 35 and the value labels below them.
			jPanel59 = new PreviewPane();
			jPanel59.setPreferredSize(new Dimension(100, 50));
		}
		return jPanel59;
	}

}
