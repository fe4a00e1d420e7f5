package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.sgdesigner.components.BandComponent;
import com.ralnoro.graphics.sgdesigner.components.BarComponent;
import com.ralnoro.graphics.sgdesigner.components.BlockComponent;
import com.ralnoro.graphics.sgdesigner.components.BoxComponent;
import com.ralnoro.graphics.sgdesigner.components.ContourComponent;
import com.ralnoro.graphics.sgdesigner.components.FringeComponent;
import com.ralnoro.graphics.sgdesigner.components.NeedleComponent;
import com.ralnoro.graphics.sgdesigner.components.PlotComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterComponent;
import com.ralnoro.graphics.sgdesigner.components.SeriesComponent;
import com.ralnoro.graphics.sgdesigner.components.StepComponent;
import com.ralnoro.graphics.sgdesigner.components.VectorComponent;
import com.ralnoro.graphics.sgdesigner.components.interfaces.ElementNames;
import com.ralnoro.graphics.sgdesigner.components.ui.DesignerContourCustomizerPanel;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.w3c.dom.Element;

/**
 * Dialog for choosing a plot's role variables and settings; the static labels are resolved once,
 * when the class loads.
 */
public class VariableSelectorDialog extends JDialog implements ElementNames, ActionListener{

	/**
	 * The position combo is selected by these exact strings, so its items must be built from the
	 * same constants.
	 */
	static public String RB_TOP = RB.getStringResource("Top.txt");
	static public String RB_BOTTOM = RB.getStringResource("Bottom.txt");
	static public String RB_CENTER = RB.getStringResource("Center.txt");

	static public String RB_X = RB.getStringResource("X.txt");
	static public String RB_X2 = RB.getStringResource("X2.txt");
	static public String RB_Y = RB.getStringResource("Y.txt");
	static public String RB_Y2 = RB.getStringResource("Y2.txt");

	public DataSelectionPanel dataPanel;
	String initialPlotName;

	/**
	 * Class PlotVarSelectorPanel covers the main controls in this panel.
	 */
	public class PlotVarSelectorPanel extends VariableSelectionPanel implements ActionListener
	{
		protected PlotComponent plot;

		/**
		 * Used for computed bars whose statistic is 2 or 3; statistic 3 selects the second entry.
		 */
		DefaultComboBoxModel stat1 = new DefaultComboBoxModel(
				new String[]{
						RB.getStringResource("Frequency.txt"),
						RB.getStringResource("Percent.txt")
				});
		/**
		 * Used for computed bars with any other statistic; statistic 1 selects the second entry,
		 * the rest select the first.
		 */
		DefaultComboBoxModel stat2 = new DefaultComboBoxModel(
				new String[]{
						RB.getStringResource("Sum.txt"),
						RB.getStringResource("Mean.txt")
				});

		DefaultComboBoxModel gd1 = new DefaultComboBoxModel(
				new String[]{
						RB.getStringResource("Cluster.txt"),
						RB.getStringResource("Stack.txt")
				});
		DefaultComboBoxModel gd2 = new DefaultComboBoxModel(
				new String[]{
						RB.getStringResource("Cluster.txt"),
						RB.getStringResource("Overlay.txt")
				});

		/**
		 * Starts with a single entry; setDefaultRoles swaps in stat1 or stat2 for computed bars.
		 */
		public     JComboBox  stat = new JComboBox(
				new String[]{
						RB.getStringResource("Frequency.txt"),
				}); 

		/**
		 * Bar plots keep gd1; scatter, series, needle, step and box plots switch to gd2 in
		 * setDefaultRoles.
		 */
		public     JComboBox  groupDisplay= new JComboBox(gd1);

		public  JLabel statLabel;
		public  JLabel groupDisplayLabel;
		public  JLabel modelBandLabel;
		public  JCheckBox clm;
		public  JCheckBox cli;
		public  JLabel contourTypeLabel;
		public  JComboBox contourType = new JComboBox(DesignerContourCustomizerPanel.RB_cTypes);
		public  DesignerTextField nameText;
		public  JComboBox xAxis;
		public  JComboBox yAxis;
		public  JComboBox position;
		public  JLabel positionLabel;

		protected String plotName;

		/**
		 * plot and plotName are not set here and must be set before setDefaultRoles runs, or it
		 * throws once it reaches the role section.
		 */
		public PlotVarSelectorPanel(DataSelectionPanel dataPanel) {
			this.dataPanel = dataPanel;
		}

		@Override
		public Dimension getMaximumSize() {
			Dimension ms = super.getMaximumSize();
			// Height is pinned to the preferred height so that a layout can stretch this panel
			// only horizontally.
			ms.height = getPreferredSize().height;

			return ms;
		}

