package com.ralnoro.graphics.maplayers.layer;

import com.ralnoro.graphics.maplayers.layer.params.IHttpParams;

/**
 * Base class for all layer types which request tiles/images via URLs.
 *
 */
@SuppressWarnings("serial")
public class HTTPRequest extends Layer
{
        /**
     * Factor used to deterministically map a request path to one of the URLs.
     */
    public double URL_HASH_FACTOR = (Math.sqrt(5) - 1) / 2;

    /** This will be used to construct the URL for HTTP requests.
     */
    protected String url = null;

    /** Array of Strings with alternate URL to this datasource */
    protected String[] altUrls = null;
    
    /** This will be used to construct the URL for HTTP requests.
     */
    protected IHttpParams params = null;
    

    public HTTPRequest(String name, String url, IHttpParams params, boolean isBaseLayer,
                String projection, String proxy) {
        super(name, isBaseLayer, projection, proxy);
        this.url = url;
        this.params = params;
    }

    /**
     * Primarily useful a subclassed HTTPRequest implementation, this method is
     * called by the map to upon deleting this layer from it.
     */
    public void destroy() {
        // With no argument, destroy behaves as destroy(true).
        destroy(true);
    }

    /**
     * Destroys the layer.
     */
    public void destroy(boolean setNewBaseLayer) {
        super.destroy(setNewBaseLayer);
    }
    
    /** Always return an Array of url */
    public String[] getUrls() {
        String[] urls = null;
        if (altUrls == null || altUrls.length == 0){
            urls = new String[1];
            urls[0] = this.url;
        } else { // altUrls have been set
            urls = new String[altUrls.length + 1];
            urls[0] = this.url;
            for (int i = 1; i <= altUrls.length; i++){
                urls[i] = altUrls[i-1];
            }
        }

        return urls;
    }

    /**
     * This selects one of the given URLs based on the request path,
     * so the same path is always sent to the same URL.
     * This is obviously not a statistically-uniform distribution of tiles 
     * among the URLs.
     * @param {String} request path
     * @param {Array} URLs: one of the urls will be selected
     *   based on the path, and returned
     */
    public String selectUrl(String path, String[] urls) {
        double product = 1;
        int i = 0;
        int len = path.length();
        for (i=0; i<len; i++) {
            // Each character multiplies the running fraction, so both the characters and their
            // order affect the chosen URL.
            product *= path.charAt(i) * this.URL_HASH_FACTOR;
            product -= Math.floor(product);
        }
        return urls[(int) Math.floor(product * urls.length)];
    }        

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    public String[] getAltUrls() {
        return this.altUrls;
    }

    public void setAltUrls(String[] altUrls) {
        this.altUrls = altUrls;
    }
        
    public IHttpParams getParams() {
        return this.params;
    }

    public void setParams(IHttpParams params) {
        this.params = params;
    }

}

// END - class HTTPRequest
