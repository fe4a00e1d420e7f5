package com.ralnoro.graphics.components.piechart;

import com.ralnoro.graphics.components.ContentsModel;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.RB;

/**
 *  Subgroup Label Model for PieChart.
 */

public class PieChartSubgroupModel extends ContentsModel {


    /**
     * Copies the placement and fires one whole-model event with an empty name. A null source is
     * ignored.
     */
    public final void apply(PieChartSubgroupModel m) {
        if (m==null) {
            return;
        }
        this.placement=m.placement;
        firePropertyChange("", null, this);
    }

    // placement
    private int placement = 3;

    /**
     * Accepts 3, 7 and 10601, with 3 as default. Any other value throws a localized exception and
     * leaves the placement and listeners untouched.
     */
    public final void setPlacement(int i) {
        switch (i) {
        case 3:
        case 7:
        case GraphConstants.DATA_LABEL_NONE:
            int p = this.placement;
            this.placement = i;
            firePropertyChange("placement", p, this.placement);
            break;
        default:
            throw
                    new IllegalArgumentException(
                            RB.getStringResource("unRecognized.ex.txt"));
        }
    }
    /**
     * Gets the subgroup placement.
     * @return The subgroup placement integer.
     */
    public final int getPlacement() {
        return this.placement;
    }
    private boolean drillIconVisible = false;

    /**
     * Set the Default Drill Icon Visibility (default=false).
     * @param visible drill icon visible when present.
     */
    public final void setDrillIconVisible(boolean visible) {
        boolean p = this.drillIconVisible;
        this.drillIconVisible = visible;
        firePropertyChange("drillIconVisible", p,
                                              this.drillIconVisible);
    }


    /**
     * Get the Default Drill Icon Visibility (default=false).
     * @return visible boolean indicates drill icon visible when present.
     */
    public final boolean isDrillIconVisible() {
        return this.drillIconVisible;
    }
    public boolean equals(Object obj) {
        if (this==obj) {
            return true;
        }
        if ((obj==null)||(!getClass().equals(obj.getClass()))) {
            return false;
        }
        PieChartSubgroupModel m =
                (PieChartSubgroupModel)obj;
        // Placement plus superclass state; the exact class check above keeps equals symmetric.
        return
                (this.placement==m.placement)&&super.equals(m
                );
    }

    /**
     * Class-name hash, consistent with equals because equal instances share a class.
     */
    public int hashCode() {
        return getClass().getName().hashCode();
    }
}
