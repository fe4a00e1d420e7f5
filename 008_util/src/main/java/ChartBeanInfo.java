import java.beans.SimpleBeanInfo;

/**
 * Bean information for the chart bean; properties, events and methods
 * are left to automatic introspection.
 *
 */
public class ChartBeanInfo extends SimpleBeanInfo
{
}
