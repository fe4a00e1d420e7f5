/*
 * Lets the user choose a font family, style and size from three lists and rebuilds a Font from the
 * text fields beside them; only the size field is editable. init loads the source's current font
 * into the controls. After that, each list selection and each key release in the size field builds
 * a Font through getFont. That Font is stored in the source as the font property, wrapped in a
 * PropertyEvent whose origin is textDialog, and the dialog is told that its text changed. The
 * style text is compared with the same localized bundle strings that fill styleList to get back
 * the Font style constant.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.PropertyEvent;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FontPanel extends JPanel implements ListSelectionListener, KeyListener {

	private static final long serialVersionUID = 2117586111397005161L;

	private static GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
	/**
	 * Read once when the class loads, so every panel shares the same family list.
	 */
	private static String[] fonts = ge.getAvailableFontFamilyNames();

	JTextField fontField = new JTextField();
	JTextField styleField = new JTextField();
	JTextField sizeField = new JTextField();

	/**
	 * Entries are family names, so init can select one directly with font.getFamily().
	 */
	JList fontList = new JList(fonts);
	JList styleList = new JList();
	JList sizeList = new JList();

	TextDialog textDialog = null;
	PropertyInterface source = null;

	ResourceBundle rb = null;

	public FontPanel( TextDialog dialog, ResourceBundle res ) {
		this.textDialog = dialog;
		rb = res;

		this.setLayout( null );

		JLabel label = new JLabel( ResourceLoader.getResourceString( rb, "TextDialog.Font.txt", "Font" ) );
		label.setFont( TabbedPropertiesDialog.dialogFont );
		label.setBounds( 10, 10, 90, 20 );
		this.add( label );

		fontField.setFont( TabbedPropertiesDialog.dialogFont );
		fontField.setBounds( 10, 30, 210, 20 );
		fontField.setEditable( false );
		this.add( fontField );

		JScrollPane scroll = new JScrollPane( fontList );
		fontList.setFont(  TabbedPropertiesDialog.dialogFont );
		fontList.addListSelectionListener( this );
		scroll.setBounds( 10, 50, 210, 165 );
		this.add( scroll );

		label = new JLabel( ResourceLoader.getResourceString( rb, "TextDialog.Font_style.txt", "Font style" ) );
		label.setFont( TabbedPropertiesDialog.dialogFont );
		label.setBounds( 230, 10, 110, 20 );
		this.add( label );

		styleField.setFont( TabbedPropertiesDialog.dialogFont );
		styleField.setBounds( 230, 30, 110, 20 );
		styleField.setEditable( false );
		this.add( styleField );

		String[] styles = {
				ResourceLoader.getResourceString( rb, "TextDialog.Plain.txt", "Plain" ),
			    ResourceLoader.getResourceString( rb, "TextDialog.Italic.txt", "Italic" ),
			    ResourceLoader.getResourceString( rb, "TextDialog.Bold.txt", "Bold" ),
			    ResourceLoader.getResourceString( rb, "TextDialog.Bold_Italic.txt", "Bold Italic" )
			  };
		styleList.setListData( styles );
		scroll = new JScrollPane( styleList );
		styleList.setFont(  TabbedPropertiesDialog.dialogFont );
		styleList.addListSelectionListener( this );
		scroll.setBounds( 230, 50, 110, 165 );
		this.add( scroll );

		label = new JLabel( ResourceLoader.getResourceString( rb, "TextDialog.Size.txt", "Size" ) );
		label.setFont( TabbedPropertiesDialog.dialogFont );
		label.setBounds( 350, 10, 65, 20 );
		this.add( label );

		sizeField.setFont( TabbedPropertiesDialog.dialogFont );
		sizeField.addKeyListener( this );
		sizeField.setBounds( 350, 30, 90, 20 );
		this.add( sizeField );

		String[] sizes = {
				ResourceLoader.getResourceString( rb, "TextDialog.6.txt", "6" ),
				ResourceLoader.getResourceString( rb, "TextDialog.8.txt", "8" ),
				ResourceLoader.getResourceString( rb, "TextDialog.9.txt", "9" ),
			    ResourceLoader.getResourceString( rb, "TextDialog.10.txt", "10" ),
			    ResourceLoader.getResourceString( rb, "TextDialog.11.txt", "11" ),
			    ResourceLoader.getResourceString( rb, "TextDialog.12.txt", "12" ),
			    ResourceLoader.getResourceString( rb, "TextDialog.14.txt", "14" ),
			    ResourceLoader.getResourceString( rb, "TextDialog.16.txt", "16" ),
			    ResourceLoader.getResourceString( rb, "TextDialog.18.txt", "18" ),
			    ResourceLoader.getResourceString( rb, "TextDialog.24.txt", "24" ),
			    ResourceLoader.getResourceString( rb, "TextDialog.32.txt", "32" ),
			    ResourceLoader.getResourceString( rb, "TextDialog.64.txt", "64" ),
			  };
		sizeList.setListData( sizes );
		scroll = new JScrollPane( sizeList );
		sizeList.setFont(  TabbedPropertiesDialog.dialogFont );
		sizeList.addListSelectionListener( this );
		scroll.setBounds( 350, 50, 90, 165 );
		this.add( scroll );

	}

	@Override
	public Font getFont(){
		// Field initializers run only after the JPanel superclass constructor returns, so any
		// getFont call during that construction sees null fields and gets null back.
		if( fontField == null ) return null;

		String name = fontField.getText();
		int style = getFontStyle();
		// Size text that does not parse, such as "" or "12a", makes parseInt throw, and the size
		// falls back to 12.
		int size = -1;
		try{
			size = Integer.parseInt( sizeField.getText() );
		}catch( Exception exception ){
			size = 12;
		}

		return FontManager.getFont( name, style, size );
	}

	private int getFontStyle(){

		String string = styleField.getText();

		// Text that matches none of the branches, including the localized "Plain" and empty text,
		// stays PLAIN. Comparison ignores case.
		int rc = Font.PLAIN;
		if( string.equalsIgnoreCase( ResourceLoader.getResourceString( rb, "TextDialog.Bold.txt", "Bold" ) ) )
			rc = Font.BOLD;
		else if( string.equalsIgnoreCase(  ResourceLoader.getResourceString( rb, "TextDialog.Italic.txt", "Italic" ) ) )
			rc = Font.ITALIC;
		else if( string.equalsIgnoreCase(  ResourceLoader.getResourceString( rb, "TextDialog.Bold_Italic.txt", "Bold Italic" ) ) )
			rc = Font.BOLD + Font.ITALIC;

		return rc;
	}

	/**
	 * Must run before any selection or key event, because the listeners write to source.
	 */
	public void init( PropertyInterface source ){

		this.source = source;

		// The list listeners are removed so that the setSelectedValue calls below do not reach
		// valueChanged and write the loaded font straight back to the source.
		fontList.removeListSelectionListener( this );
		styleList.removeListSelectionListener( this );
		sizeList.removeListSelectionListener( this );

		Object object = null;
		if( source != null )
			object = source.getPropertyValue( TextPropertyInterface.TEXT_PROPERTY_FONT );

		// Used when source is null or holds no font property: SansSerif, plain, 12.
		if( object == null )
			object = FontManager.getFont( "SansSerif", Font.PLAIN, 12 );

		// A property value that is not a Font leaves every control as it was.
		if( object != null && object instanceof Font ) {
			Font font = (Font) object;
			fontList.setSelectedValue( font.getFamily(), true );
			fontField.setText( font.getFamily() );

			// Font styles 0 to 3 (plain, bold, italic, bold italic) each have a branch, and each
			// branch selects the matching localized entry.
			int style = font.getStyle();
			if( style == Font.PLAIN )
				styleList.setSelectedValue( ResourceLoader.getResourceString( rb, "TextDialog.Plain.txt", "Plain" ), true );
			else if( style == Font.BOLD )
				styleList.setSelectedValue( ResourceLoader.getResourceString( rb, "TextDialog.Bold.txt", "Bold" ), true );
			else if( style == Font.ITALIC )
				styleList.setSelectedValue( ResourceLoader.getResourceString( rb, "TextDialog.Italic.txt", "Italic" ), true );
			else if( style == (Font.ITALIC + Font.BOLD ) )
				styleList.setSelectedValue( ResourceLoader.getResourceString( rb, "TextDialog.Bold_Italic.txt", "Bold Italic" ), true );
			styleField.setText( styleList.getSelectedValue().toString() );

			// The selection is cleared first so that a size missing from the list, such as 13,
			// leaves no earlier entry selected.
			sizeList.getSelectionModel().clearSelection();
			// The size is turned into a String, e.g. 12 into "12", to match the string entries.
			sizeList.setSelectedValue( font.getSize() + "", true );
			sizeField.setText( font.getSize() + "" );
		}

		fontList.addListSelectionListener( this );
		styleList.addListSelectionListener( this );
		sizeList.addListSelectionListener( this );
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {

		if( fontList.getSelectedValue() != null )
			fontField.setText( fontList.getSelectedValue().toString() );
		// The style text is copied on every event, but a size is copied only when the event comes
		// from sizeList. A size typed into the field therefore survives a change of family or
		// style.
		styleField.setText( styleList.getSelectedValue().toString() );
		if( e.getSource() == sizeList && sizeList.getSelectedValue() != null )
			sizeField.setText( sizeList.getSelectedValue().toString() );

		Font font = getFont();

		source.setPropertyValue( TextPropertyInterface.TEXT_PROPERTY_FONT, new PropertyEvent( TextPropertyInterface.TEXT_PROPERTY_FONT, textDialog, font ) );
		textDialog.textChanged();
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	/**
	 * This listener is registered only on sizeField. Each key release rebuilds the font from the
	 * field as it currently reads, so partial text such as "1" applies size 1 and non-numeric text
	 * applies 12.
	 */
	@Override
	public void keyReleased(KeyEvent e) {

		Font font = getFont();

		source.setPropertyValue( TextPropertyInterface.TEXT_PROPERTY_FONT, new PropertyEvent( TextPropertyInterface.TEXT_PROPERTY_FONT, textDialog, font ) );
		// A typed size need not match any entry, so the list highlight is dropped.
		sizeList.getSelectionModel().clearSelection();
		sizeList.repaint();
		textDialog.textChanged();
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

}
