// Stand-in for the maker's servlet transformation beans: the layout settings of a sort dialog.
package com.ralnoro.servlet.tbeans.dataselectors.sort.html;

import java.io.Serializable;

public class SortSelectorPanel implements Serializable {

    private int maxSortableColumns = 3;

    public void setMaxSortableColumns(int maxSortableColumns) {
        this.maxSortableColumns = Math.max(1, maxSortableColumns);
    }

    public int getMaxSortableColumns() {
        return maxSortableColumns;
    }
}
