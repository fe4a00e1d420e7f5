/*
 * Subclasses Constellation unchanged, making it reachable as a class in the default package.
 */
import com.ralnoro.graphics.applets.Constellation;

public class ConstChart extends Constellation {
}
