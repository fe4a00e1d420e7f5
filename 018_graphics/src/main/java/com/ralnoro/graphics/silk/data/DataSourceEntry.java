package com.ralnoro.graphics.silk.data;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;

/***
 * Holds a data source id, the filter for the source and its meta data.
 * The constructor binds the source object and locale to the filter.
 */
class DataSourceEntry {
    /*
     * Public data members
     */
    public Object id;
    public com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface filter;
    public Object metaData;
    /*
     * Constructor
     */
    public DataSourceEntry(Object id, Object source, DataFilterReadInterface filter, java.util.Locale locale) {
      super();
      this.id = id;
      // Without a supplied filter, FilterFactory picks one for the source and the locale goes
      // unused. A supplied filter gets the source and locale, and the result of its setSource is
      // ignored.
      if (filter == null) {
          this.filter = FilterFactory.getDataSourceFilter(source);
      } else {
          this.filter = filter;
          if (filter != null) {
              this.filter.setSource(source, locale);
          }
      }
    }
    
}
