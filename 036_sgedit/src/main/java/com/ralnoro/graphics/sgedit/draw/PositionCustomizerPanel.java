/*
 * Builds a Swing editor for the position of one SGDraw element and writes each edit straight back
 * to that element. init picks one of two layouts. If the element has a display, it shows
 * attach-to-data and crop check boxes, plus a rotation spinner when the element has an area.
 * Otherwise it shows a line layout whose start/end combo box chooses which point the horizontal
 * and vertical spinners edit. _updatePointPositionPanel rebuilds those spinners' models, bounds
 * and formats for the chosen point. actionPerformed and stateChanged send check box, combo box and
 * spinner events to the element's setters through the shared control fields.
 */
package com.ralnoro.graphics.sgedit.draw;

import com.ralnoro.graphics.sg.ui.CompTitledBorder;
import com.ralnoro.graphics.sg.ui.NumberRangeListener;
import com.ralnoro.graphics.sg.ui.UIUtil;
import com.ralnoro.graphics.sg.util.SGDecimalFormat;
import com.ralnoro.graphics.sganno.ui.TitlePanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class  PositionCustomizerPanel extends JPanel implements ActionListener, ChangeListener
{
	/**
	 * Prefix joined to each sub-key by RB.getStringResource, so "crop.txt" is looked up as
	 * "PositionCustomizerPanel.crop.txt".
	 */
	public static final String RB_KEY="PositionCustomizerPanel.";
	/**
	 * The element being edited; every getter and setter call in the panel goes to it.
	 */
	SGDraw drawElement;
	
						//for rotation
	JSpinner rotationspinner;

						// for line draw only
	JSpinner horzspinner;
	JSpinner vertspinner;
	boolean isScreenSpace;
	/**
	 * Bounds of the selected point's spinners. They are copied from the element's space range. For
	 * an axis attached to data, they are then widened to include the point and snapped inward to
	 * multiples of the step.
	 */
	double validXMin;
	double validXMax;
	double validYMin;
	double validYMax;

	private JComboBox pointBox;
	private JCheckBox crop;
	private JCheckBox attach;
	/**
	 * Dialog-unit spacings: dlu7 builds the empty margin border and dlu4 the side padding in left.
	 */
	private static final int dlu4 = 4*UIUtil.DLU;
	private static final int dlu7 = 7*UIUtil.DLU;
	private static final Border empty=BorderFactory.createEmptyBorder(dlu7,dlu7,dlu7,dlu7);
	private static final Border left=BorderFactory.createEmptyBorder(0,dlu4,0,dlu4);
	
	public PositionCustomizerPanel(SGDraw draw)
	{
		drawElement=draw;
		init();
	}
	
	private void init()
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));			
		JPanel posPanel;
		if(drawElement.hasDisplay())
			posPanel = createAreaPositionPanel();
		else
			posPanel = createLinePositionPanel();
		
		add(posPanel);
		// Caps the height at the preferred height so the Y-axis BoxLayout gives spare height to
		// the glue below instead of stretching the controls.
		posPanel.setMaximumSize(new Dimension(1000, posPanel.getPreferredSize().height));
		add(Box.createVerticalGlue());	

	}


