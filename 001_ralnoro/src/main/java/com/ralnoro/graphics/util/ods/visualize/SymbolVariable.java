/*
 * A Variable that adds nothing; the no-argument form passes null name and label.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.io.Serializable;

public class SymbolVariable extends Variable implements Serializable{
	public SymbolVariable(){
		this(null,null);
	}
	
	public SymbolVariable(String nameIn, String labelIn){
		super(nameIn,labelIn);
	}
}
