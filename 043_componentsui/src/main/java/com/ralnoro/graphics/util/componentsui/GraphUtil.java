/*
 * Applies a mnemonic parsed from a text to a label, radio button, button or check box. Each
 * overload asks the Util helper for the mnemonic's index in the text and, only when that index is
 * 0 or more, sets both the key and the underlined position.
 */
package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.swing.visuals.util.Util;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Common graph utility methods
 * 
 */
public class GraphUtil {

	public static void setMnemonic(JLabel label, String text) {
		int index = Util.getDisplayedMnemonicIndex(text);
		if (index > -1) {
			// A label only gets a displayed mnemonic, while the button overloads use setMnemonic,
			// which makes the key press click them.
			label.setDisplayedMnemonic(Util.getDisplayedMnemonic(text));
			label.setDisplayedMnemonicIndex(index);
		}
	}
	
	public static void setMnemonic(JRadioButton button, String text) {
		int index = Util.getDisplayedMnemonicIndex(text);
		if (index > -1) {
			button.setMnemonic(Util.getDisplayedMnemonic(text));
			button.setDisplayedMnemonicIndex(index);
		}
	}
	
	public static void setMnemonic(JButton button, String text) {
		int index = Util.getDisplayedMnemonicIndex(text);
		if (index > -1) {
			button.setMnemonic(Util.getDisplayedMnemonic(text));
			button.setDisplayedMnemonicIndex(index);
		}
	}
	
	public static void setMnemonic(JCheckBox checkbox, String text) {
		int index = Util.getDisplayedMnemonicIndex(text);
		if (index > -1) {
			checkbox.setMnemonic(Util.getDisplayedMnemonic(text));
			checkbox.setDisplayedMnemonicIndex(index);
		}		
	}
}