private JPanel createAreaPositionPanel()
{
		JPanel posPanel=new JPanel();
		posPanel.setLayout(new BoxLayout(posPanel,BoxLayout.Y_AXIS));			

		JPanel panel=new JPanel();		
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		attach=new JCheckBox(RB.getStringResource(RB_KEY,"attachToData.txt"));
		attach.addActionListener(this);
		attach.setEnabled(drawElement.canAttachedToData());
		boolean isAttach=this.drawElement.isAnchorAttachedToData();
		attach.setSelected(isAttach);
		
		attach.setActionCommand("attach");
		panel.add(attach);
		panel.add(Box.createHorizontalGlue());
		posPanel.add(panel);
		posPanel.add(Box.createRigidArea(new Dimension(0, dlu4)));

		
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(Box.createRigidArea(new Dimension(dlu7, 0)));
		crop=new JCheckBox(RB.getStringResource(RB_KEY,"crop.txt"));
		// The crop box forwards clicks only when clipping outside data is enabled; otherwise it
		// stays an indicator that actionPerformed may tick to mirror the attach box.
		if(this.drawElement.isClipOutsideDataEnabled())
			crop.addActionListener(this);
		boolean iscrop=this.drawElement.isClipOutsideDataOn();
		// The box shows whether clipping is on. It is
		// editable only while the anchor is attached.
		crop.setSelected(iscrop);
		crop.setEnabled(isAttach&&this.drawElement.isClipOutsideDataEnabled());
		
		crop.setActionCommand("crop");
		panel.add(crop);
		panel.add(Box.createHorizontalGlue());
		posPanel.add(panel);


		
		posPanel.add(Box.createRigidArea(new Dimension(0, dlu4)));
		
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setBorder(left);
		JLabel label=new JLabel(RB.getStringResource(RB_KEY, "rotation.txt"));
		panel.add(label);
		if(this.drawElement.hasArea())
		{
			panel.add(Box.createRigidArea(new Dimension(3*UIUtil.DLU, 0)));
			int value=(int)(Math.round(this.drawElement.getRotationAngle()));
			// Brings the rounded angle into the model's 0..359 bounds: -30 becomes 330, and 725
			// becomes 5 after the modulo.
			while(value<0)
				value+=360;
			value=value%360;
			SpinnerModel model = new SpinnerNumberModel(value, 0, 359, 10); 
			rotationspinner = new JSpinner(model);
			NumberRangeListener.addRangeListener(rotationspinner, 0, 360);
			JFormattedTextField textField = ((JSpinner.DefaultEditor) rotationspinner.getEditor()).getTextField();
			// On focus loss a valid typed angle is committed and an invalid one is reverted.
			textField.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
			
			rotationspinner.addChangeListener(this);
			rotationspinner.setMaximumSize(rotationspinner.getPreferredSize());
			
				// keep the label at its preferred size
			Dimension ps=label.getPreferredSize();
			label.setMaximumSize(ps);
			
				// increase height of spinner	   	
			Dimension wps = rotationspinner.getPreferredSize(); 
			wps.setSize(wps.width, (int)(1.5*wps.height));
			rotationspinner.setPreferredSize(wps); 
			rotationspinner.setMaximumSize(wps);

			
			panel.add(rotationspinner);
			panel.add(Box.createHorizontalGlue());
			posPanel.add(panel);
			
		}

		posPanel.add(Box.createVerticalGlue());
		posPanel.setBorder(empty);
		return posPanel;
}

private JPanel _createAttachPanel()
{
	JPanel panel=new JPanel();		
	panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
	attach=new JCheckBox(RB.getStringResource(RB_KEY,"attachToData.txt"));
	
	attach.addActionListener(this);
	boolean isAttach=this.drawElement.isAnchorAttachedToData();
	attach.setSelected(isAttach);
	// An element with an area attaches only its anchor ("attach"); otherwise the box attaches the
	// point chosen in pointBox ("ptattach").
	if(this.drawElement.hasArea())
		attach.setActionCommand("attach");
	else
		attach.setActionCommand("ptattach");
	panel.add(attach);
	
	panel.add(Box.createHorizontalGlue());

	return panel;
}
	
