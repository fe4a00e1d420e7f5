/*
 * Bundles what DvrData keeps for one data source and chooses the entry's filter once, at
 * construction.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;

import java.util.Locale;

/**
 * One entry of DvrData: a data source id, the filter over the source and the entry's meta data.
 */
class DataSourceEntry {
    public Object id;
    public DataFilterReadInterface filter;
    public Object metaData;

    /**
     * Without a filter, FilterFactory gives one for the source. A given filter is set to the source
     * in the given locale.
     */
    public DataSourceEntry(Object id, Object source, DataFilterReadInterface filter, Locale locale) {
        this.id = id;
        // The locale is used only for a given filter, and the FilterFactory path ignores it.
        // Reassigning the public filter field later does not call setSource.
        if (filter == null) {
            this.filter = FilterFactory.getDataSourceFilter(source);
        } else {
            this.filter = filter;
            this.filter.setSource(source, locale);
        }
    }
}
