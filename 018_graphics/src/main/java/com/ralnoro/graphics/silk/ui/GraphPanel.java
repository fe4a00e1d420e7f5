/*
 * Property tab for charts. It holds a style preview with a selector, a "show chart tips" check
 * box, and, when the first registered listener reports property 71 as Boolean true, a tool pallet
 * section with a visibility check box and a position combo. The check box and combo values are
 * read from and written to all listeners through PropertyUtils by numeric id: 2 for tips, 69 for
 * pallet visibility and 68 for pallet position. The style choice goes to SILKGlobal instead.
 * initFromSource refreshes the controls at construction, whenever the panel is shown and after
 * applyChanges. applyChanges and cancelChanges forward to each registered listener.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.ToolPallet;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.styles.ui.StylePreviewPanel;
import com.ralnoro.graphics.util.PropertyUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class GraphPanel extends JPanel  implements TabPanelInterface, ActionListener{

	private static final long serialVersionUID = -6551967265867222420L;

	/**
	 * Loaded per instance as a field initializer, so rb is ready before the constructor body calls
	 * the getters that use it.
	 */
	ResourceBundle rb = ResourceLoader.loadBundle( "com.ralnoro.graphics.silk.ui.silk_ui_NLS" );

    /**
     * Raw Vector of PropertyInterface elements; each element is cast when used.
     */
    Vector listeners = null;

	private StylePreviewPanel stylePreviewPanel = null;
	private JPanel jPanel = null;
	private JCheckBox jCheckBox = null;
	private JPanel jPanel1 = null;

	public GraphPanel() {
		// With a null graph, addPropertyListener returns false and the panel starts with no
		// listeners.
		this( null, null );
	}

	public GraphPanel( PropertyInterface graph, PropertyInterface tip ) {
		super();

        // Must exist before addPropertyListener, which appends to it without a null check.
        listeners = new Vector <PropertyInterface>();

        addPropertyListener( graph );

        // Builds the components before initFromSource writes values into them.
        initialize();

        initFromSource();

        jCheckBox.addActionListener( this );
	}

	@Override
	public void setVisible( boolean vis ){
		// Re-reading on each show lets values changed elsewhere appear in the controls.
		super.setVisible( vis );

		if( vis ) initFromSource();
	}

	private void initFromSource(){

		// Tips default to selected when property 2 is missing or not a Boolean.
		Object value = PropertyUtils.getPropertyValue( listeners, 2 );
		if( value != null && value instanceof Boolean )
			getJCheckBox().setSelected( ((Boolean)value).booleanValue() );
		else
			getJCheckBox().setSelected( true );

		getStylePreviewPanel().reload();

		// The pallet getters build their controls here even if the pallet section was never added
		// to the panel.
		Object obj = PropertyUtils.getPropertyValue( listeners, 69 );
		if( obj != null && obj instanceof Boolean )
			getPalletCheckBox().setSelected( ((Boolean)obj).booleanValue() );

		obj = PropertyUtils.getPropertyValue( listeners, 68 );
		// Only a String value selects an item, and the items are the strings from
		// ToolPallet.getStringPosition.
		if( obj != null && obj instanceof String )
			getPalletComboBox().setSelectedItem( (String)obj );

		// The position combo stays disabled unless the pallet check box is selected.
		getPalletComboBox().setEnabled( getPalletCheckBox().isSelected() );

	}

	/**
     * This method initializes this
     *
     * @return void
     */
    private void initialize() {

        this.setLayout( new BorderLayout() );
        this.setSize( 486, 391 );
        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        this.add(getJPanel1(), BorderLayout.CENTER);

        this.add(getJPanel(), BorderLayout.SOUTH);

    }

    private StylePreviewPanel getStylePreviewPanel(){

    	if( stylePreviewPanel == null ){

    		// The StyleCollection stored in SILKGlobal is cast, so that property must hold a
    		// StyleCollection or null.
    		stylePreviewPanel = new StylePreviewPanel( (StyleCollection) SILKGlobal.getInstance().getPropertyValue( GraphPropertyInterface.GRAPH_STYLE_COLLECTION ), false );
    		stylePreviewPanel.setPreferredSize(new Dimension(250,100));
    		stylePreviewPanel.getStyleSelectorCombo().addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {

					// The chosen style goes to SILKGlobal, not to the listeners, and applyChanges
					// applies it through applyPropertyChanges(this). A change of selection fires
					// both a deselect event and a select event, and each writes the currently
					// selected item.
					SILKGlobal.getInstance().setPropertyValue( GraphPropertyInterface.GRAPH_STYLE, stylePreviewPanel.getStyleSelectorCombo().getSelectedItem() );

				}
			});
    	}
    	return stylePreviewPanel;
    }

    private JPanel getJPanel(){

    	if( jPanel == null ){

    		jPanel = new JPanel();
    		jPanel.setLayout( new BorderLayout() );
    		jPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

    		// NORTH is used so that SOUTH stays free for the pallet panel that addPropertyListener
    		// may add.
    		jPanel.add( getJCheckBox(), BorderLayout.NORTH );
    	}
    	return jPanel;
    }

	/**
	 * This method initializes jCheckBox
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckBox() {
		if( jCheckBox == null ) {

			jCheckBox = new JCheckBox();
			jCheckBox.setText( ResourceLoader.getResourceString( rb, "GraphPanel.Show_chart_tips.txt", "Show chart tips" ) );
			jCheckBox.setFont( TabbedPropertiesDialog.dialogFont );
		}
		return jCheckBox;
	}

    /**
     * SILKGlobal is applied even with no listeners. rc starts true and is AND-ed, so the
     * result is false when the list is empty or any listener returns false. The controls are
     * re-read afterwards.
     */
    @Override
    public boolean applyChanges() {

    	SILKGlobal.getInstance().applyPropertyChanges( this );

        if( listeners == null || listeners.isEmpty() ) return false;

        boolean rc = true;
        for( int i = 0; i < listeners.size(); ++i ){
            rc &= ((PropertyInterface)listeners.elementAt( i )).applyPropertyChanges();
        }

        initFromSource();

        return rc;
    }

    @Override
    public boolean cancelChanges() {

        // Returns true when there is at least one listener, whatever each cancel does; SILKGlobal
        // is not touched here.
        if( listeners == null || listeners.isEmpty() ) return false;

        for( int i = 0; i < listeners.size(); ++i ){
            ((PropertyInterface)listeners.elementAt( i )).cancelPropertyChanges();
        }

        return true;
    }

    @Override
    public boolean addPropertyListener(PropertyInterface prop) {
        // Duplicates are found with contains, which uses equals, and are rejected.
        if( prop == null || (listeners != null && listeners.contains( prop )) ) return false;

        listeners.addElement( prop );

        // Only the first listener added decides whether the pallet section appears. With the
        // constructor's graph, size becomes 1 and property 71 is checked once.
        if( listeners.size() == 1 ){
            Object scrollBarsVisible = PropertyUtils.getPropertyValue( listeners, 71 );
            if( scrollBarsVisible != null && (scrollBarsVisible instanceof Boolean) && ((Boolean)scrollBarsVisible).booleanValue() )
                getJPanel().add( getPalletPanel(), BorderLayout.SOUTH );
        }

        return true;
    }

    @Override
    public boolean removePropertyListener(PropertyInterface prop) {

        if( prop == null || listeners == null || !listeners.contains( prop ) ) return false;

        // Removing a listener leaves the pallet section in place.
        return listeners.remove( prop );
    }

	@Override
	public void actionPerformed(ActionEvent ae) {

		if( listeners == null ) return;

		Object source = ae.getSource();

		// Event sources are compared by identity with each control.
		if( source == jCheckBox )
			PropertyUtils.setPropertyValue( listeners, 2, new Boolean( jCheckBox.isSelected() ) );

		else if( source == getPalletCheckBox() ){
			PropertyUtils.setPropertyValue( listeners, 69, new Boolean( getPalletCheckBox().isSelected() ) );
			getPalletComboBox().setEnabled( getPalletCheckBox().isSelected() );
		}
		else if( source == getPalletComboBox() )
			PropertyUtils.setPropertyValue( listeners, 68, new Integer( palletPositions[ getPalletComboBox().getSelectedIndex() ] ) );

	}

	/**
	 * Like addPropertyListener, but it returns nothing and never checks property 71 for the pallet
	 * section.
	 */
	public void addChart( PropertyInterface chart ){
		if( chart != null && !listeners.contains( chart ) )
			listeners.addElement( chart );
	}

	/**
	 * This method initializes jPanel1
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if( jPanel1 == null ) {

			jPanel1 = new JPanel();
			jPanel1.setLayout( new BorderLayout() );

			String title = ResourceLoader.getResourceString( rb, "GraphPanel.Style.txt", "Style" );

			jPanel1.setBorder( BorderFactory.createTitledBorder( null, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, UIUtilities.getSILKDialogFont(), null) );
			jPanel1.add( getStylePreviewPanel(), BorderLayout.CENTER );
		}
		return jPanel1;
	}

	/////////////////////////////////////////////////////////////////////////////
	//
	//  pallet
	//
	/////////////////////////////////////////////////////////////////////////////

    private JPanel palletPanel = null;
    private JPanel palletTitlePanel = null;
    private JPanel palletContentPanel = null;

    private JLabel palletTitleLabel = null;
    private CenteredHorizontalSeparator palletSeparator = null;

    private JCheckBox palletCheckBox = null;
    private JComboBox palletComboBox = null;

	private JPanel getPalletPanel() {
		if( palletPanel == null ) {
			palletPanel = new JPanel();
			palletPanel.setLayout(new BorderLayout());

			palletPanel.add(getPalletTitlePanel(), BorderLayout.NORTH);
			palletPanel.add(getPalletContentPanel(), BorderLayout.CENTER);
		}
		return palletPanel;
	}

	private JPanel getPalletTitlePanel() {
		if( palletTitlePanel == null ) {

			palletTitleLabel = new JLabel();
			palletTitleLabel.setText( ResourceLoader.getResourceString( rb, "GraphPanel.ToolPallet.txt", "Tool Pallet" ));
			palletTitleLabel.setFont(UIUtilities.getSILKDialogFont());

			palletTitlePanel = new JPanel();
			palletTitlePanel.setLayout(new BorderLayout());
			palletTitlePanel.add(palletTitleLabel, BorderLayout.WEST);
			palletTitlePanel.add(getPalletSeparator(), BorderLayout.CENTER);
		}
		return palletTitlePanel;
	}

	private JPanel getPalletContentPanel() {
		if( palletContentPanel == null ) {
			palletContentPanel = new JPanel();
			palletContentPanel.setLayout(new BorderLayout());

			palletContentPanel.add(getPalletCheckBox(), BorderLayout.NORTH);
			palletContentPanel.add(getPalletComboBox(), BorderLayout.CENTER);
		}
		return palletContentPanel;
	}

	private CenteredHorizontalSeparator getPalletSeparator() {
		if( palletSeparator == null )
			palletSeparator = new CenteredHorizontalSeparator();

		return palletSeparator;
	}

	private JCheckBox getPalletCheckBox() {
		if( palletCheckBox == null ){
			palletCheckBox = new JCheckBox();
			palletCheckBox.setText( ResourceLoader.getResourceString( rb, "GraphPanel.PalletVisible.txt", "Pallet Visible" ));
			palletCheckBox.setFont( UIUtilities.getSILKDialogFont() );
			// The listener is attached when the box is created, so a user toggle writes property
			// 69.
			palletCheckBox.addActionListener( this );
		}
		return palletCheckBox;
	}

	private int[] palletPositions;

	private JComboBox getPalletComboBox() {
		if( palletComboBox == null ){
			palletComboBox = new JComboBox();

			palletComboBox.setBackground( Color.white );
			palletComboBox.setFont( UIUtilities.getSILKDialogFont() );

	        // Item i of the combo and palletPositions[i] describe the same position. Only the
	        // first three slots are filled, matching the three items added.
	        palletPositions = new int[8];

	        palletPositions[0] = ToolPallet.TOP_LEFT;
	        palletComboBox.addItem(  ToolPallet.getStringPosition( ToolPallet.TOP_LEFT ) );

	        palletPositions[1] = ToolPallet.TOP_RIGHT;
	        palletComboBox.addItem( ToolPallet.getStringPosition( ToolPallet.TOP_RIGHT ) );

	        palletPositions[2] = ToolPallet.RIGHT_TOP;
	        palletComboBox.addItem( ToolPallet.getStringPosition( ToolPallet.RIGHT_TOP ) );

			// Attached after the items are added, so filling the combo triggers no write of
			// property 68.
			palletComboBox.addActionListener( this );
		}
		return palletComboBox;
	}
}
