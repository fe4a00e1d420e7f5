/*
 * Shows a modal, fixed-layout dialog that edits the text properties of a PropertyInterface through
 * a set of tab panels. The panels, buttons and preview are all built in init. On each showDialog
 * call the tabs are rebuilt from the source's Boolean support flags, and then the dialog blocks.
 * Button presses route to the source's apply or cancel method and then repaint the attached
 * component. actionPerformed dereferences the source that showDialog stores, so showDialog must
 * run before any button is pressed.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;

/** Dialog to view all the text panels.
 */
public class TextDialog extends JDialog implements ActionListener
{

	private static final long serialVersionUID = 1029388528384744283L;

	/**  Tabber - holds the text property tabs.
	 */
	JTabbedPane tabber = new JTabbedPane();
	/**  Some gui elements
	 */
	JButton ok                     = null;
	JButton cancel                 = null;
	JButton apply                  = null;

	/** Each tab is a component, and here they are.
	 */
	FontPanel        fontPanel         = null;
	ColorPanel       colorPanel        = null;

  EffectsPanel 	effectsPanel = null;
  PositionPanel positionPanel = null;
  FormatPanel 	formatPanel = null;
  PreviewPanel 	previewPanel = null;
  
  boolean   hJustifySupported = true;
  boolean   vJustifySupported = true;

	/**  Our font dialog will act on this object when it works...
	 */

	PropertyInterface    source    = null;
	JComponent component = null;

	/**
	 * Field initializers run before the constructor body, so this bundle is already loaded when
	 * init passes it to the panels and reads the button labels.
	 */
	ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

	/** A constructor.  The dialog is modal.
	 */
	public TextDialog( Frame parent, JComponent component )
	{
		super( parent );
		init(component);
	}
	
	public TextDialog( Dialog parent, JComponent component ) {
		super(parent);
		init(component);
	}

	private void init(JComponent component) 
	{
		// Block the parent window until this dialog goes away.
    setModal( true );
    fontPanel = new FontPanel(this, rb);
    colorPanel = new ColorPanel(this);
    effectsPanel = new EffectsPanel(this, rb);
    positionPanel = new PositionPanel(this, rb);
    formatPanel = new FormatPanel(this, rb);
    previewPanel = new PreviewPanel(this);
		ok = new JButton( ResourceLoader.getResourceString(rb, "TextDialog.OK.txt", "OK") );
		cancel = new JButton( ResourceLoader.getResourceString(rb, "TextDialog.Cancel.txt", "Cancel") );
		apply = new JButton( ResourceLoader.getResourceString(rb, "TextDialog.Apply.txt", "Apply") );
		this.component = component;

		// My dimensions 
		setSize( 475, 390 );
		setResizable( false );

		// Reuses the shared static font of TabbedPropertiesDialog, so both dialogs render with the
		// same resource-configured font.
		tabber.setFont(TabbedPropertiesDialog.dialogFont);
		ok.setFont(TabbedPropertiesDialog.dialogFont);
		cancel.setFont(TabbedPropertiesDialog.dialogFont);
		apply.setFont(TabbedPropertiesDialog.dialogFont);

		// Start placing objects with absolute positions.
		Container cp = getContentPane();
		// With a null layout, nothing is placed automatically, so every child added below needs
		// explicit setBounds.
		cp.setLayout ( null );

		//Tabbed panel
		tabber.setBounds( 10, 10, 450, 250 );
		cp.add ( tabber );
		// These five tabs only fill the pane at construction time, because showDialog clears them
		// and adds back only the supported ones.
		tabber.addTab( ResourceLoader.getResourceString(rb, "TextDialog.Font.txt",     "Font"),
									 fontPanel );
		tabber.addTab( ResourceLoader.getResourceString(rb, "TextDialog.Color.txt",    "Color"),
									 colorPanel );
		tabber.addTab( ResourceLoader.getResourceString(rb, "TextDialog.Effects.txt",  "Effects"),
									 effectsPanel );
		tabber.addTab( ResourceLoader.getResourceString(rb, "TextDialog.Position.txt", "Position"),
									 positionPanel );
		tabber.addTab( ResourceLoader.getResourceString(rb, "TextDialog.Format.txt",   "Format"),
									 formatPanel );
		previewPanel.setBounds( 10, 270, 450, 50 );
		cp.add( previewPanel );

		// The buttons are right-aligned to the tab pane's edge: cancel spans 350 to 460 (the
		// tabber's 10 + 450), apply spans 230 to 340 and ok spans 110 to 220, leaving 10-pixel
		// gaps.
		cancel.setBounds( 350, 330, 110, 25 );
		cp.add( cancel );
		apply.setBounds( 230, 330, 110, 25 );
		cp.add( apply );
		ok.setBounds( 110, 330, 110, 25 );
		cp.add( ok );
		
		// Connect listeners		
		apply.addActionListener( this );
		ok.addActionListener( this );
		cancel.addActionListener( this );
		
		UIUtilities.center( this );
	}

