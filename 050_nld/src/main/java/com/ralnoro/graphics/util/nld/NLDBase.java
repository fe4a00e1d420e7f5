/*
 * Holds per-item state: a label, a tooltip, a value and a color value, an index, a color, and
 * display flags for hidden, culled, selected, flagged and label shown. Labels and tips can be
 * given either as one string or as a Vector of lines. The setters for the Vector forms call
 * analyseLabel or analyseInfo to derive the other form, while setLabel and setTip store the string
 * and clear the Vector without analysing it. A literal backslash-n pair in the string form is
 * treated as a line marker.
 */
package com.ralnoro.graphics.util.nld;

import java.awt.Color;
import java.util.Vector;

public class NLDBase {
    
    /**
     * Separator written between joined lines and in place of each line marker.
     */
    static String newLine = "\n";

    /**
     * Stored inverted: the default false makes a new item visible, and isVisible returns its
     * negation.
     */
    boolean       hide;
    boolean       cull;
    boolean       selected;
    boolean       flagged;
    boolean       showLabel;
    Vector        mlabel;
    String        label;
    Vector        minfo;
    String        info;
    int           index;
    double        value;
    double        colval;
    Color         color;

    /**
     * Static, so a change applies to every instance at once.
     */
    public static Color selectColor = Color.red;
    public static Color textColor = Color.white;

    /**
     * When mlabel is set, builds label from it by joining the lines with newLine, with no trailing
     * separator. mlabel must then hold at least one element, because elementAt(0) is read
     * unconditionally. Otherwise label must be non-null, and each literal backslash-n pair in it
     * becomes a newline.
     */
    void analyseLabel() {

        if (mlabel != null) {

            int p1, numls = mlabel.size();
            StringBuffer sb = new StringBuffer();

            sb.append((String)mlabel.elementAt(0));
            for (p1 = 1; p1 < numls; p1++)
                sb.append(newLine + (String)mlabel.elementAt(p1));
            label = new String(sb);

        } else {

            int p1 = label.indexOf("\\n");

            if (p1 != -1) {

                StringBuffer sb = new StringBuffer();
                int i, p2;
                final int len = label.length();

                // i marks the start of the next segment and p2 the next marker. i moves past the
                // two marker characters before the next search, so when the search fails i points
                // just after the last marker. Trace a, backslash, n, b (length 4): p2 is 1, so "a"
                // and a newline are appended and i becomes 3. No further marker is found, and the
                // tail "b" is appended.
                for (i = 0, p2 = p1; p2 != -1; i = p2 + 2, p2 = label.indexOf("\\n", i)) {
                    // When another backslash comes just before the marker, that backslash is
                    // dropped from the segment, and the marker is still replaced by a newline.
                    if (p2 > 0 && label.charAt(p2-1) =='\\')
                        sb.append(label.substring(i, p2-1));
                    else
                        sb.append(label.substring(i, p2));
                    // a line break only separates, none after the last marker at the end
                    if (p2 + 2 < len)
                        sb.append(newLine);
                }

                // Appends whatever follows the last marker; nothing is added when the string ends
                // with a marker.
                if (i < len)
                    sb.append(label.substring(i, len));

                label = new String(sb);
            }
        }
    }


    /**
     * When minfo is set, joins it into info with newLine after every line, including the last,
     * unlike the label join. Otherwise info must be non-null and is split at each literal
     * backslash-n pair into a new minfo Vector, while info itself keeps the markers.
     */
    void analyseInfo() {

        if  (minfo != null) {

            int p1, numls = minfo.size();
            StringBuffer sb = new StringBuffer();

            for (p1 = 0; p1 < numls; p1++)
                sb.append((String)minfo.elementAt(p1) + newLine);
            info = new String(sb);

        } else {

            int p1 = info.indexOf("\\n");

            if (p1 != -1) {

                minfo = new Vector();
                int i, p2;
                final int len = info.length();

                // Uses the same segment walk as analyseLabel, but each segment becomes a Vector
                // element. The text x, marker, y, marker gives the elements x and y. A leading
                // marker gives an empty first element.
                for (i = 0, p2 = p1; p2 != -1; i = p2 + 2, p2 = info.indexOf("\\n", i))
                    if (p2 > 0 && info.charAt(p2-1) =='\\')
                        minfo.addElement(info.substring(i, p2-1));
                    else
                        minfo.addElement(info.substring(i, p2));

                if (i < len)
                    minfo.addElement(info.substring(i, len));
            }
        }
    }


    /**
     * Passing null keeps the current label and re-parses its markers instead of clearing it.
     */
    public void  setMultilineLabel(Vector mlabel) {
        this.mlabel = mlabel;
        analyseLabel();
    }

    public Vector  getMultilineLabel() {
        return mlabel;
    }

    /**
     * Stores the text as is: markers are not converted here, and getMultilineLabel returns null
     * afterwards.
     */
    public void  setLabel(String label) {
        this.label = label;
        mlabel = null;
    }

    public String  getLabel() {
        return label;
    }

    public void setMultilineTip(Vector minfo) {
        this.minfo = minfo;
        analyseInfo();
    }

    public Vector  getMultilineTip() {
        return minfo;
    }

    /**
     * Stores the text as is and clears minfo; no split into lines happens here.
     */
    public void  setTip(String info) {
        this.info = info;
        minfo = null;
    }

    public String  getTip() {
        return info;
    }

    public void  setValue(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    public void  setColorValue(double colval) {
        this.colval = colval;
    }

    public double getColorValue() {
        return colval;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color col) {
        color = col;
    }

    public boolean isVisible() {
        return !hide;
    }

    public void setVisible(boolean show) {
        hide = !show;
    }

    public boolean getCulled() {
        return cull;
    }

    public void setCulled(boolean cull) {
        this.cull = cull;
    }

    public boolean isShowLabel() {
        return showLabel;
    }

    public void setShowLabel(boolean show) {
        showLabel = show;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean sel) {
        selected = sel;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean sel) {
        flagged = sel;
    }
    
}
