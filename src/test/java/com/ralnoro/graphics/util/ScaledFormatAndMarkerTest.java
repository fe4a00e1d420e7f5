/*
 * Checks three helpers. NumericFormat chooses a power-of-ten scale for labels and builds a format
 * name from a value width. Markers keeps a registry of user-defined markers. DateTimeTickSpacer
 * flags minor intervals it cannot use. The marker registry is static state, so the marker test
 * clears it with initUserDefinedMarkers both before registering and after drawing.
 */
package com.ralnoro.graphics.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ScaledFormatAndMarkerTest {

    @Test
    public void groupedScalingTakesAPowerOfThousand() {
        // Element 1 of the result is the scale exponent. For 25000..50000, scaling alone takes 4.
        // With the last flag also set the exponent is 3, a multiple of three. With the scaling
        // flag off it is 0.
        Object[] plain = NumericFormat.getGGoodFormat(25000, 50000, 5000, -1, -1, -1, true, false);
        Object[] grouped = NumericFormat.getGGoodFormat(25000, 50000, 5000, -1, -1, -1, true, true);
        Object[] none = NumericFormat.getGGoodFormat(25000, 50000, 5000, -1, -1, -1, false, true);
        assertEquals(4, ((Number) plain[1]).intValue());
        assertEquals(3, ((Number) grouped[1]).intValue());
        assertEquals(0, ((Number) none[1]).intValue());
        // Grouping applies below one too: 0.0001..0.0005 takes exponent -6.
        assertEquals(-6, ((Number) NumericFormat.getGGoodFormat(0.0001, 0.0005, 0.0001, -1, -1, -1, true, true)[1]).intValue());
    }

    @Test
    public void userDefinedMarkersAreNamedAndDrawn() {
        Markers.initUserDefinedMarkers();
        int code = Markers.addUserDefinedMarker("MyStar", new UserDefinedCharacterMarker("*", new Font("Dialog", Font.BOLD, 12), 1));
        // Name lookup ignores case: registered as MyStar, found as mystar.
        assertEquals(code, Markers.getShape("mystar"));
        assertTrue(Markers.isGTLSupportedMarker(code));
        assertTrue(Markers.isGTLSupportedMarker(Markers.CIRCLE_FILLED));
        assertFalse(Markers.isGTLSupportedMarker(Markers.FEMALE));

        BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
        Markers.draw(img.getGraphics(), Color.red, null, code, 30, 20, 20);
        // OR-ing in full alpha compares the colour alone, since an antialiased glyph pixel in an
        // ARGB image can be partly transparent.
        assertEquals(Color.red.getRGB(), img.getRGB(20, 20) | 0xff000000);

        Markers.initUserDefinedMarkers();
        // After the registry is reinitialised, the old name no longer resolves, and lookup returns
        // -1.
        assertEquals(-1, Markers.getShape("MyStar"));
    }

    @Test
    public void aMinorIntervalNotShorterThanTheMajorOneIsRefused() {
        DateTimeTickSpacer s = new DateTimeTickSpacer();
        s.setDataMin(0);
        s.setDataMax(1000);   // half-year major ticks
        s.getTickSpacingInfo().setFormat(com.ralnoro.text.SASFormat.getInstance("DATE9."));
        s.getTickSpacingInfo().setMaxMinorTicks(3);
        // A year is not shorter than the half-year major interval, so this minor interval is
        // flagged.
        s.getTickSpacingInfo().setMinorIntervalCode(ZxAxis.YEAR);
        s.doTickSpacing();
        assertTrue(s.isInvalidUserMinorInterval());
        s.getTickSpacingInfo().setMinorIntervalCode(ZxAxis.HOUR);   // shorter than a day on a date axis
        s.doTickSpacing();
        assertTrue(s.isInvalidUserMinorInterval());

        // A month is shorter than half a year and not shorter than a day, so it is accepted and
        // becomes the minor interval.
        s.getTickSpacingInfo().setMinorIntervalCode(ZxAxis.MONTH);
        s.doTickSpacing();
        assertFalse(s.isInvalidUserMinorInterval());
        assertEquals(ZxAxis.MONTH, s.getMinorInterval().intcode);
    }

    /** Values up to 900 need three integer columns, not four. */
    @Test
    public void formatWidthCountsTheDigitsOfTheLargestValue() {
        // The name is integer width, a dot, then decimals: 900 needs 3 digits, 1000 needs 4, and
        // neither needs decimals.
        assertEquals("3.0", NumericFormat.getFormatName(new double[] {120, 900}, NumericFormat.MAGNITUDE_BY_RANGE, 12, false));
        assertEquals("4.0", NumericFormat.getFormatName(new double[] {100, 1000}, NumericFormat.MAGNITUDE_BY_RANGE, 12, false));
    }
}