private JPanel _createPointPosition()
{
pointPositionPanel = new JPanel();
pointPositionPanel.setLayout(new BoxLayout(pointPositionPanel, BoxLayout.Y_AXIS));
pointPositionPanel.setBorder(left);

					// horizontal
JPanel hp=new JPanel();
hp.setLayout(new BoxLayout(hp, BoxLayout.Y_AXIS));
JPanel lpanel=new JPanel();
lpanel.setLayout(new BoxLayout(lpanel, BoxLayout.X_AXIS));
JLabel hlabel=new JLabel(RB.getStringResource(RB_KEY,"horizontal.txt"));
lpanel.add(hlabel);
horzspinner = new JSpinner();
lpanel.add(Box.createRigidArea(new Dimension(4*UIUtil.DLU, 0)));

horzspinner.addChangeListener(this);
lpanel.add(horzspinner);
lpanel.add(Box.createHorizontalGlue());
hp.add(lpanel);
hp.add(Box.createHorizontalGlue());
pointPositionPanel.add(hp);
pointPositionPanel.add(Box.createRigidArea(new Dimension(0, 7*UIUtil.DLU)));
					// vertical

JPanel vp=new JPanel();
vp.setLayout(new BoxLayout(vp, BoxLayout.Y_AXIS));
lpanel=new JPanel();
lpanel.setLayout(new BoxLayout(lpanel, BoxLayout.X_AXIS));
JLabel vlabel=new JLabel(RB.getStringResource(RB_KEY,"vertical.txt"));
lpanel.add(vlabel);
vertspinner = new JSpinner();
lpanel.add(Box.createRigidArea(new Dimension(3*UIUtil.DLU, 0)));
vertspinner.addChangeListener(this);
lpanel.add(vertspinner);
lpanel.add(Box.createHorizontalGlue());
vp.add(lpanel);
pointPositionPanel.add(vp);
pointPositionPanel.add(Box.createRigidArea(new Dimension(0, 4*UIUtil.DLU)));

								//justify labels and spinners
Dimension ps1=hlabel.getPreferredSize();
Dimension ps2=vlabel.getPreferredSize();
// ps takes the wider label width and 1.5 times the taller label height, while both labels are
// fixed at the horizontal label's own size.
Dimension ps=new Dimension(Math.max(ps1.width,ps2.width),(int)(1.5*Math.max(ps1.height,ps2.height)));
hlabel.setPreferredSize(ps1);
hlabel.setMaximumSize(ps1);
vlabel.setPreferredSize(ps1);
vlabel.setMaximumSize(ps1);
ps1=horzspinner.getPreferredSize();
ps.width=Math.max(ps1.width, ps2.width);
// Sample format with one to three fraction digits and at most four integer digits; the width of
// 9999 rendered with it is added so a four-digit value fits in the spinner.
DecimalFormat format = new DecimalFormat();
format.setMinimumFractionDigits(3);
format.setMaximumFractionDigits(3);
format.setMinimumFractionDigits(1);
format.setMaximumIntegerDigits(4);
JLabel ll = new JLabel(format.format(9999L));
ps.width += ll.getPreferredSize().width;

horzspinner.setPreferredSize(ps);
horzspinner.setMaximumSize(ps);
vertspinner.setPreferredSize(ps);
vertspinner.setMaximumSize(ps);

// Fills the spinners for index 0, the start point, which pointBox shows first.
_updatePointPositionPanel(0);
return pointPositionPanel;	
}

/**
 * Holds the horizontal and vertical spinner rows; createLinePositionPanel reads its preferred
 * width to size the titled panel.
 */
private JPanel pointPositionPanel;

/**
 * Rebuilds both spinners for the point at index from the element's space range, the point's
 * current position and its per-axis attachment flags.
 */
