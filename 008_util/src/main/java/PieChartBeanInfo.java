import java.beans.SimpleBeanInfo;

/**
 * Bean information for the pie chart bean; properties, events and methods
 * are left to automatic introspection.
 *
 */
public class PieChartBeanInfo extends SimpleBeanInfo
{
}
