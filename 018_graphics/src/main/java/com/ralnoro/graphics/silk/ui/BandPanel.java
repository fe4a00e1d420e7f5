/*
 * Provides a Swing tab panel that edits a chart band's upper bound, lower bound, fill transparency
 * and outline flag by reading and writing named properties on every registered PropertyInterface
 * listener through PropertyUtils. Each bound has a Variable/Constant radio pair, and the Constant
 * side enables a numeric field and a "..." button; the button opens a modal dialog whose slider
 * maps onto the band's continuous Y data range. Controls write values to the listeners as soon as
 * the user acts, while applyChanges and cancelChanges ask every listener to commit or discard.
 * initFromSource pulls the current values back into the controls when a listener is added, after
 * an apply, and on every setVisible call. Controls are built lazily by getter methods, and
 * initialize places them in the layout and groups each radio pair.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.silk.interfaces.BandPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.PropertyUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BandPanel extends JPanel implements TabPanelInterface {

	private static final long serialVersionUID = 9051782649094380619L;

	/**
	 * Vector of PropertyInterface objects, created by the first addPropertyListener call; until
	 * then it is null, so every PropertyUtils read or write made before that receives null as its
	 * listener list.
	 */
	Vector listeners = null;
	
	private JPanel jPanel = null;
	private JRadioButton jRadioButton = null;
	private JRadioButton jRadioButton1 = null;
	private JPanel jPanel1 = null;
	private JPanel jPanel2 = null;
	private JPanel jPanel3 = null;
	private JButton jButton = null;
	private JPanel jPanel4 = null;
	private JRadioButton jRadioButton2 = null;
	private JPanel jPanel5 = null;
	private JRadioButton jRadioButton3 = null;
	private JPanel jPanel6 = null;
	private NumericTextField numericTextField = null;
	private NumericTextField numericTextField1 = null;
	private JPanel jPanel7 = null;
	private JButton jButton1 = null;
	private JPanel jPanel8 = null;
	private JPanel jPanel9 = null;
	private JPanel jPanel10 = null;
	private JLabel jLabel = null;
	private JSlider jSlider = null;
	private JPanel jPanel11 = null;
	private JSlider jSlider1 = null;
	private JPanel jPanel12 = null;
	private JLabel jLabel1 = null;
	private JPanel jPanel13 = null;
	private JLabel jLabel2 = null;
	
	/**
	 * Set only while getValueFromRange has its dialog open, so the jSlider1 listener can turn
	 * slider positions into range values; it is reset to null once the dialog returns.
	 */
	private DataRange editingRange = null;
	private JPanel jPanel15 = null;
	private JCheckBox jCheckBox1 = null;
	private JPanel jPanel16 = null;
	private JPanel jPanel17 = null;
	
	private JPanel jPanel14 = null;
	
	/**
	 * Bundle for the localized labels; each lookup below also passes an English fallback string
	 * along with its key.
	 */
	private ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

	/**
	 * This is the default constructor
	 */
	public BandPanel() {
		super();
		initialize();
	}

    /**
     * Reloads the controls from the listeners before showing or hiding, so property changes made
     * elsewhere since the last display appear in the fields.
     */
    @Override
	public void setVisible(boolean visible)
    {
        //Load values on refresh
        initFromSource();
        super.setVisible(visible);
    }

	/**
	 * Returns null when the band's Y data range is not a DataRange, and also for a DataRange that
	 * is not continuous. For a ContinuousRange it places jSlider1 at the current constant, shows
	 * the modal dialog, and returns the value shown in jLabel2 as a Double.
	 */
	private Object getValueFromRange(boolean high)
	{
        // 2152: data range of the band
        Object range = PropertyUtils.getPropertyValue(listeners, BandPropertyInterface.BAND_Y_DATA_RANGE);
        if(!(range instanceof DataRange)) 
        	return null;
        
        // Must be set before the slider's setValue below, because that call fires the slider
        // listener, which reads editingRange to compute the label value.
        editingRange = (DataRange)range;
        Object rc = null;
        if(range instanceof ContinuousRange)
        {
            // Starts from the range bound and replaces it with the field's number when one can be
            // read; any exception from the field leaves the bound in place.
            double d = high ? ((ContinuousRange)range).getMax() : ((ContinuousRange)range).getMin();
            try {
		d = high ? getNumericTextField().getNumberValue().doubleValue() : getNumericTextField1().getNumberValue().doubleValue();
            } catch(Exception e) {}
            
            double rge = ((ContinuousRange)range).getMax() - ((ContinuousRange)range).getMin();
            // Slider position is d's distance from min as a percentage of the range: with min 10,
            // max 50 and d 30, rge is 40, 40/(30-10) is 2, and 1/2*100 gives 50. When d equals
            // min, the inner division yields infinity and the position becomes 0.
            getJSlider1().setValue((int)(1.0 / (rge / (d - ((ContinuousRange)range).getMin())) * 100.0));
            
            // Called for its side effect: building jPanel11 also builds jPanel12 and jPanel13,
            // which creates jLabel2, so the null check below passes on the first use.
            getJPanel11();
            if(jLabel2 != null)
            	jLabel2.setText(d + "");
            
            String title = null;
           
            if(high)
            	title = ResourceLoader.getResourceString(rb, "BandPanel.Upper.Select_Constant.txt", "Select upper value constant");
            else
            	title = ResourceLoader.getResourceString(rb, "BandPanel.Lower.Select_Constant.txt", "Select lower value constant");
	
            // Blocks until the dialog is dismissed; while it is open the slider listener keeps
            // jLabel2 in step with the slider.
            JOptionPane.showMessageDialog(getJButton(), getJPanel11(), title , JOptionPane.INFORMATION_MESSAGE);
            
            // The result is parsed back from the label text, so it is d if the slider was not
            // moved, or otherwise the slider's last value, whichever way the dialog was closed.
            rc = Double.valueOf(jLabel2.getText());
        }
        
        //Clear out the range being edited
        editingRange = null;
		return rc;
 
	}
	
	/**
	 * For each bound, a null variable property disables Variable and forces Constant with its
	 * field and button enabled. Otherwise the use-constant Boolean picks the radio and sets the
	 * field and button to match. When the flag is missing or not a Boolean, Variable is selected
	 * and field enablement is left as it was.
	 */
	private void initFromSource()
	{
		Object obj = PropertyUtils.getPropertyValue(listeners, BandPropertyInterface.BAND_UPPER_VARIABLE);
		if(obj == null)
		{
			getJRadioButton().setEnabled(false);
            getJRadioButton1().setSelected(true);
			getNumericTextField().setEnabled(true);
            getJButton().setEnabled(true);
        }
		else
		{
			getJRadioButton().setEnabled(true);
			obj = PropertyUtils.getPropertyValue(listeners, BandPropertyInterface.BAND_UPPER_USE_CONSTANT);
			if(obj != null && obj instanceof Boolean)
			{
				getJRadioButton().setSelected(!(Boolean)obj);
	            getJRadioButton1().setSelected((Boolean)obj);
				getNumericTextField().setEnabled((Boolean)obj);
	            getJButton().setEnabled((Boolean)obj);
	            
	        }
			else
			{
				getJRadioButton().setSelected(true);
			}
		}
		obj = PropertyUtils.getPropertyValue(listeners, BandPropertyInterface.BAND_UPPER_CONSTANT_VALUE);
		// The stored constant has to be a Double or null, because any other type fails this cast.
		getNumericTextField().setValue((Double)obj);
		
		obj = PropertyUtils.getPropertyValue(listeners, BandPropertyInterface.BAND_LOWER_VARIABLE);
		if(obj == null)
		{
			getJRadioButton2().setEnabled(false);
            getJRadioButton3().setSelected(true);
			getNumericTextField1().setEnabled(true);
            getJButton1().setEnabled(true);
        }
		else
		{
			getJRadioButton2().setEnabled(true);
			obj = PropertyUtils.getPropertyValue(listeners, BandPropertyInterface.BAND_LOWER_USE_CONSTANT);
			if(obj != null && obj instanceof Boolean)
			{
				getJRadioButton2().setSelected(!(Boolean)obj);
	            getJRadioButton3().setSelected((Boolean)obj);
				getNumericTextField1().setEnabled((Boolean)obj);
	            getJButton1().setEnabled((Boolean)obj);
	            
	        }
			else
			{
				getJRadioButton2().setSelected(true);
			}
		}
		obj = PropertyUtils.getPropertyValue(listeners, BandPropertyInterface.BAND_LOWER_CONSTANT_VALUE);
		getNumericTextField1().setValue((Double)obj);
		
		
		// 2157: transparency, shown inverted on the slider
		obj = PropertyUtils.getPropertyValue(listeners, BandPropertyInterface.BAND_TRANSPARENCY);
		if (obj != null && obj instanceof Number)
		{
			double val = ((Number)obj).doubleValue();
			// The slider shows opacity in percent, so a transparency of 0.25 puts it at 75. This
			// setValue also fires the slider listener, which writes the value back: 0.333 gives
			// (int)33.3 = 33, the slider goes to 67, and 0.33 is written.
			getJSlider().setValue(100 - ((int)(100 * val)));
		}
		
		obj = PropertyUtils.getPropertyValue(listeners, BandPropertyInterface.BAND_SHOW_OUTLINE);
		// The checkbox changes only when a Boolean is stored; otherwise it keeps its previous
		// state.
		if (obj != null && obj instanceof Boolean)
		{
			getJCheckBox1().setSelected((Boolean)obj);
		}		
	}
	
	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
        // The upper section (jPanel16) sits at the top and the lower section with the outline and
        // transparency controls (jPanel8) fills the centre.
        this.setLayout(new BorderLayout());
		this.setSize(235, 413);
        this.setBorder(BorderFactory.createEmptyBorder( 10, 10, 10, 10 ));
		this.add(getJPanel8(), BorderLayout.CENTER);
		this.add(getJPanel16(), BorderLayout.NORTH);
        
        // There are two separate groups, so each Variable/Constant pair is mutually exclusive
        // while the upper and lower choices stay independent.
        ButtonGroup bg = new ButtonGroup();
        bg.add(getJRadioButton());
        bg.add(getJRadioButton1());
        
        bg = new ButtonGroup();
        bg.add(getJRadioButton2());
        bg.add(getJRadioButton3());
	}

	/**
	 * Ignores null and duplicate listeners, always reloads the controls, and returns true even
	 * when nothing was added.
	 */
	public boolean addPropertyListener(PropertyInterface prop) {
		if(listeners == null)
            listeners = new Vector();
		
        if (prop != null && !listeners.contains(prop))
        	listeners.addElement(prop);
        
	    initFromSource();
	    return true;
	}
	
	public boolean applyChanges()
	{
        // Returns false without calling anything when no listener is registered.
        if(listeners != null && !listeners.isEmpty())
        {
            // rc starts true and is AND-ed, so any listener returning false makes it false.
            boolean rc = true;
            for(int i = 0; i < listeners.size(); i++)
                rc &= ((PropertyInterface)listeners.elementAt(i)).applyPropertyChanges();
            // Reloads the controls so they show the values as committed.
            initFromSource();
            return rc;
        }
        else return false;
	}
	
	/**
	 * Asks each listener to discard its pending changes and returns true, or false when there are
	 * none. The controls are not reloaded here; the next setVisible or addPropertyListener call
	 * refreshes them.
	 */
	public boolean cancelChanges()
	{
        if(listeners != null && !listeners.isEmpty())
        {
            for(int i = 0; i < listeners.size(); i++)
                ((PropertyInterface)listeners.elementAt(i)).cancelPropertyChanges();
            return true;
        }
        return false;
	}
	
	/**
	 * Returns true only when the listener was present and removed; the controls are not refreshed.
	 */
	public boolean removePropertyListener(PropertyInterface prop)
	{
        if(prop != null && listeners != null && listeners.contains(prop))
        {
            return listeners.remove(prop);
        }
        return false;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		// Upper section: the Variable radio on top, with the Constant radio, field and button
		// below it under a localized title.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.add(getJRadioButton(), BorderLayout.NORTH);
			jPanel.add(getJPanel1(), BorderLayout.CENTER);
			String upper = ResourceLoader.getResourceString(rb, "BandPanel.Upper.txt", "Upper");
			jPanel.setBorder(BorderFactory.createTitledBorder(null, upper, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, TabbedPropertiesDialog.dialogFont, null));
		}
		return jPanel;
	}

	/**
	 * This method initializes jRadioButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioButton() {
		if (jRadioButton == null) {
			jRadioButton = new JRadioButton();
			jRadioButton.setFont(TabbedPropertiesDialog.dialogFont);
			jRadioButton.addActionListener(new ActionListener()
											{
												// Choosing Variable records use-constant false and
												// disables constant entry; the field keeps its text.
												public void actionPerformed(ActionEvent e) {
													PropertyUtils.setPropertyValue(listeners, BandPropertyInterface.BAND_UPPER_USE_CONSTANT, Boolean.FALSE);
													getNumericTextField().setEnabled(false);
													getJButton().setEnabled(false);
												}
												
											});
			jRadioButton.setText(ResourceLoader.getResourceString(rb, "BandPanel.Variable.txt", "Variable"));
		}
		return jRadioButton;
	}

	/**
	 * This method initializes jRadioButton1	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioButton1() {
		if (jRadioButton1 == null) {
			jRadioButton1 = new JRadioButton();
			jRadioButton1.setFont(TabbedPropertiesDialog.dialogFont);
			jRadioButton1.addActionListener(new ActionListener()
											{
												// Choosing Constant sets the flag and then fills the
												// field from the stored constant. When there is none
												// and the range is continuous, the range max seeds
												// both the field and the property, so a constant
												// exists at once. With no continuous range the field
												// is left as it was.
												public void actionPerformed(ActionEvent e) {
													PropertyUtils.setPropertyValue(listeners, BandPropertyInterface.BAND_UPPER_USE_CONSTANT, Boolean.TRUE);
													Object obj = PropertyUtils.getPropertyValue(listeners, BandPropertyInterface.BAND_UPPER_CONSTANT_VALUE);
													if(obj != null)
														getNumericTextField().setValue((Double)obj);
													else
													{
														obj = PropertyUtils.getPropertyValue(listeners, BandPropertyInterface.BAND_Y_DATA_RANGE);
														if(obj != null && obj instanceof ContinuousRange)
														{
															getNumericTextField().setValue(Double.valueOf(((ContinuousRange)obj).getMax()));
															PropertyUtils.setPropertyValue(listeners, BandPropertyInterface.BAND_UPPER_CONSTANT_VALUE, new Double(((ContinuousRange)obj).getMax()));
														}
													}
													getNumericTextField().setEnabled(true);
													getJButton().setEnabled(true);
												}
												
											});
			jRadioButton1.setText(ResourceLoader.getResourceString(rb, "BandPanel.Constant.txt", "Constant"));
		}
		return jRadioButton1;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			jPanel1.add(getJRadioButton1(), BorderLayout.NORTH);
			jPanel1.add(getJPanel2(), BorderLayout.CENTER);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jPanel2	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			jPanel2 = new JPanel();
			jPanel2.setLayout(new BorderLayout());
			jPanel2.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			jPanel2.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
			jPanel2.add(getNumericTextField(), BorderLayout.CENTER);
			// A fixed 25-pixel spacer that indents the field under the radio label.
			jPanel2.add(getJPanel3(), BorderLayout.WEST);
			jPanel2.add(getJButton(), BorderLayout.EAST);
		}
		return jPanel2;
	}

	/**
	 * This method initializes numericTextField	
	 * 	
	 * @return com.ralnoro.graphics.silk.ui.NumericTextField	
	 */
	private NumericTextField getNumericTextField() {
		if (numericTextField == null) {
			numericTextField = new NumericTextField();
			numericTextField.setFont(TabbedPropertiesDialog.dialogFont);
			numericTextField.addKeyListener(new KeyAdapter()
					{
						// On each key release the field is parsed and the result written as the
						// upper constant; text that does not parse writes null.
						public void keyReleased(KeyEvent e) {
							Double d = null;
							try {
								d = getNumericTextField().getDoubleValue();
							} catch (ParseException pe)
							{
							}
							PropertyUtils.setPropertyValue(listeners, BandPropertyInterface.BAND_UPPER_CONSTANT_VALUE, d);
						}
					});
		}
		return numericTextField;
	}

	/**
	 * This method initializes jPanel3	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel3() {
		if (jPanel3 == null) {
			jPanel3 = new JPanel();
			jPanel3.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			jPanel3.setPreferredSize(new java.awt.Dimension(25,10));
		}
		return jPanel3;
	}

	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setText("...");
            jButton.setMargin(new Insets(2, 2, 2, 2));
            jButton.setPreferredSize(new java.awt.Dimension(22,22));
            jButton.addActionListener(new ActionListener()
            		{
            			// Opens the range-slider dialog for the upper bound. When the range is not
            			// continuous the value is null, and null is then put into both the field
            			// and the property.
            			public void actionPerformed(ActionEvent e)
            			{
            				Object value = getValueFromRange(true);
            				getNumericTextField().setValue((Double)value);
            				PropertyUtils.setPropertyValue(listeners, BandPropertyInterface.BAND_UPPER_CONSTANT_VALUE, value);
            			}
            		});
            jButton.setFont(TabbedPropertiesDialog.dialogFont);
		}
		return jButton;
	}

	/**
	 * This method initializes jPanel4	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel4() {
		// Lower section, laid out like the upper one but with an extra slot below the constant row
		// and an explicit black title colour.
		if (jPanel4 == null) {
			jPanel4 = new JPanel();
			jPanel4.setLayout(new BorderLayout());
			String lower = ResourceLoader.getResourceString(rb, "BandPanel.Lower.txt", "Lower");
			jPanel4.setBorder(BorderFactory.createTitledBorder(null, lower, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, TabbedPropertiesDialog.dialogFont, Color.black));
			jPanel4.add(getJRadioButton2(), BorderLayout.NORTH);
			jPanel4.add(getJPanel5(), BorderLayout.CENTER);
		}
		return jPanel4;
	}

	/**
	 * This method initializes jRadioButton2	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioButton2() {
		if (jRadioButton2 == null) {
			jRadioButton2 = new JRadioButton();
			jRadioButton2.setFont(TabbedPropertiesDialog.dialogFont);
			jRadioButton2.addActionListener(new ActionListener()
											{
												// Lower counterpart of the upper Variable handler:
												// it writes use-constant false and disables the
												// lower field and button.
												public void actionPerformed(ActionEvent e) {
													PropertyUtils.setPropertyValue(listeners, BandPropertyInterface.BAND_LOWER_USE_CONSTANT, Boolean.FALSE);
													getNumericTextField1().setEnabled(false);
													getJButton1().setEnabled(false);
												}
												
											});
			jRadioButton2.setText(ResourceLoader.getResourceString(rb, "BandPanel.Variable.txt", "Variable"));
		}
		return jRadioButton2;
	}

	/**
	 * This method initializes jPanel5	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel5() {
		if (jPanel5 == null) {
			jPanel5 = new JPanel();
			jPanel5.setLayout(new BorderLayout());
			jPanel5.add(getJRadioButton3(), BorderLayout.NORTH);
			jPanel5.add(getJPanel6(), BorderLayout.CENTER);
			jPanel5.add(getJPanel15(), BorderLayout.SOUTH);
		}
		return jPanel5;
	}

	/**
	 * This method initializes jRadioButton3	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioButton3() {
		if (jRadioButton3 == null) {
			jRadioButton3 = new JRadioButton();
			jRadioButton3.setFont(TabbedPropertiesDialog.dialogFont);
			jRadioButton3.addActionListener(new ActionListener()
											{
												// Lower counterpart of the upper Constant handler;
												// when no lower constant is stored it seeds the
												// field and the property from the range min instead
												// of the max.
												public void actionPerformed(ActionEvent e) {
													PropertyUtils.setPropertyValue(listeners, BandPropertyInterface.BAND_LOWER_USE_CONSTANT, Boolean.TRUE);
													Object obj = PropertyUtils.getPropertyValue(listeners, BandPropertyInterface.BAND_LOWER_CONSTANT_VALUE);
													if(obj != null)
														getNumericTextField1().setValue((Double)obj);
													else
													{
														obj = PropertyUtils.getPropertyValue(listeners, BandPropertyInterface.BAND_Y_DATA_RANGE);
														if(obj != null && obj instanceof ContinuousRange)
														{
															getNumericTextField1().setValue(Double.valueOf(((ContinuousRange)obj).getMin()));
															PropertyUtils.setPropertyValue(listeners, BandPropertyInterface.BAND_LOWER_CONSTANT_VALUE, new Double(((ContinuousRange)obj).getMin()));
														}
													}
													getNumericTextField1().setEnabled(true);
													getJButton1().setEnabled(true);
												}
												
											});
			jRadioButton3.setText(ResourceLoader.getResourceString(rb, "BandPanel.Constant.txt", "Constant"));
		}
		return jRadioButton3;
	}

	/**
	 * This method initializes jPanel6	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel6() {
		if (jPanel6 == null) {
			jPanel6 = new JPanel();
			jPanel6.setLayout(new BorderLayout());
			jPanel6.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			jPanel6.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
			jPanel6.add(getNumericTextField1(), BorderLayout.CENTER);
			jPanel6.add(getJPanel7(), BorderLayout.WEST);
			jPanel6.add(getJButton1(), BorderLayout.EAST);
		}
		return jPanel6;
	}

	/**
	 * This method initializes numericTextField1	
	 * 	
	 * @return com.ralnoro.graphics.silk.ui.NumericTextField	
	 */
	private NumericTextField getNumericTextField1() {
		if (numericTextField1 == null) {
			numericTextField1 = new NumericTextField();
			numericTextField1.setFont(TabbedPropertiesDialog.dialogFont);
			numericTextField1.addKeyListener(new KeyAdapter()
											{
												// Same parsing as the upper field, but the result
												// goes to the lower constant property, with null
												// written for text that does not parse.
												public void keyReleased(KeyEvent e) {
													Double d = null;
													try {
														d = getNumericTextField1().getDoubleValue();
													} catch (ParseException pe)
													{
													}
													PropertyUtils.setPropertyValue(listeners, BandPropertyInterface.BAND_LOWER_CONSTANT_VALUE, d);
												}
											});
		}
		return numericTextField1;
	}

	/**
	 * This method initializes jPanel7	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel7() {
		if (jPanel7 == null) {
			jPanel7 = new JPanel();
			jPanel7.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			jPanel7.setPreferredSize(new Dimension(25, 10));
		}
		return jPanel7;
	}

	/**
	 * This method initializes jButton1	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton1() {
		if (jButton1 == null) {
			jButton1 = new JButton();
			jButton1.setFont(TabbedPropertiesDialog.dialogFont);
			jButton1.setMargin(new Insets(2, 2, 2, 2));
			jButton1.setText("...");
			jButton1.addActionListener(new ActionListener()
					{
						// Opens the range-slider dialog for the lower bound and stores its result,
						// which is null when the range is not continuous.
						public void actionPerformed(ActionEvent e)
						{
							Object value = getValueFromRange(false);
							getNumericTextField1().setValue((Double)value);
							PropertyUtils.setPropertyValue(listeners, BandPropertyInterface.BAND_LOWER_CONSTANT_VALUE, value);
						}
					});
			jButton1.setPreferredSize(new java.awt.Dimension(22,22));
		}
		return jButton1;
	}

	/**
	 * This method initializes jPanel8	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel8() {
		// Puts the lower section at the top, with the outline checkbox and transparency row
		// beneath it.
		if (jPanel8 == null) {
            jPanel8 = new JPanel();
            jPanel8.setLayout(new BorderLayout());
			jPanel8.add(getJPanel4(), BorderLayout.NORTH);
			jPanel8.add(getJPanel9(), BorderLayout.CENTER);
		}
		return jPanel8;
	}

	/**
	 * This method initializes jPanel9	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel9() {
		// The outline checkbox sits above the transparency row.
		if (jPanel9 == null) {
			jPanel9 = new JPanel();
			jPanel9.setLayout(new BorderLayout());
			jPanel9.add(getJPanel10(), BorderLayout.CENTER);
			jPanel9.add(getJCheckBox1(), BorderLayout.NORTH);
		}
		return jPanel9;
	}

	/**
	 * This method initializes jPanel10	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel10() {
		if (jPanel10 == null) {
			// jLabel is created here and getJPanel14 adds it, so getJPanel14 must not run before
			// this method or it would add a null component.
			jLabel = new JLabel();
			jLabel.setFont(TabbedPropertiesDialog.dialogFont);
			jLabel.setText(ResourceLoader.getResourceString(rb, "BandPanel.Transparency.txt", "Transparency"));
			jPanel10 = new JPanel();
			jPanel10.setLayout(new BorderLayout());
			jPanel10.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
			jPanel10.add(getJPanel14(), BorderLayout.NORTH);
		}
		return jPanel10;
	}

	/**
	 * This method initializes jSlider	
	 * 	
	 * @return javax.swing.JSlider	
	 */
	private JSlider getJSlider() {
		if (jSlider == null) {
			jSlider = new JSlider();
			jSlider.addChangeListener(new ChangeListener()
										{
											public void stateChanged(ChangeEvent e) {
												// Writes only after the user releases the slider, so
												// a drag causes one write. The value is inverted: a
												// slider at 75 stores 0.25.
												if (!jSlider.getValueIsAdjusting())
												{
													PropertyUtils.setPropertyValue(listeners, BandPropertyInterface.BAND_TRANSPARENCY, new Double(1.0 - ((double)getJSlider().getValue()/100.0)));
												}
											}	
										});
		}
		return jSlider;
	}	
	

	/**
	 * This method initializes jPanel11	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel11() {
		if (jPanel11 == null) {
			// Content of the bound-picking dialog: the "Numeric value:" label on the left, with
			// the slider and its value label to the right.
			jLabel1 = new JLabel();
            jLabel1.setText(ResourceLoader.getResourceString(rb, "BandPanel.NumericValue.txt", "Numeric value:"));
			jLabel1.setFont(TabbedPropertiesDialog.dialogFont);
			
			jPanel11 = new JPanel();
			jPanel11.setLayout(new BorderLayout());
			jPanel11.setSize(269, 43);
			jPanel11.add(getJPanel12(), BorderLayout.CENTER);
			jPanel11.add(jLabel1, BorderLayout.WEST);
		}
		return jPanel11;
	}

	/**
	 * This method initializes jSlider1	
	 * 	
	 * @return javax.swing.JSlider	
	 */
	private JSlider getJSlider1() {
		if (jSlider1 == null) {
			jSlider1 = new JSlider();
			jSlider1.setPreferredSize(new java.awt.Dimension(100,16));
			jSlider1.addChangeListener(new ChangeListener()
										{
											public void stateChanged(ChangeEvent e) {
												// Returns early while no range is being edited,
												// which is the case whenever the dialog is closed.
												if(editingRange == null && !(editingRange instanceof ContinuousRange))
													return;
												ContinuousRange cr = (ContinuousRange)editingRange;
												double range = cr.getMax() - cr.getMin();
												// Maps the slider's 0–100 position onto the range:
												// with min 10, max 50 and the slider at 50, the
												// value is 10 + 0.5*40 = 30.
												double value = cr.getMin() + (((double)getJSlider1().getValue()/100.0) * range);
												if(jLabel2 != null)
		                            				jLabel2.setText(value + "");
											}	
										});
		}
		return jSlider1;
	}

	/**
	 * This method initializes jPanel12	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel12() {
		if (jPanel12 == null) {
			jPanel12 = new JPanel();
			jPanel12.setLayout(new BorderLayout());
			jPanel12.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			jPanel12.add(getJPanel13(), BorderLayout.EAST);
			jPanel12.add(getJSlider1(), BorderLayout.CENTER);
		}
		return jPanel12;
	}

	/**
	 * This method initializes jPanel13	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel13() {
		if (jPanel13 == null) {
			// The placeholder text is replaced by getValueFromRange before the dialog is shown.
			jLabel2 = new JLabel();
			jLabel2.setFont(TabbedPropertiesDialog.dialogFont);
			jLabel2.setText("JLabel");
			jPanel13 = new JPanel();
			jPanel13.add(jLabel2, null);
		}
		return jPanel13;
	}

	/**
	 * This method initializes jPanel15	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel15() {
		// Holds no components; it fills the SOUTH slot of jPanel5 under the lower constant row.
		if (jPanel15 == null) {
			jPanel15 = new JPanel();
			jPanel15.setLayout(new BorderLayout());
		}
		return jPanel15;
	}

	/**
	 * This method initializes jCheckBox1	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBox1() {
		if (jCheckBox1 == null) {
			jCheckBox1 = new JCheckBox();
			jCheckBox1.setFont(TabbedPropertiesDialog.dialogFont);
			jCheckBox1.addActionListener(new ActionListener()
											{
												// Each click writes the checkbox's current selection
												// as the outline property.
												public void actionPerformed(ActionEvent e) {
													PropertyUtils.setPropertyValue(listeners, BandPropertyInterface.BAND_SHOW_OUTLINE, new Boolean(jCheckBox1.isSelected()) );	
												}
											});
			jCheckBox1.setText(ResourceLoader.getResourceString(rb, "BandPanel.ShowOutline.txt", "Show outline"));
		}
		return jCheckBox1;
	}

	/**
	 * This method initializes jPanel16	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel16() {
		// The upper section fills the centre, and the empty jPanel17 takes the NORTH slot.
		if (jPanel16 == null) {
			jPanel16 = new JPanel();
			jPanel16.setLayout(new BorderLayout());
			jPanel16.add(getJPanel(), BorderLayout.CENTER);
			jPanel16.add(getJPanel17(), BorderLayout.NORTH);
		}
		return jPanel16;
	}

	/**
	 * This method initializes jPanel17	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel17() {
		// Holds no components; it only fills the NORTH slot of jPanel16.
		if (jPanel17 == null) {
			jPanel17 = new JPanel();
			jPanel17.setLayout(new BorderLayout());
		}
		return jPanel17;
	}


	/**
	 * This method initializes jPanel14	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel14() {
		// Transparency row: the jLabel built in getJPanel10 on the left and the opacity slider
		// filling the rest.
		if (jPanel14 == null) {
			jPanel14 = new JPanel();
			jPanel14.setLayout(new BorderLayout());
			jPanel14.add(jLabel, BorderLayout.WEST);
			jPanel14.add(getJSlider(), BorderLayout.CENTER);
		}
		return jPanel14;
	}	
}
