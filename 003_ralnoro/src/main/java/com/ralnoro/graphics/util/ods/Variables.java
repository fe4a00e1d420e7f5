/*
 * Plain package-private holder of three public fields, name, strgRole and subrole, with no logic.
 */
package com.ralnoro.graphics.util.ods;

class Variables {

	public int subrole;
	public String strgRole;
	public String name;

	Variables() {
	} // Variables

} // class Variables
