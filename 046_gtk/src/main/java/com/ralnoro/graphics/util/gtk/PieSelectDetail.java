/*
 * Records what was picked on a pie chart: a type code from the DETAIL_TYPE constants, the
 * processed value index, the original value indices, and the subgroup and response labels.
 * Equality is based on the processed index alone.
 */
package com.ralnoro.graphics.util.gtk;

public class PieSelectDetail extends SelectDetail {
    
    /**
     * Type codes 0 to 4, used with setType and getType.
     */
    public static final int DETAIL_TYPE_SLICE = 0;
    public static final int DETAIL_TYPE_TITLE_MARKER = 1;
    public static final int DETAIL_TYPE_SUBGROUP_TITLE = 2;
    public static final int DETAIL_TYPE_RESPONSE_TITLE = 3;
    public static final int DETAIL_TYPE_SUBGROUP_LABEL = 4;
    
    
    private int type;
    private int processedIndex;
    
    private int[] valueIndices;
    private String subgroupLabel;
    private String responseLabel;

    /**
     * Nothing is computed here; the fields are filled through the setters.
     */
    public void computeDetails() {
    }
    
    public int getProcessedIndex() {
        return processedIndex;
    }
    
    public void setProcessedIndex(int index) {
        this.processedIndex = index;
    }
    
    public int[] getOriginalValueIndices() {
        return valueIndices;
    }
    
    public void setOriginalValueIndices(int[] indices) {
        // The array is stored by reference, not copied.
        valueIndices = indices;
    }

    public String getSubgroupLabel() {
        return subgroupLabel;
    }
    
    public void setSubgroupLabel(String label) {
        subgroupLabel = label;
    }
    
    public String getResponseLabel() {
        return responseLabel;
    }
    
    public void setResponseLabel(String label) {
        responseLabel = label;
    }
    
    public boolean equals(Object o) {
        if (!(o instanceof PieSelectDetail)) {
            return false;
        }

        PieSelectDetail other = (PieSelectDetail)o;

        // Type and labels are ignored, so a slice and a title marker with the same processed index
        // are equal.
        return processedIndex == other.processedIndex;
    }
    
    public int getType() {
        return type;
    }
    
    public void setType(int what) {
        type = what;
    }

}
