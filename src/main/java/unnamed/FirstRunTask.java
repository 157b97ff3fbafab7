/*
 * doInBackground sends params[0] unchanged as a POST body through ApiClient. A success is ignored,
 * and a failure only logs its status code, where 0 means an I/O error; nothing is retried.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Registers this install with the developer server: posts its argument to
 * AppConstants.gcmServiceUrl.
 */
public class FirstRunTask extends AsyncTask<String, Void, Void> {

    public FirstRunTask(Context context) {
    }

    @Override
    protected Void doInBackground(String... params) {
        ApiClient.request(params[0], AppConstants.gcmServiceUrl, true, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(int code, String response) {
            }

            @Override
            public void onFailure(int code, String response) {
                Log.w("FirstRunTask", "registration failed: " + code);
            }
        });
        return null;
    }
}
