package unnamed;

import android.content.Context;

public class RouterNamesLoader extends fp<String[]> {

    public RouterNamesLoader(Context context) {
        super(context);
    }
    @Override
    public String[] d() {
        return loadRouterNames();
    }

    /**
     * Returns the NetworkUtils result unchanged, with no copy or check here.
     */
    public String[] loadRouterNames() {
        String [] names =  NetworkUtils.getDhcpInfoStrings(h());
        return names;
    }
}
