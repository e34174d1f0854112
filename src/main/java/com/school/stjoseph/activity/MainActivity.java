/*
 * Shows the main layout and at once downloads a fixed receipt PDF to a folder on external storage,
 * then reports success or the error text in a toast. DownloadTask follows AsyncTask's order.
 * onPreExecute takes a partial wake lock on the main thread, and doInBackground streams the
 * response into receipt.pdf in 4096-byte chunks, returning null on success or an error string.
 * onPostExecute then releases the lock and turns that result into a message. The resume and pause
 * hooks report the activity's visibility to EdukoolApplication.
 */
package com.school.stjoseph.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.school.stjoseph.R;
import com.school.stjoseph.app.EdukoolApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A new task starts on every onCreate, so recreating the activity, for example after a
        // rotation, downloads the file again.
        new DownloadTask(MainActivity.this).execute("http://staging.example/uploads/receipt/receipt_20_08_2019.pdf");
    }

    @Override
    protected void onResume() {
        super.onResume();
        EdukoolApplication.activityResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        EdukoolApplication.activityPaused();
    }

    /**
     * Static nested class (FeesDetailActivity uses it too) holding the activity context; its lifetime
     * can outlast the activity while the download runs.
     */
    @SuppressLint("StaticFieldLeak")
    static class DownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * Used for the power service in onPreExecute and for the toast in onPostExecute.
         */
        private Context context;
        /**
         * Acquired in onPreExecute and released in onPostExecute, so the CPU stays awake for the
         * whole transfer.
         */
        private PowerManager.WakeLock mWakeLock;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }
                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();
                // download the file
                input = connection.getInputStream();
                // The target directory is built as a path string under the external storage root,
                // and missing parent folders are created in one mkdirs call.
                File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/ParentApp/Demo Academy/Fees/");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // FileOutputStream truncates any existing receipt.pdf, so each download replaces
                // the previous file.
                File f1 = new File(folder, "receipt.pdf");
                output = new FileOutputStream(f1);
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                // read returns -1 only at end of stream, and count may be smaller than 4096 on any
                // pass, so only the first count bytes are written.
                while ((count = input.read(data)) != -1) {
                    // allow canceling
                    if (isCancelled()) {
                        input.close();
                        // Returning early ends the task; AsyncTask then calls onCancelled instead
                        // of onPostExecute.
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any failure, including a malformed address or an I/O error, becomes the
                // exception's toString and is shown as "Download error: …".
                return e.toString();
            } finally {
                try {
                    // Closing each stream on its own null check frees whichever one was opened. An
                    // IOException while closing is dropped, so the result already chosen is kept.
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }
                if (connection != null)
                    connection.disconnect();
            }
            // Reached only after the loop drains the stream without error or cancellation.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // keep the CPU awake during the download
            PowerManager pm = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            // Taken without a timeout, so only the release in onPostExecute frees it.
            mWakeLock.acquire();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Progress values arrive here on the main thread, but only the superclass call runs,
            // so nothing is displayed.
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground returns; a null result selects the
            // success toast.
            mWakeLock.release();
            if (result != null)
                Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
            else
                Toast.makeText(context, "Download Success", Toast.LENGTH_LONG).show();
        }
    }
}
