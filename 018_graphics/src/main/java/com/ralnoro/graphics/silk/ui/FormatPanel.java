/*
 * Fills a combo box with format base names taken from the character, numeric and date/time
 * description lists, in that order, and shows the description of the chosen format in a read-only
 * area. Choosing an entry builds a SASFormat from the name and stores it as the format property of
 * the source set by init. It then shows the locale-specific description of the first matching
 * entry, checking the three lists in the same order. init selects the source's current format
 * while the action listener is detached, so loading it neither writes back nor changes the
 * description text.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.text.FormatDescription;
import com.ralnoro.text.SASCharacterFormat;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;
import com.ralnoro.text.SASNumericFormat;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

class FormatPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1025891370019576437L;

	TextDialog textDialog;
	JComboBox formatCombo = new JComboBox();
	JTextArea description = new JTextArea();
	/**
	 * Kept after construction so actionPerformed can find the description for a selected name.
	 */
	FormatDescription[] charFormats;
	FormatDescription[] numberFormats;
	FormatDescription[] dateFormats;

	PropertyInterface source = null;

	public FormatPanel( TextDialog dialog, ResourceBundle rb ) {
		textDialog = dialog;
		this.setLayout( null );

		JLabel label = new JLabel( ResourceLoader.getResourceString( rb, "TextDialog.Format_Label.txt", "Format:" ) );
		label.setFont(TabbedPropertiesDialog.dialogFont);
		label.setBounds( 10, 10, 50, 25 );
		this.add( label );

		formatCombo.setFont(TabbedPropertiesDialog.dialogFont);
		formatCombo.setBounds( 65, 10, 150, 25 );
		formatCombo.setBackground( Color.white );
		formatCombo.addActionListener( this );
		this.add( formatCombo );

		// A base name present in more than one list is added once per list; the description lookup
		// stops at the first list that holds it.
		charFormats = SASCharacterFormat.getDescriptions();
		for( int i = 0; i < charFormats.length; ++i )
			formatCombo.addItem( charFormats[i].getBaseFormatName() );

		numberFormats = SASNumericFormat.getDescriptions();
		for( int i = 0; i < numberFormats.length; ++i )
			formatCombo.addItem( numberFormats[i].getBaseFormatName() );

		dateFormats = SASDateTimeFormat.getDescriptions();
		for( int i = 0; i < dateFormats.length; ++i )
			formatCombo.addItem( dateFormats[i].getBaseFormatName() );

		description.setFont(TabbedPropertiesDialog.dialogFont);
		description.setEditable( false );
		description.setBorder( BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(), ResourceLoader.getResourceString( rb, "TextDialog.Description.txt", "Description" ) ) );
		description.setBounds( 10, 45, 430, 175 );
		description.setBackground( this.getBackground() );
		this.add( description );


	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// The description is looked up by the base name of the built format, not by the raw combo
		// text.
		SASFormat format = SASFormat.getInstance( formatCombo.getSelectedItem().toString() );
		String baseName = format.getBaseFormatName();

		// Before init, source is null, so a choice only updates the description.
		if( source != null )
			source.setPropertyValue( TextPropertyInterface.TEXT_PROPERTY_FORMAT, new PropertyEvent( TextPropertyInterface.TEXT_PROPERTY_FORMAT, textDialog, format ) );

		// The description language follows this panel's locale, not the default locale.
		Locale locale = this.getLocale();
		for( int i = 0; i < charFormats.length; ++i )
			if( baseName.equals( charFormats[i].getBaseFormatName() ) ){
				description.setText( charFormats[i].getDescription( locale ) );
				return;
			}

		for( int i = 0; i < numberFormats.length; ++i )
			if( baseName.equals( numberFormats[i].getBaseFormatName() ) ){
				description.setText( numberFormats[i].getDescription( locale ) );
				return;
			}

		for( int i = 0; i < dateFormats.length; ++i )
			if( baseName.equals( dateFormats[i].getBaseFormatName() ) ){
				description.setText( dateFormats[i].getDescription( locale ) );
				return;
			}


	}

	public void init( PropertyInterface propertyInterface ){

		this.source = propertyInterface;
		// Unlike FontPanel.init, this dereferences the argument at once, so a source is required.
		Object object = source.getPropertyValue( TextPropertyInterface.TEXT_PROPERTY_FORMAT );

		// With no stored format the combo keeps its current selection.
		if( object == null ) return;

		formatCombo.removeActionListener( this );
		// A String value is selected as is, and a SASFormat is selected by its base name. Any
		// other type changes nothing.
		if( object instanceof String ) formatCombo.setSelectedItem( object );
		if( object instanceof SASFormat ) formatCombo.setSelectedItem( ((SASFormat)object).getBaseFormatName() );
		formatCombo.addActionListener( this );

	}


}