private void _updatePointPositionPanel(int index)
{
	// Listeners are detached while models are swapped, so installing a model does not fire
	// stateChanged and write a value back to the element.
	horzspinner.removeChangeListener(this);
	vertspinner.removeChangeListener(this);


	
	java.awt.geom.Rectangle2D r=this.drawElement.getSpaceRange(index);
	Point2D p=this.drawElement.getPointAt(index);
	SpinnerModel model;
	
	validXMin = r.getMinX();
	validXMax = r.getMaxX();
	validYMin = r.getMinY();
	validYMax = r.getMaxY();
	boolean[] flags=this.drawElement.isPointAttachedToData(index);
	// The step is one hundredth of the range width; a zero width keeps a zero-step model, and the
	// spinner is then disabled below.
	double step=r.getWidth()/100.;
	if(step==0){
		SpinnerModel model1 = new SpinnerDoubleModel(p.getX(),validXMin,validXMax,step);
		horzspinner.setModel(model1);
	}
	else if(!flags[0]) {
		step=Math.round(step);
		SpinnerModel model1 = new SpinnerDoubleModel(p.getX(),validXMin,validXMax,step);
		horzspinner.setModel(model1);
		NumberRangeListener.addRangeListener(horzspinner, validXMin, validXMax+1);
		JFormattedTextField textField = ((JSpinner.DefaultEditor)horzspinner.getEditor()).getTextField();
		textField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new SGDecimalFormat(1,3,2,2))));
	} else {
		// Attached axis with a step below 1: rounds the step to 2.5, 5 or 10 over a power of ten.
		// Width 3 gives step 0.03, log10 -1.52, factor 100, scaled value 6, so the step becomes
		// 0.1. Width 1 gives a scaled value of 2, so the step becomes 0.025.
		double dd=Math.log10(step);
		if(dd<0){
			dd=Math.ceil(-dd);
			double factor=Math.pow(10,dd);
			step=2*factor*step;
			if(step<=2.5)
				step=2.5/factor;
			else if(step<=5)
				step=5/factor;
			else
				step=10/factor;
		} else if(dd>.5){
			// Steps above 10^0.5: width 2000 gives step 20, factor 100, ratio 5, so the step
			// becomes 50. Width 500 gives step 5, factor 10, ratio 2, so the step becomes 10.
			// Steps from 1 to 10^0.5 become 2.
			dd=Math.ceil(dd);
			double factor=Math.pow(10,dd);
			step=factor/step;
			if(step<=2)
				step=factor;
			else if(step<=5)
				step=factor/2;
			else
				step=factor/10;
		} else
			step=2;
		
		// The range is widened to include the point, then its ends snap inward to step multiples.
		// For example, [3, 97] with step 10 becomes [10, 90], and a point at 95 is clamped to 90
		// before the model is built.
		validXMin = Math.min(validXMin,p.getX());
		validXMax = Math.max(validXMax,p.getX());
		validXMin=Math.ceil(validXMin/step)*step;
		validXMax=Math.floor(validXMax/step)*step;
		p.setLocation(Math.max(validXMin,Math.min(validXMax,p.getX())),p.getY());
		model = new SpinnerDoubleModel(p.getX(),validXMin,validXMax,step);
		horzspinner.setModel(model);

		// Integer digits for the format: 6, or for |max| above 10000 the rounded-up log10 plus 2,
		// so 50000 gives 5+2 = 7.
		int nints=6;
		double absmax=Math.abs(validXMax);
		if(absmax>10000)
			nints=(int)Math.ceil(Math.log10(absmax))+2;
		
		int nfrac=0;
		// Fraction digits are counted from the step's decimal text: 0.025 is "0.025", five
		// characters, so 3 digits. The step then becomes 0.001, one displayed unit, which the
		// range listener's upper bound adds; steps of 1 or more use 1.
		if(step<1) {
			nfrac=Double.toString(step).length()-2;
			step=1/Math.pow(10,nfrac);
		} else
			step=1;
		
		JFormattedTextField textField = ((JSpinner.DefaultEditor)horzspinner.getEditor()).getTextField();
		DecimalFormat format=new SGDecimalFormat(1,nints,nfrac,nfrac);
		textField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(format)));
		NumberRangeListener.addRangeListener(horzspinner, validXMin, validXMax+step);
	}
	// Enabled only when the step left by the chosen branch is nonzero; the attached branch always
	// leaves a positive value.
	horzspinner.setEnabled(step!=0);

	// The vertical axis repeats the same logic on the range height, the point's y, flags[1] and
	// the Y bounds.
	step=r.getHeight()/100.;
	if(step==0){
		model = new SpinnerDoubleModel(p.getY(),validYMin,validYMax,step);
		vertspinner.setModel(model);
	}
	else if(!flags[1]) {
		step=Math.round(step);
		model = new SpinnerDoubleModel(p.getY(),validYMin,validYMax,step);
		vertspinner.setModel(model);
		NumberRangeListener.addRangeListener(vertspinner, validYMin, validYMax+1);
		JFormattedTextField textField = ((JSpinner.DefaultEditor)vertspinner.getEditor()).getTextField();
		textField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new SGDecimalFormat(1,3,2,2))));
	} else {
		double dd=Math.log10(step);
		if(dd<0){
			dd=Math.ceil(-dd);
			double factor=Math.pow(10,dd);
			step=2*factor*step;
			if(step<=2.5)
				step=2.5/factor;
			else if(step<=5)
				step=5/factor;
			else
				step=10/factor;
		} else if(dd>.5){
			dd=Math.ceil(dd);
			double factor=Math.pow(10,dd);
			step=factor/step;
			if(step<=2)
				step=factor;
			else if(step<=5)
				step=factor/2;
			else
				step=factor/10;
		} else
			step=2;
		
		validYMin = Math.min(validYMin,p.getY());
		validYMax = Math.max(validYMax,p.getY());
		validYMin=Math.ceil(validYMin/step)*step;
		validYMax=Math.floor(validYMax/step)*step;
		p.setLocation(p.getX(),Math.max(validYMin,Math.min(validYMax,p.getY())));
		model = new SpinnerDoubleModel(p.getY(),validYMin,validYMax,step);
		vertspinner.setModel(model);
		
		int nints=6;
		double absmax=Math.abs(validYMax);
		if(absmax>10000)
			nints=(int)Math.ceil(Math.log10(absmax))+2;
		
		int nfrac=0;
		if(step<1) {
			nfrac=Double.toString(step).length()-2;
			step=1/Math.pow(10,nfrac);
		} else
			step=1;
		
		JFormattedTextField textField = ((JSpinner.DefaultEditor)vertspinner.getEditor()).getTextField();
		DecimalFormat format=new SGDecimalFormat(1,nints,nfrac,nfrac);
		textField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(format)));
		NumberRangeListener.addRangeListener(vertspinner, validYMin, validYMax+step);
	}
	vertspinner.setEnabled(step!=0);
	
	
	// Re-attached only after both models are installed.
	horzspinner.addChangeListener(this);
	vertspinner.addChangeListener(this);
	// The attach box's availability is read from the element again on every rebuild.
	attach.setEnabled(drawElement.canAttachedToData());
}