		@Override
		public Dimension getMinimumSize() {
			Dimension ms = super.getMinimumSize();
			ms.height = getPreferredSize().height;

			return ms;
		}

		@Override
		public void setWidgetPreferredSize(Dimension ps) {
			// widgetSize is read below after the superclass call has run.
			super.setWidgetPreferredSize(ps);
			// Since we know this container will have only 2 Axis Comboboxes, we'll adjust them here to consume all the available space.
			if (xAxis == null || yAxis == null) return;

			// resize the axis comboboxes
			Dimension pp = xAxis.getPreferredSize(); 
			pp.height = widgetSize.height;
			// Example: preferred width 80, gap 10, available 300 gives w = 170 and dw = 43, so
			// each combo becomes 123 wide; one third of the slack is left unused. When dw <= 0 the
			// combos keep their preferred width and never shrink.
			int w = 2 * pp.width + GapSpecs.COMP_GAP;
			int dw = ( widgetSize.width - w ) / 3;
			if (dw > 0) pp.width += dw;
			xAxis.setPreferredSize(pp);
			xAxis.setMaximumSize(pp);

			yAxis.setPreferredSize(pp);
			yAxis.setMaximumSize(pp);
		}

		/**
		 * Copies the plot's current settings into the controls. A control is touched only when its
		 * label exists, since only some plot types build it. The blocks before the null check test
		 * plot with instanceof, which is false for null.
		 */
		protected void setDefaultRoles() {
			if (statLabel != null && 
					plot instanceof BarComponent && 
					((BarComponent) plot).isComputed()) {

				int statistic = ((BarComponent) plot).getStatistic();

				if (statistic != 2 && statistic != 3) {
					stat.setModel(stat2);
					if (statistic == 1)
						stat.setSelectedIndex(1);
					else stat.setSelectedIndex(0);
				} else {
					stat.setModel(stat1);
					if (statistic == 3)
						stat.setSelectedIndex(1);
					else stat.setSelectedIndex(0);
				}
			}

			if (groupDisplayLabel != null) 
			{
				// Detached while the model and selection change, so this panel's actionPerformed
				// does not fire for a programmatic selection; it is reattached on every path.
				groupDisplay.removeActionListener(this);

				if (plot instanceof BarComponent) {
					groupDisplay.setModel(gd1);
					// For bars, only type 1 selects the second entry (Stack) and any other value
					// selects Cluster. For the other plot types, only 0 selects Cluster and any
					// other value selects Overlay.
					byte type = ((BarComponent) plot).getGroupDisplayType();
					if (type == 1)
						groupDisplay.setSelectedIndex(1);
					else groupDisplay.setSelectedIndex(0);
				} else if (plot instanceof ScatterComponent) {
					groupDisplay.setModel(gd2);
					int type = ((ScatterComponent) plot).getGroupDisplayType();
					if (type == 0)
						groupDisplay.setSelectedIndex(0);
					else groupDisplay.setSelectedIndex(1);
				} else if (plot instanceof SeriesComponent) {
					groupDisplay.setModel(gd2);
					int type = ((SeriesComponent) plot).getGroupDisplayType();
					if (type == 0)
						groupDisplay.setSelectedIndex(0);
					else groupDisplay.setSelectedIndex(1);
				} else if (plot instanceof NeedleComponent) {
					groupDisplay.setModel(gd2);
					int type = ((NeedleComponent) plot).getGroupDisplayType();
					if (type == 0)
						groupDisplay.setSelectedIndex(0);
					else groupDisplay.setSelectedIndex(1);
				} else if (plot instanceof StepComponent) {
					groupDisplay.setModel(gd2);
					int type = ((StepComponent) plot).getGroupDisplayType();
					if (type == 0)
						groupDisplay.setSelectedIndex(0);
					else groupDisplay.setSelectedIndex(1);
				} else if (plot instanceof BoxComponent) {
					groupDisplay.setModel(gd2);
					int type = ((BoxComponent) plot).getGroupDisplayType();
					if (type == 0)
						groupDisplay.setSelectedIndex(0);
					else groupDisplay.setSelectedIndex(1);
				}

				groupDisplay.addActionListener(this);
			}

			if (modelBandLabel != null && plot instanceof SeriesComponent) {
				String type = ((SeriesComponent) plot).getType();

				Element elem = plot.getSyntaxElement();

				// Checkboxes are set by whether the attribute has a non-empty value; an absent
				// attribute reads as empty and leaves the box unchecked. Other series types leave
				// both boxes as they were.
				if (type.equalsIgnoreCase("LoessPlot")) {
					cli.setVisible(false);
					clm.setSelected(elem.getAttribute("clm").length() > 0);
				} else if (type.equalsIgnoreCase("RegressionPlot") || type.equalsIgnoreCase("PBSplinePlot")) {
					cli.setVisible(true);
					cli.setSelected(elem.getAttribute("cli").length() > 0);
					clm.setSelected(elem.getAttribute("clm").length() > 0);
				}
			}

			// Everything below dereferences plot.
			if (plot == null) {
				return;
			}

			if (contourTypeLabel != null && plot instanceof ContourComponent) {
				String str = ((ContourComponent) plot).getContourType();
				// The combo items come from RB_cTypes but the lookup uses cTypes, so both arrays
				// must be in the same order. An unmatched type falls back to index 0.
				int idx = 0;

				for (int i = 0; i < DesignerContourCustomizerPanel.cTypes.length; i++) {
					if (str.equalsIgnoreCase(DesignerContourCustomizerPanel.cTypes[i])) {
						idx = i;
						break;
					}
				}

				contourType.setSelectedIndex(idx);
			}

			if (positionLabel != null && plot instanceof BlockComponent) {
				String pos;
				int align = ((BlockComponent)plot).getJustification();

				// Justification 2 shows Bottom, 1 shows Top, and any other value shows Center.
				if (align == 2)
					pos = VariableSelectorDialog.RB_BOTTOM;
				else if (align == 1)
					pos = VariableSelectorDialog.RB_TOP;
				else pos = VariableSelectorDialog.RB_CENTER;

				position.setSelectedItem(pos);
			}

			if (nameText != null) {
				// Kept on the outer dialog as the name the field started with.
				VariableSelectorDialog.this.initialPlotName = plot.getElementName();
				nameText.setText(VariableSelectorDialog.this.initialPlotName);
			}

			if (xAxis != null) {
				// The value is upper-cased, so "x2" also selects X2; any other value, including
				// empty, shows X. getXAxis must not return null.
				String x = plot.getOverlay().getXAxis().toUpperCase();

				if (x.equals("X2"))
				{
					xAxis.setSelectedItem(VariableSelectorDialog.RB_X2);
				}
				else 
				{
					xAxis.setSelectedItem(VariableSelectorDialog.RB_X);
				}

				// Axes shared across the layout cannot be changed per plot.
				if (gdd.isCommonColumnAxis()) 
				{
					xAxis.setEnabled(false);
				} 
				else 
				{
					xAxis.setEnabled(true);
				}
			}

			if (yAxis != null) {
				String y = plot.getOverlay().getYAxis().toUpperCase();

				if (y.equals("Y2"))
				{
					yAxis.setSelectedItem(VariableSelectorDialog.RB_Y2);
				}
				else
				{
					yAxis.setSelectedItem(VariableSelectorDialog.RB_Y);
				}

				if (gdd.isCommonRowAxis())
				{
					yAxis.setEnabled(false);
				}
				else
				{
					// Block and fringe plots never get an editable Y axis.
					yAxis.setEnabled(!(plot instanceof BlockComponent) && !(plot instanceof FringeComponent));
				}
			}

			// Each role is filled only when the CRD reports its column available; otherwise the
			// role keeps its previous setting.
			CRD crd = plot.getCRD();

			// The plot name is matched exactly and case-sensitively; an unknown name presets no
			// roles. Each cast below relies on plotName agreeing with the plot's class.
			if (plotName.equals("SCATTER")) {      

				if (crd.isAvailable(10))
					setRoleVar("X", getVarNameFromSyntax("x"));

				if(crd.isAvailable(11) )
					setRoleVar("Y", getVarNameFromSyntax("y"));

				if(crd.isAvailable(3) )
					setRoleVar("Group", getVarNameFromSyntax("group"));

				if (crd.isAvailable(5))
					setRoleVar("Data Label", getVarNameFromSyntax("dataLabel"));

				if (crd.isAvailable(28))
					setRoleVar("Y Error Upper", getVarNameFromSyntax("yErrorUpper"));

				if (crd.isAvailable(29))
					setRoleVar("Y Error Lower", getVarNameFromSyntax("yErrorLower"));

				if (crd.isAvailable(26))
					setRoleVar("X Error Upper", getVarNameFromSyntax("xErrorUpper"));

				if (crd.isAvailable(27))
					setRoleVar("X Error Lower", getVarNameFromSyntax("xErrorLower"));
			} else if (plotName.equals("SERIES")) {
				SeriesComponent series = (SeriesComponent) plot;
				VariableSelectionPanel.VI vi = (VariableSelectionPanel.VI) hm.get("Curve Label");

				if (crd.isAvailable(10))
					setRoleVar("X", getVarNameFromSyntax("x"));

				if (crd.isAvailable(11))
					setRoleVar("Y", getVarNameFromSyntax("y"));

				// The curve label comes from a variable only when a group column is also present;
				// without a group it falls back to the plot's label string.
				if (crd.isAvailable(3))
				{
					setRoleVar("Group", getVarNameFromSyntax("group"));

					if (crd.isAvailable(48))
					{
						setRoleVar("Curve Label", getVarNameFromSyntax("curveLabel"));
					}
				}
				else
				{
					setRoleStringValue("Curve Label", series.getCurveLabelString());
				}
			} 
			else if (plotName.equals("BAND")) 
			{
				if (crd.isAvailable(10))
				{
					setRoleVar("X", getVarNameFromSyntax("x"));
				}

				BandComponent band = (BandComponent) plot;
				// hm must hold a "Limit Upper" entry here, or the fallback branch throws.
				VariableSelectionPanel.VI vi = (VariableSelectionPanel.VI) hm.get("Limit Upper");

				if (crd.isAvailable(34)) 
				{
					setRoleVar("Limit Upper", getVarNameFromSyntax("limitUpper"));
				} 
				else 
				{     
					// With no limit column, the constant is shown and the chooser is set to the
					// editable entry so the number can be edited.
					setRoleValue("Limit Upper", band.getYUValue());
					vi.getVarChooser().setSelectedItem(vi.editableElement);
				}

				vi = (VariableSelectionPanel.VI) hm.get("Limit Lower");

				if (crd.isAvailable(35)) 
				{
					setRoleVar("Limit Lower", getVarNameFromSyntax("limitLower"));
				} 
				else {
					setRoleValue("Limit Lower", band.getYLValue());
					vi.getVarChooser().setSelectedItem(vi.editableElement);
				}  
			}
			else if (plotName.equals("FRINGE")) 
			{
				if (crd.isAvailable(10))
					setRoleVar("X", getVarNameFromSyntax("x"));
			} 
			else if (plotName.equals("BAR") || plotName.equals("BAR_H")) {      

				// Bar roles are read from the x and y attributes but shown as Category and
				// Response.
				if (crd.isAvailable(1))
					setRoleVar("Category", getVarNameFromSyntax("x"));

				if (crd.isAvailable(2))
					setRoleVar("Response", getVarNameFromSyntax("y"));

				if (crd.isAvailable(3))
					setRoleVar("Group", getVarNameFromSyntax("group"));

				if (crd.isAvailable(52))
					setRoleVar("URL", getVarNameFromSyntax("url"));

			} 
			else if (plotName.equals("BARERROR") || plotName.equals("BARERROR_H")) {

				if (crd.isAvailable(1))
					setRoleVar("Category", getVarNameFromSyntax("x"));

				if (crd.isAvailable(2))
					setRoleVar("Response", getVarNameFromSyntax("y"));

				if (crd.isAvailable(28))
					setRoleVar("Error Upper", getVarNameFromSyntax("errorUpper"));

				if (crd.isAvailable(29))
					setRoleVar("Error Lower", getVarNameFromSyntax("errorLower"));

			} 
			else if (plotName.equals("NEEDLE")) {      

				if (crd.isAvailable(10))
					setRoleVar("X", getVarNameFromSyntax("x"));

				if (crd.isAvailable(11))
					setRoleVar("Y", getVarNameFromSyntax("y"));

				if (crd.isAvailable(3))
					setRoleVar("Group", getVarNameFromSyntax("group"));

			}
			else if (plotName.equals("VECTOR")) {      

				if (crd.isAvailable(10))
					setRoleVar("X", getVarNameFromSyntax("x"));

				if (crd.isAvailable(11))
					setRoleVar("Y", getVarNameFromSyntax("y"));

				VectorComponent vector = (VectorComponent) plot;
				VariableSelectionPanel.VI vi;

				vi = (VariableSelectionPanel.VI) hm.get("XOrigin");

				// Origins are decided by whether a variable is set on the plot, not by the CRD.
				// Unlike band limits, the chooser is also made editable here.
				if(vector.getXOriginVar() != null)
				{
					setRoleVar("XOrigin", getVarNameFromSyntax("xOrigin"));
				}
				else 
				{
					setRoleValue("XOrigin", vector.getXOriginValue());
					vi.getVarChooser().setSelectedItem(vi.editableElement);
					vi.getVarChooser().setEditable(true);
				}

				vi = (VariableSelectionPanel.VI) hm.get("YOrigin");
				if(vector.getYOriginVar() != null)
				{
					setRoleVar("YOrigin", getVarNameFromSyntax("yOrigin"));
				}
				else 
				{     
					setRoleValue("YOrigin", vector.getYOriginValue());
					vi.getVarChooser().setSelectedItem(vi.editableElement);
					vi.getVarChooser().setEditable(true);
				} 
				
				if (crd.isAvailable(3))
					setRoleVar("Group", getVarNameFromSyntax("group"));
			}
			else if (plotName.equals("STEP")) {      

				if (crd.isAvailable(10))
					setRoleVar("X", getVarNameFromSyntax("x"));

				if (crd.isAvailable(11))
					setRoleVar("Y", getVarNameFromSyntax("y"));

				if (crd.isAvailable(3))
					setRoleVar("Group", getVarNameFromSyntax("group"));

				StepComponent step = (StepComponent) plot;
				VariableSelectionPanel.VI vi;

				vi = (VariableSelectionPanel.VI) hm.get("Curve Label");

				// Unlike series, a step curve label variable does not require a group column.
				if (crd.isAvailable(48)) 
				{
					setRoleVar("Curve Label", getVarNameFromSyntax("curveLabel"));
				} 
				else 
				{
					setRoleStringValue("Curve Label", step.getCurveLabelString());
				}

				if (crd.isAvailable(28)) 
				{
					setRoleVar("Error Upper", getVarNameFromSyntax("errorUpper"));
				}

				if (crd.isAvailable(29)) 
				{
					setRoleVar("Error Lower", getVarNameFromSyntax("errorLower"));
				}
			}
			else if (plotName.equals("CONTOUR")) {      

				if (crd.isAvailable(10))
					setRoleVar("X", getVarNameFromSyntax("x"));

				if (crd.isAvailable(11))
					setRoleVar("Y", getVarNameFromSyntax("y"));

				if (crd.isAvailable(12))
					setRoleVar("Z", getVarNameFromSyntax("z"));

			} else if (plotName.equals("LINE")) {
				// Line plots have no roles to preset.
			} else if (plotName.equals("NORMAL") || plotName.equals("NORMAL_H") || plotName.equals("KERNEL") || plotName.equals("KERNEL_H")) {
				// Distribution plots keep their variable in the analysis attribute, but it is
				// shown in the X role.
				setRoleVar("X", getVarNameFromSyntax("analysis"));
			} else if (plotName.equals("LOESS")) {
				// These roles are set without checking the CRD.
				setRoleVar("X", getVarNameFromSyntax("x"));
				setRoleVar("Y", getVarNameFromSyntax("y"));
			} else if (plotName.equals("REGRESSION")) {
				setRoleVar("X", getVarNameFromSyntax("x"));
				setRoleVar("Y", getVarNameFromSyntax("y"));
			} else if (plotName.equals("PBSPLINE")) {
				setRoleVar("X", getVarNameFromSyntax("x"));
				setRoleVar("Y", getVarNameFromSyntax("y"));
			} else if (plotName.equals("HISTOGRAM") || plotName.equals("HISTOGRAM_H")) {
				setRoleVar("X", getVarNameFromSyntax("analysis"));
			} else if (plotName.equals("BOX") || plotName.equals("BOX_H")) {
				setRoleVar("Y", getVarNameFromSyntax("y"));

				// The box X role is optional and is filled only when the syntax names it.
				if (hasVarInSyntax("x")) setRoleVar("X", getVarNameFromSyntax("x"));

				if (crd.isAvailable(3))
					setRoleVar("Group", getVarNameFromSyntax("group"));
			} else if (plotName.equals("ELLIPSE")) {
				setRoleVar("X", getVarNameFromSyntax("x"));
				setRoleVar("Y", getVarNameFromSyntax("y"));
			} else if (plotName.equals("BLOCK")) {

				if (crd.isAvailable(10))
					setRoleVar("X", getVarNameFromSyntax("x"));
				if (crd.isAvailable(5))
					setRoleVar("Block", getVarNameFromSyntax("block"));
			} else if (plotName.equals("GROUP_BLOCK")) {

				if (crd.isAvailable(10))
					setRoleVar("X", getVarNameFromSyntax("x"));
				if (crd.isAvailable(5))
					setRoleVar("Block", getVarNameFromSyntax("block"));
				if (crd.isAvailable(3))
					setRoleVar("Group", getVarNameFromSyntax("class"));
			}
		}

	}

}
