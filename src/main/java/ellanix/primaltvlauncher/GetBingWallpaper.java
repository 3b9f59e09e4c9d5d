/*
 * Fetches the current Bing daily image address on a background thread and stores it in the
 * database when it has changed. A "RetryBing" counter in preferences tracks failed attempts. Each
 * call starts a new thread that probes connectivity, requests the JSON feed, reads the whole body
 * and takes the first image's url field, prefixed with the site origin. If that differs from the
 * stored BingWallpaperURL, the new value is saved and dateTimeLastWallpaperChanged is cleared. A
 * successful read resets the counter to 0; a non-200 response or any exception adds 1.
 */
package ellanix.primaltvlauncher;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetBingWallpaper {
    public static void putBingWallpaperURLinDB(final SQLDatabase sql, final SharedPreference prefs, final Context context) {

        new Thread(new Runnable() {
            public void run() {
                // When the counter is exactly 1 it is raised to 2 before this attempt; the attempt
                // then resets it on success or increments it on failure.
                if (prefs.getInt("RetryBing") == 1)
                    prefs.putIntInPreferences(prefs.getInt("RetryBing") + 1, "RetryBing");

                // Check connectivity up to five times, stopping at the first success
                if (HomeActivityHelper.checkIfInternetIsWorking("bing.com")) {
                }
                else if (HomeActivityHelper.checkIfInternetIsWorking("bing.com")) {
                }
                else if (HomeActivityHelper.checkIfInternetIsWorking("bing.com")) {
                }
                else if (HomeActivityHelper.checkIfInternetIsWorking("bing.com")) {
                }
                else if (HomeActivityHelper.checkIfInternetIsWorking("bing.com")) {
                }

                try {
                    URL url = new URL("https://www.bing.com/HPImageArchive.aspx?format=js&idx=0&n=1");
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.connect();
                    int responseCode = con.getResponseCode();
                    StringBuilder sb = new StringBuilder();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader r = new BufferedReader(new InputStreamReader(con.getInputStream()));
                        // Lines are joined without separators, which leaves the JSON text
                        // parseable.
                        String line = r.readLine();
                        sb.append(line);
                       while ((line = r.readLine()) != null) {
                           sb.append(line);
                       }
                       r.close();
                       JSONObject jsonObject = new JSONObject(sb.toString());
                       JSONArray images = jsonObject.getJSONArray("images");

                       // The url field holds a path on the same site, so the origin is prepended
                       // to make a full address.
                       String url_to_add = "https://www.bing.com" + images.getJSONObject(0).getString("url");

                        if ((!sql.getParamValue("BingWallpaperURL").equals(url_to_add))) {

                            sql.updateParamValue("BingWallpaperURL", url_to_add);
                            // Storing null clears the last-change timestamp whenever a new address
                            // is saved.
                            prefs.putStringInPreferences(null, "dateTimeLastWallpaperChanged");
                        }

                        // Reached only after a successful parse, so any exception above skips the
                        // reset and goes to the increment in the catch block.
                        prefs.putIntInPreferences( 0, "RetryBing");


                    } else {
                        prefs.putIntInPreferences(prefs.getInt("RetryBing") + 1, "RetryBing");
                    }
                    con.disconnect();
                    }  catch(Exception e){
                        try {
                            // If the increment throws, the nested catch tries the same increment
                            // once more.
                            prefs.putIntInPreferences(prefs.getInt("RetryBing") + 1, "RetryBing");
                        } catch (Exception e1) {
                            prefs.putIntInPreferences(prefs.getInt("RetryBing") + 1, "RetryBing");
                        }
                    }
            }
            }).start();
    }

}
