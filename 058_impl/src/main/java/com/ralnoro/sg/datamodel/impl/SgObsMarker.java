/*
 * Stores a marker shape code per observation as one byte through the byte property base, with
 * codes 0 to 59 and COUNT giving how many codes exist.
 */
package com.ralnoro.sg.datamodel.impl;

import com.ralnoro.sg.datamodel.DataModel;

public class SgObsMarker extends SgObsByteProp
{
/**
 * Codes 0 to 9 are base shapes; bold (10 to 19) and filled (20 to 29) repeat that order, so a
 * shape's bold code is its base code plus 10 and its filled code plus 20.
 */
public static final int CIRCLE = 0;
public static final int PLUS = 1;
public static final int UP = 2;
public static final int SQUARE = 3;
public static final int X = 4;
public static final int DOWN = 5;
public static final int DIAMOND = 6;
public static final int ASTERISK = 7;
public static final int LEFT = 8;
public static final int RIGHT = 9;
public static final int CIRCLE_BOLD = 10;
public static final int PLUS_BOLD = 11;
public static final int UP_BOLD = 12;
public static final int SQUARE_BOLD = 13;
public static final int X_BOLD = 14;
public static final int DOWN_BOLD = 15;
public static final int DIAMOND_BOLD = 16;
public static final int ASTERISK_BOLD = 17;
public static final int LEFT_BOLD = 18;
public static final int RIGHT_BOLD = 19;
public static final int CIRCLE_FILLED = 20;
public static final int PLUS_FILLED = 21;
public static final int UP_FILLED = 22;
public static final int SQUARE_FILLED = 23;
public static final int X_FILLED = 24;
public static final int DOWN_FILLED = 25;
public static final int DIAMOND_FILLED = 26;
public static final int ASTERISK_FILLED = 27;
public static final int LEFT_FILLED = 28;
public static final int RIGHT_FILLED = 29;
/**
 * Codes 30 to 38 repeat a female, male, other triple in plain, bold and filled forms.
 */
public static final int FEMALE = 30;
public static final int MALE = 31;
public static final int OTHER = 32;
public static final int FEMALE_BOLD = 33;
public static final int MALE_BOLD = 34;
public static final int OTHER_BOLD = 35;
public static final int FEMALE_FILLED = 36;
public static final int MALE_FILLED = 37;
public static final int OTHER_FILLED = 38;
public static final int HORIZONTAL = 39;
public static final int VERTICAL = 40;
public static final int CROSS = 41;
public static final int HASH = 42;
public static final int STAR = 43;
public static final int STAR_FILLED = 44;
public static final int ASTER = 45;
public static final int PLUS_X = 46;
public static final int CIRCLE_PLUS = 47;
public static final int CIRCLE_X = 48;
public static final int CIRCLE_ASTERISK = 49;
public static final int SQUARE_PLUS = 50;
public static final int SQUARE_X = 51;
public static final int SQUARE_UP = 52;
public static final int SQUARE_DOWN = 53;
public static final int SQUARE_LEFT = 54;
public static final int SQUARE_RIGHT = 55;
public static final int UP_DOWN = 56;
public static final int LEFT_RIGHT = 57;
public static final int DIAMOND_PLUS = 58;
public static final int DIAMOND_X = 59;
/**
 * One past the highest code; every code fits in a byte.
 */
public static final int COUNT = 60;

public SgObsMarker(DataModel model) {
	super(model);
	// The default is assigned only after super(model) returns, so the loop writes it into each of
	// the first m_numObs entries.
	m_defaultValue = SQUARE_FILLED;
	for(int i=0; i < m_numObs; i++)
		m_values[i] = m_defaultValue;
}

/**
 * Callers cast the int codes to byte; the write goes through setValue, while getMarker reads
 * m_values directly.
 */
public final void setMarker(int obs, byte marker)
{
	setValue( obs, marker );  
}

public final byte getMarker(int obs)
{
	return m_values[obs];
}

public final void setMarkers(int []obs, byte []markers)
{
	setValues(obs, markers);
}
}
