/*
 * Loads, off the UI thread, the string array that NetworkUtils.getDhcpInfoStrings returns for the
 * loader's context.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public class RouterNamesLoader extends AsyncTaskLoader<String[]> {

    public RouterNamesLoader(Context context) {
        super(context);
    }
    @Override
    public String[] loadInBackground() {
        return loadRouterNames();
    }

    public String[] loadRouterNames() {
        return NetworkUtils.getDhcpInfoStrings(getContext());
    }
}
