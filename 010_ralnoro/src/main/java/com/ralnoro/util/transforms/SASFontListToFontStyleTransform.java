/*
 * Converts a keyed list describing a font into a FontStyle. The family name under FAMNAME is
 * required and is lower-cased and trimmed. The STYLE, WEIGHT and WIDTH codes are each truncated to
 * int and mapped through a fixed switch, and POINTS is divided by ten for the size. Any optional
 * item that is absent, or whose code has no case, leaves the FontStyle default in place.
 */
package com.ralnoro.util.transforms;

import com.ralnoro.collection.hlist.DoubleItem;
import com.ralnoro.collection.hlist.HListInterface;
import com.ralnoro.collection.hlist.StringItem;
import com.ralnoro.table.FontStyle;

public class SASFontListToFontStyleTransform implements TransformInterface {
    //
    // Class *************************************************************************************
    //

    static final long serialVersionUID = -2284407404417813880L;
    public static final SASFontListToFontStyleTransform defaultInstance = new SASFontListToFontStyleTransform();

    //
    // TransformInterface implementation *************************************************************************************
    //

    /**
     * Transforms a HList object representing a SAS Font-List into a FontStyle
     * object.
     * 
     * @param input
     *            a HList object
     * @return a transformed Object of type FontStyle
     * @exception
     *                TransformException Thrown if cannot transform input Object
     *                into type computed.
     */
    public Object transform(Object input) throws TransformException {
        if (input instanceof HListInterface) {
            HListInterface hlist = (HListInterface) input;
            FontStyle retVal = new FontStyle();

            // Set font name...
            StringItem strItem = null;
            String name = null;
            // The cast expects a StringItem under this key; an item of another type raises a
            // ClassCastException rather than a TransformException.
            strItem = (StringItem) hlist.getItem("FAMNAME");
            if (strItem != null)
                name = strItem.getValue().toLowerCase().trim();
            // Both a missing FAMNAME item and non-list input end in a TransformException, so a
            // font without a name is never returned.
            if (name == null)
                throw new TransformException();
            retVal.setName(name);

            // Set font style...
            DoubleItem dItem = null;
            dItem = (DoubleItem) hlist.getItem("STYLE");
            if (dItem != null) {
                // The double is truncated before matching, so 1.9 selects case 1 and becomes style
                // 3; codes 0, 4 and above 6 match nothing.
                switch ((int) dItem.getValue()) {
                case 1:
                    retVal.setStyle(3);
                    break;
                case 2:
                    retVal.setStyle(1);
                    break;
                case 3:
                    retVal.setStyle(2);
                    break;
                case 5:
                    retVal.setStyle(5);
                    break;
                case 6:
                    retVal.setStyle(4);
                    break;
                }
            }

            // Set font weight...
            dItem = (DoubleItem) hlist.getItem("WEIGHT");
            if (dItem != null) {
                // Codes 4 and 6 both map to weight 5; codes 1, 5, 8 and 10 have no case and leave
                // the weight unchanged.
                switch ((int) dItem.getValue()) {
                case 2:
                    retVal.setWeight(2);
                    break;
                case 3:
                    retVal.setWeight(3);
                    break;
                case 4:
                    retVal.setWeight(5);
                    break;
                case 6:
                    retVal.setWeight(5);
                    break;
                case 7:
                    retVal.setWeight(6);
                    break;
                case 9:
                    retVal.setWeight(7);
                    break;
                case 11:
                    retVal.setWeight(8);
                    break;
                case 12:
                    retVal.setWeight(9);
                    break;
                }
            }

            // Set font width...
            dItem = (DoubleItem) hlist.getItem("WIDTH");
            if (dItem != null) {
                // Only codes 2, 5 and 9 are recognised, mapping to widths 5, 3 and 7.
                switch ((int) dItem.getValue()) {
                case 2:
                    retVal.setWidth(5);
                    break;
                case 5:
                    retVal.setWidth(3);
                    break;
                case 9:
                    retVal.setWidth(7);
                    break;
                }
            }

            // Set font size...
            dItem = (DoubleItem) hlist.getItem("POINTS");
            // POINTS is scaled by ten: 120 gives size 12, and 125 gives 12.5, cut to 12 by the int
            // cast.
            if (dItem != null)
                retVal.setSize((int) (dItem.getValue() / 10));

            return retVal;
        }

        throw new TransformException();
    }
}
