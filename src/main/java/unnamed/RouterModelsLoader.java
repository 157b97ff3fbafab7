/*
 * Loads, off the UI thread, the string array that NetworkUtils.getRouterUrls returns for the
 * loader's context.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public class RouterModelsLoader extends AsyncTaskLoader<String[]> {

    public RouterModelsLoader(Context context) {
        super(context);
    }
    @Override
    public String[] loadInBackground() {
        return loadRouterModels();
    }

    public String[] loadRouterModels() {
        return NetworkUtils.getRouterUrls(getContext());
    }
}
