/*
 * Bean info whose descriptors all come from SimpleBeanInfo defaults; vcInit does nothing.
 */
import java.beans.SimpleBeanInfo;

public class MapAppBeanInfo extends SimpleBeanInfo {

  void vcInit()  {
  }  
}
