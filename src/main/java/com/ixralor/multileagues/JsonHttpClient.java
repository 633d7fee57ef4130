/*
 * Sends an HTTPS request with form-encoded parameters and parses the reply body as a JSON object.
 * The request method builds the parameter string, opens the connection, reads the reply and parses
 * it. For "POST" the parameters go in the request body, and for "GET" they go in the query string.
 * Every network, encoding and parse exception is swallowed, so a failure shows up only as a null
 * or stale return value.
 */
package com.ixralor.multileagues;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHttpClient {
    /**
     * Rebuilt at the start of every request. It holds key=value pairs joined by '&'.
     */
    private StringBuilder params;
    private HttpsURLConnection connection = null;
    private DataOutputStream outputStream;
    private URL url;
    private String body;
    private String charset = "UTF-8";

    private StringBuilder response = new StringBuilder();
    private JSONObject result = null;

    public JSONObject request(String urlString, String RequestMethod, HashMap<String, String> postData) {
        params = new StringBuilder();
        //create parameter string from hash map
        int i = 0;

        // Only values are URL-encoded (UTF-8); keys are appended as given. For example,
        // {"lang":"en"} becomes "lang=en". Pair order follows HashMap iteration, which is
        // unspecified.
        for (String key : postData.keySet()) {
            try {
                // i counts the pairs already written, so '&' goes only between pairs and never
                // before the first one.
                if (i != 0) {
                    params.append("&");
                }
                params.append(key).append("=")
                        .append(URLEncoder.encode(postData.get(key), charset));
            } catch (UnsupportedEncodingException ex) {
            }
            i++;
        }
        //create connection based on request method
        if (RequestMethod.equals("POST")) {
            try {

                url = new URL(urlString);
                connection = (HttpsURLConnection) url.openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Accept-Charset", charset);
                // POST waits 15 s for reads and 20 s to connect. The GET branch sets only a 15 s
                // connect timeout.
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(20000);
                connection.connect();
                //send parameters to connection
                body = params.toString();
                // The parameters are written to the body after connect(), because doOutput was
                // enabled before connecting.
                outputStream = new DataOutputStream(connection.getOutputStream());
                outputStream.writeBytes(body);
                outputStream.flush();
                outputStream.close();
            } catch (Exception ex) {
            }
        } else if (RequestMethod.equals("GET")) {
            // A GET with no parameters leaves the URL unchanged. Otherwise "?lang=en" is appended,
            // for example.
            if (params.length() != 0) {
                urlString += "?" + params.toString();
            }
            try {
                url = new URL(urlString);
                connection = (HttpsURLConnection) url.openConnection();
                connection.setDoOutput(false);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Accept-Charset", charset);
                connection.setConnectTimeout(15000);
                connection.connect();
            } catch (Exception ex) {
            }
        }
        // A malformed or non-HTTPS URL leaves no connection: nothing was read.
        if (connection == null) {
            return result;
        }
        //receive and read data from http connection
        try {
            //receive response
            BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());
            //read data
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            // Lines are concatenated without separators, which JSON parsing does not need.
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                response.append(line);
            }
        } catch (IOException ex) {
        }
        connection.disconnect();
        //create json object from string
        try {
            // A body that is not a JSON object is ignored here, so result keeps its earlier value,
            // which is null on a new instance.
            result = new JSONObject(response.toString());
        } catch (JSONException jex) {
        }
        return result;
    }
}
