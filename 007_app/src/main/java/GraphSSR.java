/**
 *  @see com.ralnoro.graphics.app.GraphSSR
 */
public class GraphSSR extends com.ralnoro.graphics.app.GraphSSR {
}
