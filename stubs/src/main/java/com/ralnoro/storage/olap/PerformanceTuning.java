// Stands in for the OLAP storage library (outside code): tuning settings of an OLAP data set, as
// name/value properties.
package com.ralnoro.storage.olap;

import java.util.Properties;

public class PerformanceTuning extends Properties
{
}