public void actionPerformed(ActionEvent e)
{
String cmd = e.getActionCommand();
// Anchor attachment: when clipping outside data is enabled, the crop box becomes editable exactly
// while attached; otherwise its tick just mirrors the attach state.
if (cmd.equals("attach")) {
	boolean isAttach=this.attach.isSelected();
	this.drawElement.setAnchorAttachedToData(isAttach);
	if(this.drawElement.isClipOutsideDataEnabled())
		crop.setEnabled(isAttach);
	else
		crop.setSelected(isAttach);
}
else if (cmd.equals("ptattach")) {
	// Attaching one point changes its spinner steps, bounds and formats, so the spinners are
	// rebuilt; crop then requires both anchor and secondary to be attached.
	boolean isAttach=this.attach.isSelected();
	int index=pointBox.getSelectedIndex();
	this.drawElement.setPointAttachedToData(index,isAttach);
	_updatePointPositionPanel(index);
	
	if(this.drawElement.isClipOutsideDataEnabled())
		crop.setEnabled(this.drawElement.isAnchorAttachedToData()&&this.drawElement.isSecondaryAttachedToData());
	else
		crop.setSelected(this.drawElement.isAnchorAttachedToData()&&this.drawElement.isSecondaryAttachedToData());
	
	repaint();
}
else if (cmd.equals("crop")) {
	this.drawElement.setClipOn(crop.isSelected());
}
else if (cmd.equals("point")) {
	// Switching points: index 0 shows the anchor's attachment and any other index shows the
	// secondary's, then the spinners are rebuilt for that point.
	int index=pointBox.getSelectedIndex();
	if (index==0)
		this.attach.setSelected(this.drawElement.isAnchorAttachedToData());
	else 
		this.attach.setSelected(this.drawElement.isSecondaryAttachedToData());
	
	_updatePointPositionPanel(index);
	repaint();
}

}

	/**
	 * Implement ChangeListener
	 */
	public void stateChanged(ChangeEvent e)
	{
		Object src = e.getSource();
		if (src == rotationspinner) {
			Number value = (Number)(rotationspinner.getModel().getValue());
			// The rotation is passed on as a whole number of degrees.
			drawElement.setRotationAngle(value.intValue());
		}
		else if (src == horzspinner) {
			Number value = (Number)(horzspinner.getModel().getValue());
			int index=pointBox.getSelectedIndex();
			Point2D p=this.drawElement.getPointAt(index);
			try {
				JFormattedTextField.AbstractFormatter formatter = 
					((JSpinner.DefaultEditor) horzspinner.getEditor()).getTextField().getFormatter();
				// The new value replaces x only when it formats differently from the current x, so
				// a coordinate stored with more precision than the field shows is not rounded by a
				// change that shows nothing new. setPointAt runs either way, and a ParseException
				// leaves x unchanged.
				String vv1=formatter.valueToString(new Double(p.getX()));
				String vv2=formatter.valueToString(value);
				if(!vv1.equals(vv2))
					p.setLocation(value.doubleValue(),p.getY());
			} catch (java.text.ParseException pe){
			}
			this.drawElement.setPointAt(index,p);
		}
		else if (src == vertspinner) {
			Number value = (Number)(vertspinner.getModel().getValue());
			int index=pointBox.getSelectedIndex();
			Point2D p=this.drawElement.getPointAt(index);
			try {
				JFormattedTextField.AbstractFormatter formatter = 
					((JSpinner.DefaultEditor) vertspinner.getEditor()).getTextField().getFormatter();
				// Same rule as the horizontal case, applied to y.
				String vv1=formatter.valueToString(new Double(p.getY()));
				String vv2=formatter.valueToString(value);
				if(!vv1.equals(vv2))
					p.setLocation(p.getX(),value.doubleValue());
			} catch (java.text.ParseException pe){
			}
			this.drawElement.setPointAt(index,p);
		}
	}
	
	/**
	 * Number model that turns Integer and Long results into Double, and keeps min and max as
	 * doubles for the range check in setValue.
	 */
	class SpinnerDoubleModel extends SpinnerNumberModel {
		double min;
		double max;
		
		public SpinnerDoubleModel(double value, double min, double max, double step) {
			super(value, min, max, step);
			this.min = min;
			this.max = max;
		}
		public Object getNextValue() {
			Object next = super.getNextValue();
			if (next instanceof Number) {
				if (next instanceof Integer) {
					next = new Double(((Integer)next).doubleValue());
				} else if (next instanceof Long) {
					next = new Double(((Long)next).doubleValue());
				}
			}
			return next;
		}
		public Object getPreviousValue() {
			Object prev = super.getPreviousValue();
			if (prev instanceof Number) {
				if (prev instanceof Integer) {
					prev = new Double(((Integer)prev).doubleValue());
				} else if (prev instanceof Long) {
					prev = new Double(((Long)prev).doubleValue());
				}
			}
			return prev;
		}
		public Object getValue()
		{
			Object value = super.getValue();
			if (value instanceof Number) {
				if (value instanceof Integer) {
					value = new Double(((Integer)value).doubleValue());
				} else if (value instanceof Long) {
					value = new Double(((Long)value).doubleValue());
				}
			}
			return value;
		}
		
		public void setValue(Object value)
		{
			// Non-numbers go straight to SpinnerNumberModel, which throws IllegalArgumentException
			// for them.
			if (!(value instanceof Number)) {
				super.setValue(value);
			} else {
				double nv = ((Number)value).doubleValue();
				// out-of-range numbers are ignored
				if (!(nv < min || nv > max))
					super.setValue(value);
			}
		}
	}

	
