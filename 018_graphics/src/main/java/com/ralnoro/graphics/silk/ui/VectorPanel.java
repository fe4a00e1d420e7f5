/*
 * Builds a property tab for vector plots. It holds an arrow-head checkbox, an Origin group (an
 * include-origin checkbox plus X and Y origin fields) and a ColorMapperChooserPanel, laid out as
 * nested BorderLayout panels that their getters create lazily. Each edit is written at once to all
 * registered PropertyInterface objects through PropertyUtils.setPropertyValue, using the listeners
 * Vector, which is also shared with the color mapper panel. Showing the panel reads current values
 * back into the widgets, and applyChanges and cancelChanges forward commit or revert to each
 * listener.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.VectorPropertyInterface;
import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class VectorPanel extends JPanel implements TabPanelInterface {

	private static final long serialVersionUID = -4837684968705768067L;
	/**
	 * Stays null until the first addPropertyListener call, including while the color mapper panel
	 * is built in the constructor.
	 */
	private Vector listeners = null;
	private JCheckBox jCheckBox = null;
	private JPanel jPanel = null;
	private JPanel jPanel1 = null;
	private JLabel jLabel = null;
	private JTextField jTextField = null;
	private JPanel jPanel2 = null;
	private JPanel jPanel3 = null;
	private JLabel jLabel1 = null;
	private JTextField jTextField1 = null;
	private ResourceBundle rb = null;
	private JPanel jPanel4 = null;
	private JPanel jPanel5 = null;
	private JCheckBox jCheckBox1 = null;
	private JPanel jPanel6 = null;
	private JPanel jPanel7 = null;
	private JPanel jPanel8 = null;
	private ColorMapperChooserPanel colorMapperChooserPanel1 = null;

	
	public VectorPanel() {
		super();
		// The bundle is loaded before initialize because the lazy getters read rb for their label
		// texts, each with an English fallback.
		rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
		initialize();
	}
	private void initialize() {
		setLayout(new BorderLayout());
		// Through getJPanel4, initialize builds the whole component tree, so after the constructor
		// every getter-backed field, including colorMapperChooserPanel1, is non-null.
		setSize(244, 394);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(getJPanel4(), BorderLayout.CENTER);
	}
	private JCheckBox getJCheckBox() {
		if (jCheckBox == null) {
			jCheckBox = new JCheckBox();
			jCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
			// setSelected does not fire action events, so the reload in initFromSource does not
			// write values back; only a user click sends the new state.
			jCheckBox.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					PropertyUtils.setPropertyValue(listeners, VectorPropertyInterface.VECTOR_DRAW_ARROW_HEADS, new Boolean(getJCheckBox().isSelected()));
				}
			});
			jCheckBox.setText(ResourceLoader.getResourceString(rb,"VectorPanel.Draw_arrow_heads.txt","Draw arrow heads"));
		}
		return jCheckBox;
	}
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.add(getJPanel5(), BorderLayout.NORTH);
			jPanel.add(getJPanel8(), BorderLayout.CENTER);
		}
		return jPanel;
	}
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			jLabel = new JLabel();
			jLabel.setText(ResourceLoader.getResourceString(rb,"VectorPanel.X_Origin.txt","X Origin  "));
			jLabel.setFont(TabbedPropertiesDialog.dialogFont);
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			jPanel1.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 0));
			jPanel1.add(jLabel, BorderLayout.WEST);
			jPanel1.add(getJTextField(), BorderLayout.CENTER);
		}
		return jPanel1;
	}
	private JTextField getJTextField() {
		if (jTextField == null) {
			jTextField = new JTextField();
			// Parses the text on every key release, so values are sent while typing. Typing 1.5
			// sends 1.0, 1.0, then 1.5. Partial input such as "-" or an empty field throws
			// NumberFormatException and sends nothing. The text NaN parses but is dropped by the
			// isNaN check.
			jTextField.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyReleased(java.awt.event.KeyEvent e) {
					double x = Double.NaN;
					try {
						x = Double.valueOf(getJTextField().getText());
					} catch (NumberFormatException nfe) {
						// invalid input leaves x as NaN and is skipped below
					}
					if (!Double.isNaN(x)) {
						PropertyUtils.setPropertyValue(listeners, VectorPropertyInterface.VECTOR_X_ORIGIN, new Double(x));
					}
				}
			});
		}
		return jTextField;
	}
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			jPanel2 = new JPanel();
			jPanel2.setLayout(new BorderLayout());
			jPanel2.add(getJPanel3(), BorderLayout.NORTH);
		}
		return jPanel2;
	}
	private JPanel getJPanel3() {
		if (jPanel3 == null) {
			jLabel1 = new JLabel();
			jLabel1.setText(ResourceLoader.getResourceString(rb,"VectorPanel.Y_Origin.txt","Y Origin  "));
			jLabel1.setFont(TabbedPropertiesDialog.dialogFont);
			jPanel3 = new JPanel();
			jPanel3.setLayout(new BorderLayout());
			jPanel3.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 0));
			jPanel3.add(jLabel1, BorderLayout.WEST);
			jPanel3.add(getJTextField1(), BorderLayout.CENTER);
		}
		return jPanel3;
	}
	private JTextField getJTextField1() {
		if (jTextField1 == null) {
			jTextField1 = new JTextField();
			// Uses the same live parsing as the X field but writes VECTOR_Y_ORIGIN.
			jTextField1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyReleased(java.awt.event.KeyEvent e) {
					double y = Double.NaN;
					try {
						y = Double.valueOf(getJTextField1().getText());
					} catch (NumberFormatException nfe) {
						// invalid input leaves y as NaN and is skipped below
					}
					if (!Double.isNaN(y)) {
						PropertyUtils.setPropertyValue(listeners, VectorPropertyInterface.VECTOR_Y_ORIGIN, new Double(y));
					}
				}
			});
		}
		return jTextField1;
	}
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Widgets are refreshed from the listeners each time the panel is shown, after the
		// superclass call; hiding does no reload.
		if (visible == true) {
			initFromSource();
		}
	}
	/**
	 * Requires colorMapperChooserPanel1, which the constructor has already built. The color mapper
	 * panel refreshes itself first from the same listeners Vector.
	 */
	private void initFromSource() {
		Object obj = null;
		
		// first initialize the color mapper chooser panel itself
		colorMapperChooserPanel1.initFromSource();
		
		obj = PropertyUtils.getPropertyValue(listeners, VectorPropertyInterface.VECTOR_DRAW_ARROW_HEADS);
		// A missing or non-Boolean value leaves the checkbox as it was.
		if ((obj != null) && (obj instanceof Boolean)) getJCheckBox().setSelected(((Boolean)obj).booleanValue());
		
		obj = PropertyUtils.getPropertyValue(listeners, VectorPropertyInterface.VECTOR_X_ORIGIN);
		// Origins are shown through the value's toString, so a Double of 0 appears as 0.0. setText
		// fires no key event, so this does not send the value back.
		if (obj != null) getJTextField().setText(obj.toString());

		obj = PropertyUtils.getPropertyValue(listeners, VectorPropertyInterface.VECTOR_Y_ORIGIN);
		if (obj != null) getJTextField1().setText(obj.toString());
		
		obj = PropertyUtils.getPropertyValue(listeners, VectorPropertyInterface.VECTOR_INCLUDE_ORIGIN);
		if ((obj != null) && (obj instanceof Boolean)) getJCheckBox1().setSelected(((Boolean)obj).booleanValue());

	}

	/**
	 * The Vector is created on the first call and handed to the color mapper panel, which was
	 * built with a null list. From then on both panels share this Vector, so later additions reach
	 * both. Null and duplicate (by equals) entries are ignored, and the result is always true.
	 */
	public boolean addPropertyListener(PropertyInterface prop) {
		if (listeners == null) {
			listeners = new Vector();
			colorMapperChooserPanel1.setListeners(listeners);
		}
		if (prop != null) {
			if (!listeners.contains(prop)) {
				listeners.addElement(prop);
			}
		}
		return true;
	}
	public boolean applyChanges() {
		if (listeners == null || listeners.isEmpty())
			return false;
		boolean rc = true;
		for (int i = 0; i < listeners.size(); i++) {
			PropertyInterface pi = (PropertyInterface) listeners.elementAt(i);
			// Every listener is applied even after one fails, because the call sits on the right
			// of &=. The result is true only if all of them returned true, and false when there
			// are no listeners. The widgets are then reloaded to show the applied values.
			rc &= pi.applyPropertyChanges();
		}
		initFromSource();
		return rc;
	}
	public boolean cancelChanges() {
		// Returns false when there are no listeners; otherwise it asks each listener to revert and
		// returns true.
		if (listeners == null || listeners.isEmpty())
			return false;
		for (int i = 0; i < listeners.size(); i++) {
			PropertyInterface pi = (PropertyInterface) listeners.elementAt(i);
			pi.cancelPropertyChanges();
		}
		return true;
	}
	public boolean removePropertyListener(PropertyInterface prop) {
		// Returns true only when prop was registered and got removed; the Vector stays shared with
		// the color mapper panel.
		if (prop != null) {
			if (listeners != null) {
				if (listeners.contains(prop)) {
					return listeners.remove(prop);
				}
			}
		}
		return false;
	}
	private JPanel getJPanel4() {
		// The root of the layout places the arrow-head checkbox on top, with the Origin group and
		// the color mapper below it through getJPanel.
		if (jPanel4 == null) {
			jPanel4 = new JPanel();
			jPanel4.setLayout(new BorderLayout());
			jPanel4.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
			jPanel4.add(getJCheckBox(), BorderLayout.NORTH);
			jPanel4.add(getJPanel(), BorderLayout.CENTER);
		}
		return jPanel4;
	}
	private JPanel getJPanel5() {
		if (jPanel5 == null) {
			jPanel5 = new JPanel();
			jPanel5.setLayout(new BorderLayout());
			String text = ResourceLoader.getResourceString(rb,"VectorPanel.Origin.txt","Origin");
			// A null border argument makes Swing use the look-and-feel default border, while the
			// title uses the dialog font like the other labels.
			jPanel5.setBorder(BorderFactory.createTitledBorder(null, text,
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION,
					TabbedPropertiesDialog.dialogFont, null));
			jPanel5.add(getJCheckBox1(), BorderLayout.NORTH);
			jPanel5.add(getJPanel6(), BorderLayout.CENTER);
		}
		return jPanel5;
	}
	private JCheckBox getJCheckBox1() {
		if (jCheckBox1 == null) {
			jCheckBox1 = new JCheckBox();
			jCheckBox1.setFont(TabbedPropertiesDialog.dialogFont);
			jCheckBox1.setText(ResourceLoader.getResourceString(rb,"VectorPanel.Include_Origin.txt","Include origin in axes range"));
			jCheckBox1.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					PropertyUtils.setPropertyValue(listeners, VectorPropertyInterface.VECTOR_INCLUDE_ORIGIN, new Boolean(getJCheckBox1().isSelected()));
				}
			});
		}
		return jCheckBox1;
	}
	private JPanel getJPanel6() {
		// Stacks the X row above jPanel7, which holds the Y row through jPanel2 and jPanel3. Each
		// wrapper puts its child NORTH, so the rows keep their preferred height.
		if (jPanel6 == null) {
			jPanel6 = new JPanel();
			jPanel6.setLayout(new BorderLayout());
			jPanel6.add(getJPanel1(), BorderLayout.NORTH);
			jPanel6.add(getJPanel7(), BorderLayout.CENTER);
		}
		return jPanel6;
	}
	private JPanel getJPanel7() {
		if (jPanel7 == null) {
			jPanel7 = new JPanel();
			jPanel7.setLayout(new BorderLayout());
			jPanel7.add(getJPanel2(), BorderLayout.NORTH);
		}
		return jPanel7;
	}
	private JPanel getJPanel8() {
		if (jPanel8 == null) {
			jPanel8 = new JPanel();
			jPanel8.setLayout(new BorderLayout());
			jPanel8.add(getColorMapperChooserPanel1(), BorderLayout.NORTH);
		}
		return jPanel8;
	}
	private ColorMapperChooserPanel getColorMapperChooserPanel1() {
		if (colorMapperChooserPanel1 == null) {
			colorMapperChooserPanel1 = new ColorMapperChooserPanel();
			// listeners is still null during construction; addPropertyListener later passes in the
			// real Vector.
			colorMapperChooserPanel1.setListeners(listeners);
		}
		return colorMapperChooserPanel1;
	}
	

}
