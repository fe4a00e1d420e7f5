import java.beans.SimpleBeanInfo;

/**
 * Bean information for the scatter chart bean; properties, events and methods
 * are left to automatic introspection.
 *
 */
public class ScatterChartBeanInfo extends SimpleBeanInfo
{
}