/**
 * Line layout: a crop box, then a titled frame whose title row holds the start/end combo box and
 * whose body holds the attach box and the point spinners.
 */
private JPanel createLinePositionPanel()
{
JPanel posPanel= new JPanel();
posPanel.setLayout(new BoxLayout(posPanel, BoxLayout.Y_AXIS));

posPanel.add(Box.createRigidArea(new Dimension(0, 4*UIUtil.DLU)));

JPanel panel = new JPanel();
panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
panel.add(Box.createRigidArea(new Dimension(7*UIUtil.DLU, 0)));

crop=new JCheckBox(RB.getStringResource(RB_KEY,"crop.txt"));
if(drawElement.isClipOutsideDataEnabled())
	crop.addActionListener(this);
crop.setActionCommand("crop");
panel.add(crop);
panel.add(Box.createHorizontalGlue());

boolean iscrop = drawElement.isClipOutsideDataOn();
crop.setSelected(iscrop);
// Crop is editable only when clipping outside data is enabled and both the anchor and the
// secondary point are attached.
crop.setEnabled(drawElement.isClipOutsideDataEnabled()&&this.drawElement.isAnchorAttachedToData()&&this.drawElement.isSecondaryAttachedToData());
posPanel.add(panel);

JPanel	pointPanel=new JPanel();
pointPanel.setBorder(empty);
pointPanel.setLayout(new BoxLayout(pointPanel, BoxLayout.Y_AXIS));

// Must run before _createPointPosition, because the spinner update called from there sets attach's
// enabled state; pointBox is not read until an event arrives.
JPanel attachPanel = _createAttachPanel();
pointPanel.add(attachPanel);
pointPanel.add(Box.createRigidArea(new Dimension(0, 4*UIUtil.DLU)));

JPanel pointPos=_createPointPosition();
pointPanel.add(pointPos);



JPanel titlePanel = new JPanel();
titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
JLabel label=new JLabel(RB.getStringResource(RB_KEY,"linePoint.txt"));
titlePanel.add(label);
titlePanel.add(Box.createRigidArea(new Dimension(dlu7, 0)));

// The start and end names use unprefixed keys; list order gives index 0 to the start point.
pointBox=new JComboBox(new String[] {RB.getStringResource("start.txt"), RB.getStringResource("end.txt")});
Dimension ps=pointBox.getPreferredSize();
ps.width += 6*UIUtil.DLU;
pointBox.setPreferredSize(ps);
pointBox.addActionListener(this);
pointBox.setActionCommand("point");
titlePanel.add(pointBox);
titlePanel.setBorder(left);

Border outside=BorderFactory.createCompoundBorder(empty, 
		new LineBorder(Color.GRAY));
CompTitledBorder pointBorder = new CompTitledBorder(outside, titlePanel);
panel=new TitlePanel(pointPanel,titlePanel,pointBorder);
ps=panel.getPreferredSize();
Dimension ps2=pointPositionPanel.getPreferredSize();
// The width is the point spinners' width plus 14 DLU, matching empty's 7-DLU left and right
// insets.
ps=new Dimension(ps2.width+14*UIUtil.DLU,ps.height);
panel.setPreferredSize(ps);

posPanel.add(Box.createRigidArea(new Dimension(0, dlu4)));
posPanel.add(panel);
return posPanel;
}
}
