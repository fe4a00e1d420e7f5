/**
 * @see com.ralnoro.graphics.app.StatGraphSSR
 */
public class StatGraphSSR extends com.ralnoro.graphics.app.StatGraphSSR {
}
