/*
 * Builds Device objects off the UI thread from R.array.routersData, a typed array whose entries
 * each point to a string array. The first four strings of each inner array become one Device.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.AsyncTaskLoader;
import android.widget.Toast;

import java.util.ArrayList;

import selvedor.routeadminwifipass.R;

public class RouterXmlLoader extends AsyncTaskLoader<ArrayList<Device>> {
    public RouterXmlLoader(Context context) {
        super(context);
    }

    @Override
    public ArrayList<Device> loadInBackground() {
        return loadRouters();
    }


    public ArrayList<Device> loadRouters() {

        ArrayList<Device> list = new ArrayList<>();
        final TypedArray routers = getContext().getResources().obtainTypedArray(R.array.routersData);
        final int len = routers.length();
        int id;
        String[][] rt = new String[len][];

        for (int i = 0; i < len; ++i) {
            // Gives 0 when the entry is not a resource reference; that entry is skipped and an
            // error toast is shown.
            id = routers.getResourceId(i, 0);

            if (id > 0) {
                rt[i] = getContext().getResources().getStringArray(id);
                // Each inner array must hold at least four strings, or the indexing throws.
                list.add(new Device(rt[i][0], rt[i][1], rt[i][2], rt[i][3]));
            } else {

                Toast.makeText(getContext(), getContext().getString(R.string.error_loading_routers_xml), Toast.LENGTH_LONG).show();
            }

        }
        // Hands the TypedArray back to the system after use.
        routers.recycle();

        return list;
    }
}
