import java.beans.SimpleBeanInfo;

/**
 * Bean information for the bar chart bean; properties, events and methods
 * are left to automatic introspection.
 *
 */
public class BarChartBeanInfo extends SimpleBeanInfo
{
}
