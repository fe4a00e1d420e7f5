/*
 * Holds legend appearance settings, namely border style and colors, background fill, title and
 * label text, across and down counts, and positions stored as indexes into PositionTable, while
 * visibility is delegated to the ILegend owner given at construction. Colors accept a Color or a
 * color string converted through ColorSpec, and per-entry label objects are created on demand.
 */
package com.ralnoro.graphics.util.ods;

import com.ralnoro.graphics.util.ods.collections.Lookup;
import com.ralnoro.graphics.util.ods.collections.MySubString;

import java.awt.Color;
import java.util.Vector;

public class Legend implements ISASLegend {
	protected ILegend owner;
	protected String borderStyle;
	protected Color borderColor;
	protected Color borderShadowColor;
	protected Vector entries;
	protected Fill fill;
	protected Text title;
	protected Text labels;
	protected short Across;
	protected short Down;
	protected int position;
	protected int TitlePosition;

	public Legend(ILegend Legend) {
		owner = null;
		borderStyle = null;
		fill = null;
		title = null;
		labels = null;
		borderColor = null;
		borderShadowColor = null;
		entries = null;
		Across = 0;
		Down = 0;
		// Both positions start at index 1 of PositionTable, which GetPosition and GetTitlePosition
		// read back.
		position = 1;
		TitlePosition = 1;

		if (Legend != null) {
			owner = Legend;
		}

		fill = new Fill();
		title = new Text();
		labels = new Text();
		entries = new Vector();
		return;
	}

	public Color GetJavaBorderColor() {
		return borderColor;
	}

	public Color GetJavaBorderShadowColor() {
		return borderShadowColor;
	}

	public ISASFill GetBackground() {
		return fill;
	}

	public short GetAcross() {
		return Across;
	}

	public boolean SetAcross(short Across) {
		this.Across = Across;
		return true;
	}

	public short GetDown() {
		return Down;
	}

	public boolean SetDown(short Down) {
		this.Down = Down;
		return true;
	}

	public String GetPosition() {
		return PositionTable[position];
	}

	public boolean SetPosition(String Pos) {
		int ix = -1;
		String myPos = Pos;

		if (myPos == null) {
			return false;
		}

		if (myPos.endsWith("Position")) {
			myPos = MySubString.substring(myPos, 0, myPos.length() - 9);
		}

		// Only a name found in PositionTable is accepted and its index stored; an unknown name
		// returns false and keeps the current position.
		ix = Lookup.binarylookup(myPos, PositionTable, -1, true);

		if (ix < 0) {
			return false;
		}

		position = ix;
		return true;
	}

	public ISASText GetTitle() {
		return title;
	}

	public ISASText GetLabels() {
		return labels;
	}

	public String GetTitlePosition() {
		return PositionTable[TitlePosition];
	}

	public boolean SetTitlePosition(String Pos) {
		int ix = -1;
		String myPos = Pos;

		if (myPos == null) {
			return false;
		}

		if (myPos.endsWith("Position")) {
			myPos = MySubString.substring(myPos, 0, myPos.length() - 9);
		}

		// Same lookup as SetPosition, but the index is stored as the title position.
		ix = Lookup.binarylookup(myPos, PositionTable, -1, true);

		if (ix < 0) {
			return false;
		}

		TitlePosition = ix;
		return true;
	}

	public boolean GetVisible() {
		// Without an owner the legend reports itself hidden, and SetVisible then changes nothing
		// while still returning true.
		if (owner == null) {
			return false;
		}

		return owner.IsLegendVisible();
	}

	public boolean IsVisible() {
		return GetVisible();
	}

	public boolean SetVisible(boolean Visible) {
		if (owner != null) {
			owner.ShowLegend(Visible);
		}

		return true;
	}

	public ISASText GetLegendEntryLabel(short ix) {
		// Entries are created lazily up to the requested index.

		if (entries == null) {
			return null;
		}

		int numObjects = entries.size();

		// Asking for index 3 when two entries exist adds Text objects at 2 and 3, so each index
		// keeps the same entry across calls.
		if (ix >= numObjects) {
			for (int jx = numObjects; jx <= ix; jx++) {
				entries.addElement(new Text());
			}
		}

		return (ISASText) entries.elementAt(ix);
	}

	public Object getLegendEntriesList() {
		return entries;
	}

	public boolean SetOutside(boolean outside) {
		// Always refuses; the legend keeps no outside setting.
		return false;
	}

	public String GetBorderColor() {
		if (borderColor == null) {
			return null;
		}

		return ColorSpec.GetColorStrg(borderColor, true);
	}

	public boolean SetBorderColor(Object ox) {
		if (ox == null) {
			borderColor = null;
			return true;
		}

		// A string goes through ColorSpec; a value of any other type leaves the color unchanged.
		if (ox instanceof String) {
			borderColor = ColorSpec.GetColorFromStrg((String) ox);
		} else if (ox instanceof Color) {
			borderColor = (Color) ox;
		}

		return true;
	}

	public String GetBorderShadowColor() {
		if (borderShadowColor == null) {
			return null;
		}

		return ColorSpec.GetColorStrg(borderShadowColor, true);
	}

	public boolean SetBorderShadowColor(Object ox) {
		if (ox == null) {
			borderShadowColor = null;
			return true;
		}

		if (ox instanceof String) {
			borderShadowColor = ColorSpec.GetColorFromStrg((String) ox);
		} else if (ox instanceof Color) {
			borderShadowColor = (Color) ox;
		}

		return true;
	}

	public String GetBorder() {
		return borderStyle;
	}

	public boolean SetBorder(String borderStyle) {
		this.borderStyle = borderStyle;
		return true;
	}
}
