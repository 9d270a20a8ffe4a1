/*
 * Looks up an address through the geocoding web service and returns its coordinates. The address
 * and sensor=false are form-encoded as UTF-8 into a GET query, and the response body is parsed as
 * JSON. The location of the first result becomes a two-element array. Any exception along the way
 * is swallowed, so any failure yields null. The finally block shuts down the client's connections
 * and consumes the entity if one was received.
 */
package jp.co.albetro.library.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class UtilMap {

	/** ジオコーディングAPIのURL */
	public static String GEOCODING_URL = "http://maps.googleapis.com/maps/api/geocode/json";
	
	/**
	 * 住所からLatとLngを求める(Geocoding)
	 */
	public static double[] getMapLatLng(String jyusyo) {
	
		// Stays null unless every step succeeds, so callers must check for null; on success it
		// holds [lat, lng].
		double[] data = null;
		
		HttpResponse httpResponse 				= null;
		HttpEntity entity 							= null;
	    DefaultHttpClient httpClient 		= null;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair> ();
            
            params.add(new BasicNameValuePair("address", jyusyo));
            params.add(new BasicNameValuePair("sensor", "false"));
            
            String paramString = URLEncodedUtils.format(params, "UTF-8"); 
            HttpGet httpGet = new HttpGet(GEOCODING_URL + "?" + paramString); 
	        
	        httpClient = new DefaultHttpClient();
	        httpResponse = httpClient.execute(httpGet);
	        entity = httpResponse.getEntity();
	        String entityStr = EntityUtils.toString(entity);
	        
	        JSONObject jsonObj = new JSONObject(entityStr);
	        JSONArray resultsArray = jsonObj.getJSONArray("results");
	        // Only the first match is used; an empty results array throws here and the method
	        // returns null.
	        JSONObject resultObj = resultsArray.getJSONObject(0);
	        JSONObject geometryObj = resultObj.getJSONObject("geometry");
	        JSONObject locationObj = geometryObj.getJSONObject("location");
            
	        data = new double[2];
            data[0] = locationObj.getDouble("lat");
	        data[1] = locationObj.getDouble("lng");
            
        } catch (Exception e) {
        }
        finally
        {
        	if (httpClient != null)
        	{
        		httpClient.getConnectionManager().shutdown();
        	}
        	if (entity != null)
        	{
		        try {
					entity.consumeContent();
				} catch (IOException e) {
				}
        	}
        }
        
        return data;
	}
}
