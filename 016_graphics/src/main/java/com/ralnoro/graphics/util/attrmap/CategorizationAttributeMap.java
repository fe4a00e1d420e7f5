/*
 * Holds the settings of one categorization, which default to UNIQUE, 5 levels and RAMP until set;
 * the name is fixed at construction.
 */
package com.ralnoro.graphics.util.attrmap;

/**
 * A named rule for sorting numeric values into levels before coloring them: a type
 * (UNIQUE, NATURAL_BREAKS, EQUAL_INTERVAL or QUANTILE), a number of levels and a palette
 * ("RAMP" colors the levels along a color ramp; other palettes cycle discrete colors).
 */
public class CategorizationAttributeMap {

    private final String name;
    private String type = "UNIQUE";
    private int numLevels = 5;
    private String palette = "RAMP";

    public CategorizationAttributeMap(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public String getType() { return type; }
    /**
     * The setters do not check their values; CategorizationAttributeMapParser rejects unknown
     * types and level counts below 1 before setting them.
     */
    public void setType(String type) { this.type = type; }

    public int getNumLevels() { return numLevels; }
    public void setNumLevels(int n) { this.numLevels = n; }

    public String getPalette() { return palette; }
    public void setPalette(String palette) { this.palette = palette; }
}
