package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ESRIRESTUtil provides convenience methods to obtain ESRI MapServices and their 
 * associated MapLayers through REST.
 */
public class ESRIRESTUtil {
    private String service = "http://sampleserver1.arcgisonline.com";
    
    
    /**
     * Get the names of the MapServices hosted on the ESRI server.
     * @throws IOException if the URL cannot be created
     */
    public String[] getMapServiceNames() throws IOException, JSONException {
        ArrayList<String> mapServiceNames = new ArrayList<String>();
        String request =  this.service + "/arcgis/rest/services?f=json";
        URL url = new URL(request);
        JSONObject jo = getJSONResponse(url);
        // Null means the request or the parsing failed inside getJSONResponse.
        if ( jo == null ){
            return null;
        }
        JSONArray serviceArray  = jo.getJSONArray( "services" );

        int numServices  = serviceArray.length();
 
        // A response without a "services" array makes getJSONArray throw JSONException.
        for ( int i = 0; i < numServices; i++ ){
            JSONObject service = (JSONObject) serviceArray.get( i );
            
            // Only entries whose type is MapServer are kept. If there are none, the result is an
            // empty array.
            if ( service.get("type").equals("MapServer")) {
                mapServiceNames.add((String)service.get("name"));        
            }
        }
        
        return ( mapServiceNames.toArray( new String[0] ) );
        
    }
    
    /**
     * getJSONResponse executes the supplied URL through a REST GET
     * and translates the JSON text stream to a corresponding JSONObject.
     * @param url
     * @return a JSONObject of the JSON text stream, or null if reading or parsing fails
     */
    private JSONObject getJSONResponse(URL url) throws IOException {
        try {
            System.out.println(url.toString());
            URLConnection connection = url.openConnection();
            connection.setDoOutput(true);
            connection.setAllowUserInteraction(false);
            
            InputStream is = connection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            
            String str;
            StringBuffer sb = new StringBuffer();
            // Lines are rejoined with newlines before parsing.
            while ((str = br.readLine()) != null) {
                sb.append(str);
                sb.append("\n");
            }

            br.close();
            JSONObject jo  = new JSONObject(sb.toString());
            return jo;                
        } catch (IOException e) {
            System.out.println("Bad second one");
        } catch (JSONException je) {
            System.out.println("JSON Parsing Error");
        }
        System.out.println("Returning null");
        return null;
    }
    
}
