/*
 * Looks up the device's country from a public IP geolocation service on whatever thread runs it. A
 * valid two-letter code is passed to FragmentNavigator as a DispatchTask with id 0, together with
 * the current thread, so that results from a replaced attempt can be ignored. HTTP errors and
 * exceptions are only logged, so run never lets an Exception escape.
 */
package app.market

import android.util.Log
import app.ui5.CoroutineHelpers
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

class CountryCodeFetcher : Runnable
{
    override fun run()
    {
        try
        {
            // Fetch country code from API
            val url: URL  = URL("https://ipapi.co/country/");
            val conn: HttpURLConnection = url.openConnection() as HttpURLConnection;
            try
            {
                conn.setRequestMethod("GET");
                // Connect and read are each limited to 5000 ms, so a stalled server cannot hold
                // the thread indefinitely.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.setRequestProperty("User-Agent", "ExampleApp-Android/1.0");
                conn.setRequestProperty("Accept", "text/plain");

                val responseCode: Int = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK)
                {
                    val `in`: BufferedReader  = BufferedReader(
                        InputStreamReader(conn.getInputStream(), Charsets.UTF_8));
                    try
                    {
                        // Trimming and upper-casing first lets a reply such as "de" plus a newline
                        // become "DE" and pass the check below; any other body is dropped without
                        // a log.
                        val sb: String = CoroutineHelpers.readText(`in`).trim().uppercase(Locale.ROOT);

                        // Validate country code (2 letters)
                        if (sb.matches("^[A-Z]{2}$".toRegex()))
                        {
                            // This worker thread travels with the code, and DispatchTask drops the
                            // result unless it is still ClickerGuard.retryThread.
                            FragmentNavigator.postToHandler(DispatchTask(0, Thread.currentThread(), sb));
                        }
                    } finally
                    {
                        `in`.close();
                    }
                } else
                {
                    // Read error response
                    val errorStream = conn.getErrorStream();
                    var error_text: String? = null;
                    if (errorStream != null)
                    {
                        val error: BufferedReader  = BufferedReader(
                            InputStreamReader(errorStream, Charsets.UTF_8));
                        try
                        {
                            error_text = CoroutineHelpers.readText(error);
                        } finally
                        {
                            error.close();
                        }
                    }
                    Log.w("blah", "Country API HTTP $responseCode: $error_text");
                }
            } finally
            {
                // Runs on both success and error paths, after the readers are closed.
                conn.disconnect();
            }
        } catch (e: Exception)
        {
            Log.w("blah", "Failed to check country code", e);
        }
    }
}