	//actionPerformed
	public void actionPerformed( ActionEvent e )
	{
		Object object = e.getSource();
		{
			// One of the buttons was pressed.
			if ( object == apply || object == ok )
			{
					// OK and Apply both push the edits to the source. Only OK hides the dialog
					// afterwards, so Apply keeps it open for further changes.
					source.applyPropertyChanges(this);
			}
			if (object == cancel) {
				source.cancelPropertyChanges(this);
			}
		}
		// The component is repainted after cancel as well, so any reverted values show up right
		// away.
		if (component != null) {
			component.repaint();
		}
		if ( object == cancel || object == ok )
		{
			setVisible(false);
		}
	}

	/**
	 * Only the preview is redrawn; the tab panels keep their own state.
	 */
	public void textChanged() {
		previewPanel.repaint();
	}

	public void showDialog(PropertyInterface propertyInterface, String title) {
		source = propertyInterface;
		this.setTitle(title);
		// always add font panel.
		tabber.removeAll();
		tabber.addTab(ResourceLoader.getResourceString( rb, "TextDialog.Font.txt", "Font" ),
									fontPanel);
		fontPanel.init(propertyInterface);
		// property flags telling which optional tabs are enabled
		Object object = source.getPropertyValue( TextPropertyInterface.TEXT_PROPERTY_COLOR_SUPPORTED );
		// A tab is added only when the flag is a Boolean true. A null, non-Boolean or false value
		// leaves that tab out, and its panel's init is not called.
		if (object != null && object instanceof Boolean && (Boolean)object) {
				colorPanel.init(propertyInterface);
				tabber.addTab(ResourceLoader.getResourceString( rb, "TextDialog.Color.txt", "Color" ), 
				colorPanel);
		}
		object = source.getPropertyValue( TextPropertyInterface.TEXT_PROPERTY_EFFECTS_SUPPORTED );
		if (object != null && object instanceof Boolean && (Boolean)object) {
			tabber.addTab(ResourceLoader.getResourceString( rb, "TextDialog.Effects.txt", "Effects" ),
										effectsPanel);
			effectsPanel.init(propertyInterface);
		}
		object = source.getPropertyValue( TextPropertyInterface.TEXT_PROPERTY_JUSTIFY_SUPPORTED );
		if (object != null && object instanceof Boolean && (Boolean)object) {
			tabber.addTab(ResourceLoader.getResourceString( rb, "TextDialog.Position.txt", "Position" ),
										positionPanel);
			positionPanel.init(propertyInterface);
		}
		object = source.getPropertyValue( TextPropertyInterface.TEXT_PROPERTY_FOMAT_SUPPORTED );
		if (object != null && object instanceof Boolean && (Boolean)object) {
			tabber.addTab(ResourceLoader.getResourceString( rb, "TextDialog.Format.txt", "Format" ),
										formatPanel);
			formatPanel.init(propertyInterface);
		}

		fontPanel.setVisible(true);
		// setVisible(true) on a modal dialog blocks, so showDialog returns only after OK, Cancel
		// or closing hides the window.
		setVisible(true);
	}

	/**
	 * If set to false, this disables this part of the Dialog.
	 * Default value is true<br>
	 */
	public void setHorizontalJustificationSupported(boolean b) {
		// The flag is stored for the getter, and the position panel's horizontal control is
		// toggled immediately, even when that tab is not currently shown.
		hJustifySupported = b;
	  if (positionPanel != null) {
	  	positionPanel.horizontal.setEnabled(b);
	  }
	}
	
	public boolean isHorizontalJustificationSupported() {
		return hJustifySupported;
	}
	
	/**
	 * The enabled state of the vertical justification control.
	 * @param b The state of the control.
	 */
	public void setVerticalJustificationSupported(boolean b) {
		vJustifySupported = b;
		if (positionPanel != null) {
			// The vertical flag mirrors the horizontal one: it is stored for the getter, and the
			// position panel's vertical control is enabled or disabled at once.
			positionPanel.vertical.setEnabled(b);
		}
	}
	
	public boolean isVerticalJustificationSupported() {
		return vJustifySupported;
	}
	
}
