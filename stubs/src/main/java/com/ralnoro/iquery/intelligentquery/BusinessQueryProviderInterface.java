package com.ralnoro.iquery.intelligentquery;

import com.ralnoro.iquery.metadata.business.BusinessQuery;

/**
 * Stand-in for the query library's business query provider (not available): a data model built
 * over a business query.
 */
public interface BusinessQueryProviderInterface {
  public BusinessQuery getBusinessQuery();
}
