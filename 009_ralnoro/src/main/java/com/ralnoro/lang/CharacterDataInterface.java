/*
 * A char value read with getCharacterData and replaced with setCharacterData.
 */
package com.ralnoro.lang;

/**
 * An object that holds a <CODE>char</CODE> value.
 */
public interface CharacterDataInterface {

	public char getCharacterData();

	public void setCharacterData(char data);
}
