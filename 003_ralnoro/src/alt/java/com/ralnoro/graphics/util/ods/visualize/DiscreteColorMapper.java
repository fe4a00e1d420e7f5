/*
 * Assigns a color to each distinct string value. Values are registered with a discrete mapper that
 * turns each string into a numeric index, and that index selects an entry from a palette of Color
 * objects. The palette is either a caller-supplied Vector (scheme -1) or is built lazily by
 * makeColors from a numbered scheme. colorsMade records whether the palette must be rebuilt before
 * the next lookup, and setColorScheme clears it. Static HLS/RGB conversion helpers let
 * getMappedRGBColor2 derive darker or less saturated variants when an index runs past the palette
 * size. The join, marker size, shape and label methods return fixed defaults here.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;
import java.util.Random;
import java.util.Vector;

/**
 * Maps discrete (nominal, unordered) data values to several collections of hues (colors), sizes, and shapes.
 */
class DiscreteColorMapper
    extends ColorMapper {

    /**
     * Turns each added string into a numeric value that the color lookups use as a palette index;
     * it is fed through addValue and is built with the range 0.0 to 1.0.
     */
    protected Mapper dMapper = new DiscreteMapper(0.0, 1.0);
    /**
     * Palette indexed by mapped value modulo ncolors; holds whatever Vector the caller passed in,
     * or the one makeColors built.
     */
    protected Vector mappedColors;
    /**
     * When false, the color lookups call makeColors first; it becomes true after makeColors runs
     * or after an explicit palette is set.
     */
    protected boolean colorsMade;
    /**
     * Chooses the palette in makeColors; -1 means the palette was given explicitly and is kept, 9
     * means random colors, and any value without its own case falls to the 24-color default.
     */
    protected int colorScheme;
    /**
     * Divisor used to wrap indices into the palette; taken from the Vector size for explicit
     * palettes and fixed per scheme in makeColors. A value of zero makes the modulo lookups throw
     * ArithmeticException.
     */
    protected int ncolors;

    protected String otherString;

    /**
     * Starts on scheme 1 with colorsMade false, so the palette is only built on the first color
     * lookup.
     */
    protected DiscreteColorMapper() {
        colorScheme = 1;
        colorsMade = false;
        otherString = null;
    }


    /**
     * Puts the object in the same state as setMappedColors: it stores the given Vector reference,
     * sets ncolors to its size, and sets scheme -1 so makeColors never replaces it.
     */
    protected DiscreteColorMapper(Vector mappedColorsList) {
        mappedColors = mappedColorsList;
        ncolors = mappedColors.size();
        colorScheme = -1;
        colorsMade = true;
        otherString = null;
    }

    /**
     * Converts hue in degrees with lightness and saturation in 0..1 back to RGB, using two bounds
     * m1 and m2 and offsetting the hue by +120, 0 and -120 for red, green and blue. Example H=0,
     * L=0.5, S=1: m2=1, m1=0; red samples hue 120 and gets 1, green samples 0 and gets 0, blue
     * samples -120, wrapped to 240, and gets 0, giving (1,0,0).
     */
    public static Color HLStoRGB(float H, float L, float S) {
        float m2;
        // Upper bound depends on which half lightness falls in; example L=0.25, S=0.5 gives
        // m2=0.375 and m1=2*0.25-0.375=0.125.
        if (L <= 0.5)
            m2 = L + L * S;
        else
            m2 = L + S - L * S;
        float m1 = 2 * L - m2;

        float R;
        float G;
        float B;

        // Zero saturation yields a gray with every channel equal to L, but only when H is NaN or
        // the shared hueIsNaN flag is set by the last RGBtoHLS call; otherwise null is returned,
        // so callers of this method can receive null.
        if (S == 0) {
            if (!Float.isNaN(H) && hueIsNaN == false)
                return (null);

            R = G = B = L;
        } else {
            R = computeValue(m1, m2, (H + 120));
            G = computeValue(m1, m2, H);
            B = computeValue(m1, m2, (H - 120));
        }

        // The float Color constructor requires each component in 0..1 and throws
        // IllegalArgumentException outside that range.
        return (new Color(R, G, B));
    }

    /**
     * Static, so it is shared by every instance; each RGBtoHLS call overwrites it and HLStoRGB
     * reads it. It says whether the most recently converted color was gray.
     */
    private static boolean hueIsNaN = false;

    /**
     * Returns a new array {H, L, S}: H in degrees within 0..360 or NaN for grays, L and S in 0..1.
     * The same values are also written into hlsArray when it is non-null and has at least three
     * slots. Example pure red (255,0,0): max=1, min=0, L=0.5, S=1/1=1, red is max so
     * H=(0-0)/1*60=0.
     */
    public static float[] RGBtoHLS(Color rgb, float[] hlsArray) {
        float r = rgb.getRed() / 255.0f;
        float g = rgb.getGreen() / 255.0f;
        float b = rgb.getBlue() / 255.0f;

        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));

        float H;
        float L;
        float S;
        float[] hsl = new float[3];

        L = (max + min) / 2;

        if (max == min) {
            // Then it is an achromatic gray color
            S = 0;
            // Grays have no defined hue, so NaN is stored and the static flag is set for HLStoRGB
            // to read.
            H = Float.NaN;
            hueIsNaN = true;
        } else {
            // Chromatic color, so the hue is defined
            hueIsNaN = false;

            float delta = max - min;

            // Saturation is delta over the sum in the dark half and over the distance from 2 in
            // the light half, which keeps S within 0..1.
            if (L <= 0.5) {
                S = delta / (max + min);
            } else {
                S = delta / (2 - max - min);
            }

            // The channel holding the maximum picks the sector: red gives -1..1, green 1..3, blue
            // 3..5, all later scaled by 60. Example (0,0,1): blue is max, H=4+0=4, times 60 gives
            // 240.
            if (r == max) {
                H = (g - b) / delta;
            } else if (g == max) {
                H = 2 + ((b - r) / delta);
            } else {
                H = 4 + ((r - g) / delta);
            }

            H *= 60;
            // Only the red branch can go negative, when blue exceeds green; example (1,0,0.5)
            // gives -0.5*60=-30, wrapped to 330.
            if (H < 0) {
                H += 360;
            }
        }

        hsl[0] = H;
        hsl[1] = L;
        hsl[2] = S;

        if (hlsArray != null && hlsArray.length >= 3) {
            hlsArray[0] = H;
            hlsArray[1] = L;
            hlsArray[2] = S;
        }

        return (hsl);
    }

    /**
     * Registers a value with dMapper, whose mapped values the color lookups turn into palette
     * indices.
     */
    protected void addValue(String value) {
        dMapper.addValue(value);
    }

    /**
     * Interpolates one channel along the hue circle: it rises linearly from n1 to n2 over 0..60,
     * stays at n2 up to 180, falls back over 180..240, and stays at n1 beyond that. Only a single
     * 360 wrap is applied, which is enough for H+120 or H-120 when H lies within 0..360. Example
     * n1=0, n2=1, hue 30 gives 0.5.
     */
    private static float computeValue(float n1, float n2, float hue) {
        float val;

        if (hue > 360) {
            hue -= 360;
        } else if (hue < 0) {
            hue += 360;
        }

        if (hue < 60) {
            val = n1 + (n2 - n1) * hue / 60;
        } else if (hue < 180) {
            val = n2;
        } else if (hue < 240) {
            val = n1 + (n2 - n1) * (240 - hue) / 60;
        } else {
            val = n1;
        }

        return (val);
    }


    protected int getColorScheme() {
        return (colorScheme);
    }


    protected int getIntervalCount() {
        return (dMapper.getIntervalCount());
    }

    /**
     * Returns the list of color objects that is correctly mapped to the discrete data values.
     */
    protected Vector getMappedColors() {
        // The palette is built lazily here, so a scheme change takes effect on the next call.
        if (colorsMade == false)
            makeColors();
        return (mappedColors);
    }

    /**
     * Returns a list of color objects that represent a color scheme.
     * Schemes -1 and 9 return an empty list.
     */
    protected static final Vector getMappedColors(int scheme) {

        // A new Vector is created on every call, so changes by the caller do not affect later
        // calls. Schemes -1 and 9 get nothing because their colors come from the caller or from
        // random generation in makeColors.
        Vector colors = new Vector();

        switch (scheme) {
            case -1:
            case 9:
                break;
            // Although default is written first, switch matching ignores case order; it only
            // catches schemes with no label of their own, such as 7, and lists 24 colors, the
            // count makeColors sets for them.
            default:
                colors.addElement(new Color(0.000f, 0.000f, 0.700f));
                colors.addElement(new Color(0.980f, 0.980f, 0.000f));
                colors.addElement(new Color(0.980f, 0.000f, 0.000f));
                colors.addElement(new Color(0.302f, 0.992f, 0.267f));
                colors.addElement(new Color(0.663f, 0.200f, 0.761f));
                colors.addElement(new Color(0.953f, 0.782f, 0.782f));
                colors.addElement(new Color(0.980f, 0.002f, 0.500f));
                colors.addElement(new Color(0.992f, 0.710f, 0.263f));
                colors.addElement(new Color(0.094f, 0.459f, 0.212f));
                colors.addElement(new Color(0.977f, 1.000f, 0.722f));
                colors.addElement(new Color(0.463f, 0.000f, 0.463f));
                colors.addElement(new Color(0.678f, 0.712f, 0.998f));
                colors.addElement(new Color(0.998f, 0.533f, 0.333f));
                colors.addElement(new Color(0.004f, 0.659f, 0.061f));
                colors.addElement(new Color(0.934f, 0.587f, 0.992f));
                colors.addElement(new Color(0.490f, 0.000f, 0.250f));
                colors.addElement(new Color(0.659f, 0.996f, 0.659f));
                colors.addElement(new Color(0.014f, 0.014f, 0.431f));
                colors.addElement(new Color(0.843f, 0.377f, 0.031f));
                colors.addElement(new Color(0.263f, 0.863f, 0.988f));
                colors.addElement(new Color(0.992f, 0.710f, 0.263f));
                colors.addElement(new Color(0.992f, 0.882f, 0.882f));
                colors.addElement(new Color(0.996f, 0.847f, 0.004f));
                colors.addElement(new Color(0.961f, 0.851f, 0.722f));
                break;
            // Schemes 0, 1, 2, 5, 6, 8, 10 and 11 each list sixteen colors, matching the ncolors
            // of 16 that makeColors assigns them.
            case 0:
                colors.addElement(new Color(0xFF8283));
                colors.addElement(new Color(0x00BDAF));
                colors.addElement(new Color(0xAD8961));
                colors.addElement(new Color(0xCD0369));
                colors.addElement(new Color(0x009393));
                colors.addElement(new Color(0xEFEFEF));
                colors.addElement(new Color(0x5B768D));
                colors.addElement(new Color(0x00FFFF));
                colors.addElement(new Color(0xEC739B));
                colors.addElement(new Color(0x335580));
                colors.addElement(new Color(0xFFB445));
                colors.addElement(new Color(0x969696));
                colors.addElement(new Color(0x008080));
                colors.addElement(new Color(0xFFB4B4));
                colors.addElement(new Color(0x2E734F));
                colors.addElement(new Color(0xFFA300));
                break;
            case 1:
                colors.addElement(new Color(0x274CB5));
                colors.addElement(new Color(0xF6D200));
                colors.addElement(new Color(0xC72037));
                colors.addElement(new Color(0x2C8E21));
                colors.addElement(new Color(0xFFF28A));
                colors.addElement(new Color(0x627BAD));
                colors.addElement(new Color(0xEC739B));
                colors.addElement(new Color(0x8ACD92));
                colors.addElement(new Color(0xCA5C7D));
                colors.addElement(new Color(0xFABD43));
                colors.addElement(new Color(0x5ABD4E));
                colors.addElement(new Color(0xB7ECFF));
                colors.addElement(new Color(0x04F068));
                colors.addElement(new Color(0x9CBFE4));
                colors.addElement(new Color(0xFF7300));
                colors.addElement(new Color(0xFFB2D6));
                break;
            case 2:
                colors.addElement(new Color(0xCF3D00));
                colors.addElement(new Color(0x808000));
                colors.addElement(new Color(0xBCBA8B));
                colors.addElement(new Color(0x2C4321));
                colors.addElement(new Color(0xFFE300));
                colors.addElement(new Color(0x50B454));
                colors.addElement(new Color(0xA6242F));
                colors.addElement(new Color(0x69839C));
                colors.addElement(new Color(0x005F00));
                colors.addElement(new Color(0xC17500));
                colors.addElement(new Color(0x506686));
                colors.addElement(new Color(0xDFE0D7));
                colors.addElement(new Color(0x676667));
                colors.addElement(new Color(0xCBD5E8));
                colors.addElement(new Color(0xC72037));
                colors.addElement(new Color(0xFFCF00));
                break;
            // Twenty entries, matching the ncolors of 20 that makeColors sets for scheme 3.
            case 3:
                colors.addElement(new Color(0x0F3E93));
                colors.addElement(new Color(0xFFFF00));
                colors.addElement(new Color(0xED76AF));
                colors.addElement(new Color(0xD2477C));
                colors.addElement(new Color(0x165627));
                colors.addElement(new Color(0xFFE280));
                colors.addElement(new Color(0x973A01));
                colors.addElement(new Color(0x3DA070));
                colors.addElement(new Color(0x8F0AB4));
                colors.addElement(new Color(0x610530));
                colors.addElement(new Color(0xFBC568));
                colors.addElement(new Color(0xD0D0D0));
                colors.addElement(new Color(0x075E67));
                colors.addElement(new Color(0xDDA14E));
                colors.addElement(new Color(0xB61C59));
                colors.addElement(new Color(0x4F8585));
                colors.addElement(new Color(0x004050));
                colors.addElement(new Color(0x81AD95));
                colors.addElement(new Color(0xC6CFB1));
                colors.addElement(new Color(0xD8AFB4));
                break;
            // Uses the predefined java.awt.Color constants instead of packed RGB integers.
            case 4:
                colors.addElement(Color.blue);
                colors.addElement(Color.yellow);
                colors.addElement(Color.red);
                colors.addElement(Color.gray);
                colors.addElement(Color.magenta);
                colors.addElement(Color.green);
                colors.addElement(Color.lightGray);
                colors.addElement(Color.cyan);
                colors.addElement(Color.orange);
                colors.addElement(Color.darkGray);
                colors.addElement(Color.pink);
                break;
            case 5:
                colors.addElement(new Color(0xDADADA));
                colors.addElement(new Color(0x4397C9));
                colors.addElement(new Color(0xD3C176));
                colors.addElement(new Color(0x224885));
                colors.addElement(new Color(0x808000));

                colors.addElement(new Color(0xA66933));
                colors.addElement(new Color(0x84CD85));
                colors.addElement(new Color(0x88450B));
                colors.addElement(new Color(0x2781A5));
                colors.addElement(new Color(0xECACC0));

                colors.addElement(new Color(0x2B6061));
                colors.addElement(new Color(0xF3D08E));
                colors.addElement(new Color(0xC04C77));
                colors.addElement(new Color(0x529200));

                colors.addElement(new Color(0x414141));
                colors.addElement(new Color(0xFFCF00));
                break;
            case 6:
                colors.addElement(new Color(0x13967A));
                colors.addElement(new Color(0x4175B0));
                colors.addElement(new Color(0xFFE4AB));
                colors.addElement(new Color(0xFF7370));
                colors.addElement(new Color(0x204776));
                colors.addElement(new Color(0xDD9B2B));
                colors.addElement(new Color(0xE64E4B));
                colors.addElement(new Color(0xA5A5A5));
                colors.addElement(new Color(0x754B25));
                colors.addElement(new Color(0xD63A3C));
                colors.addElement(new Color(0x688CD6));
                colors.addElement(new Color(0xEFEFEF));
                colors.addElement(new Color(0x444444));
                colors.addElement(new Color(0xB92C2C));
                colors.addElement(new Color(0x008000));
                colors.addElement(new Color(0xFDDD53));
                break;
            case 8:
                colors.addElement(new Color(0xFF0000));
                colors.addElement(new Color(0x5151FF));
                colors.addElement(new Color(0xB57F48));
                colors.addElement(new Color(0x63CF63));
                colors.addElement(new Color(0x0000FF));
                colors.addElement(new Color(0x969696));
                colors.addElement(new Color(0x9DFF9D));
                colors.addElement(new Color(0xFF7D7D));
                colors.addElement(new Color(0x7979FF));
                colors.addElement(new Color(0x000000));
                colors.addElement(new Color(0xFFFF00));
                colors.addElement(new Color(0xCBFFCB));
                colors.addElement(new Color(0xDE0000));
                colors.addElement(new Color(0xACACFF));
                colors.addElement(new Color(0x006E00));
                colors.addElement(new Color(0xFFB4B4));
                break;
            case 10:
                colors.addElement(new Color(0x366C6C));
                colors.addElement(new Color(0xD66F73));
                colors.addElement(new Color(0x8C1D4E));
                colors.addElement(new Color(0xB2C590));
                colors.addElement(new Color(0xD65656));
                colors.addElement(new Color(0x7E562F));
                colors.addElement(new Color(0x8CAB77));
                colors.addElement(new Color(0x246161));
                colors.addElement(new Color(0xD69695));
                colors.addElement(new Color(0xDEBE90));
                colors.addElement(new Color(0x8F6136));
                colors.addElement(new Color(0x97BD76));
                colors.addElement(new Color(0x689B9B));
                colors.addElement(new Color(0xE1AFAF));
                colors.addElement(new Color(0x324E13));
                colors.addElement(new Color(0x82A9A9));
                break;
            case 11:
                colors.addElement(new Color(0xA6087F));
                colors.addElement(new Color(0x5FDF83));
                colors.addElement(new Color(0xF2DA99));
                colors.addElement(new Color(0x455E99));
                colors.addElement(new Color(0xFFFF00));
                colors.addElement(new Color(0xFFCBFF));
                colors.addElement(new Color(0x486C28));
                colors.addElement(new Color(0xEFDFFF));
                colors.addElement(new Color(0xED003B));
                colors.addElement(new Color(0xA7CFFF));
                colors.addElement(new Color(0xD46000));
                colors.addElement(new Color(0xFFFFCF));
                colors.addElement(new Color(0xFF6998));
                colors.addElement(new Color(0x2425FF));
                colors.addElement(new Color(0xADEDB4));
                colors.addElement(new Color(0xE091FF));
                break;
        }
        return (colors);
    }

    /**
     * Returns the join for a data value.
     * By default the join is -1, which equates to plain join.
     * @param value  not used
     * @return The join value.
     */
    protected int getMappedJoin(String value) {
        return (-1);
    }

    /**
     * Given a data value, returns a join color.
     * By default no join color is mapped.
     * @param value  not used
     * @return       null
     */
    protected Color getMappedJoinColor2(String value) {
        return (null);
    }

    /**
     * Given a data value, returns a marker size.
     * By default the marker size is 0.0.
     * @param value not used
     * @return The marker size.
     */
    protected double getMappedMarkerSize(String value) {
        return (0.0);
    }

    /**
     * Returns an RGB color code (also known as a simple Color).
     */
    protected Color getMappedRGBColor(String value) {
        if (colorsMade == false)
            makeColors();
        // The cast applies to the mapped value before the modulo, so fractions are truncated;
        // example ncolors 16 and mapped value 18.0 gives index 2. A negative mapped value gives a
        // negative index, and elementAt then throws.
        int i = (int) dMapper.getMappedValue(value) % ncolors;
        return ((Color) mappedColors.elementAt(i));
    }

    /**
     * Given a data value, returns a color; values beyond the number of colors
     * get variants of the colors with reduced lightness and/or saturation.
     */
    protected Color getMappedRGBColor2(String value) {
        if (colorsMade == false)
            makeColors();
        // index counts across repeated passes of the palette: i picks the base color and k,
        // computed below, counts the completed passes.
        int index = (int) dMapper.getMappedValue(value);
        int i = index % ncolors;

        // Indices in the first pass return the palette entry itself, with no HLS round trip.
        if (index < ncolors)
            return ((Color) mappedColors.elementAt(i));

        // The conversion also updates the static hueIsNaN that HLStoRGB reads a few lines later,
        // so no other conversion may run in between. A gray base color keeps S at 0 and comes back
        // as a gray of the scaled lightness.
        float[] hls = RGBtoHLS((Color) mappedColors.elementAt(i), null);
        // Example ncolors 16 and index 37: i=5, k=2, so lightness is scaled by 0.85^2=0.7225.
        int k = index / ncolors;

        // Passes 1..4 darken by 0.85^k, passes 5..9 desaturate by 0.85^(k-4), and passes 10..14
        // scale both by 0.85^(k-9). From pass 15 on, the base color is returned unchanged through
        // the round trip. Example ncolors 16 and index 90: i=10, k=5, so S is multiplied by 0.85.
        if (k < 5) {
            double m = Math.pow(0.85, k);
            // Compound assignment narrows the double product back to float implicitly.
            hls[1] *= m;
        } else if (k < 10) {
            double m = Math.pow(0.85, k - 4);
            hls[2] *= m;
        } else if (k < 15) {
            double m = Math.pow(0.85, k - 9);
            hls[1] *= m;
            hls[2] *= m;
        }

        return (HLStoRGB(hls[0], hls[1], hls[2]));
    }

    /**
     * Given a data value, returns an integer shape value; by default -1.
     */
    protected int getMappedShape(String value) {
            return (-1);
    }

    /**
     * Returns an integer-valued list of shapes; by default null.
     */
    protected int[] getMappedShapes() {
        return (null);
    }

    /**
     * Returns the numeric mapped value for a string value.
     */
    protected double getMappedValue(String value) {
        // Delegates to dMapper; this is the same value the color lookups truncate into an index.
        return (dMapper.getMappedValue(value));
    }

    /**
     * Returns the string value of a mapped index; by default null.
     */
    protected String getMappedValueString(int index) {
        return (null);
    }

    /**
     * Returns the "other" string.
     */
    protected String getOtherString() {
        return (otherString);
    }

    /**
     * Labels come straight from dMapper, in whatever order it keeps them.
     */
    protected String[] getValueLabels() {
        return (dMapper.getValueLabels());
    }


    /**
     * Mechanism for making colors (e.g. when color scheme is set but not explicitly set to a vector of colors).
     */
    protected void makeColors() {
        // Set before the switch so that every scheme, -1 included, counts as built and is not
        // rebuilt until setColorScheme clears the flag.
        colorsMade = true;

        switch (colorScheme) {
            // mappedColors and ncolors are left exactly as they are; for scheme -1 nothing is
            // generated here.
            case -1:                // mappedColors were set manually, so use them
                break;
            case 9:                // random colors, using actual number of levels as number of colors
                // A new Random with no fixed seed is created each time, so scheme 9 colors differ
                // between runs and after each rebuild. The palette size follows dMapper's interval
                // count, and zero gives an empty palette with ncolors 0.
                Random rand = new Random();
                int n = dMapper.getIntervalCount();
                mappedColors = new Vector();
                int red = 0;
                int green = 0;
                int blue = 0;
                ncolors = n;
                for (int c = 0; c < n; c++) {
                    // Math.abs(Integer.MIN_VALUE) stays negative, but that value is a multiple of
                    // 256, so the remainder is 0 and every channel lands in 0..255.
                    red = Math.abs(rand.nextInt()) % 256;
                    green = Math.abs(rand.nextInt()) % 256;
                    blue = Math.abs(rand.nextInt()) % 256;
                    mappedColors.addElement(new Color(red, green, blue));
                }
                break;
            case 3:
                mappedColors = getMappedColors(colorScheme);
                // ncolors is fixed per scheme here rather than read from the Vector size, so these
                // counts must stay in step with the lists in getMappedColors(int).
                ncolors = 20;
                break;
            case 4:
                mappedColors = getMappedColors(colorScheme);
                ncolors = 10;
                break;
            case 0:
            case 1:
            case 2:
            case 5:
            case 6:
            case 8:
            case 10:
            case 11:
                mappedColors = getMappedColors(colorScheme);
                ncolors = 16;
                break;
            // Covers every scheme without its own case, including 7 and 12.
            default:
                mappedColors = getMappedColors(colorScheme);
                ncolors = 24;
                break;
        }
    }

    /**
     * Sets discrete color scheme.
     */
    protected void setColorScheme(int colorScheme) {
        // Clearing the flag makes the next color lookup call makeColors, which replaces any
        // explicitly set palette unless the new scheme is -1.
        this.colorScheme = colorScheme;
        colorsMade = false;
    }

    /**
     * Sets mappedColors and colorScheme to be this set of colors.
     */
    protected final void setMappedColors(Vector mappedColorsList) {
        // Stores the caller's Vector reference, takes ncolors from its size, and uses scheme -1 so
        // the palette survives makeColors. A null list throws NullPointerException at size(), and
        // an empty one leaves ncolors at 0.
        mappedColors = mappedColorsList;
        ncolors = mappedColors.size();
        colorScheme = -1;
        colorsMade = true;
    }

    /**
     * Only stored here and returned by getOtherString; nothing else in this class reads it.
     */
    protected void setOtherString(String otherString) {
        this.otherString = otherString;
    }
}
