package unnamed;

import android.content.Context;

public class RouterModelsLoader extends fp<String[]> {

    public RouterModelsLoader(Context context) {
        super(context);
    }
    @Override
    public String[] d() {
        return loadRouterModels();
    }

    /**
     * Returns the NetworkUtils result unchanged, with no copy or check here.
     */
    public String[] loadRouterModels() {
        String [] urls =  NetworkUtils.getRouterUrls(h());
        return urls;
    }
}
