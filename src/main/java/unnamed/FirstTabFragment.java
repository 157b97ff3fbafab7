/*
 * Shows a searchable list of Device entries read from a resource array. onCreate starts loader 1
 * and builds the adapter over an empty list, and onLoadFinished later hands the loaded list to the
 * adapter. onCreateView binds the views and onViewCreated wires the RecyclerView and the search
 * box. Query text goes to the adapter's filter, and an empty query restores the full list. The
 * refresh menu item detaches and reattaches the fragment, which rebuilds only its view.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;

import selvedor.routeadminwifipass.R;

public class FirstTabFragment extends Fragment implements android.support.v7.widget.SearchView.OnQueryTextListener , LoaderManager.LoaderCallbacks<ArrayList<Device>> {

    RecyclerView recyclerView;
    Activity activity;
    DeviceAdapter adapter;
    ProgressBar progressBar;
    SearchView searchView;
    /**
     * Full, unfiltered list from the last load; an empty query hands it back to the adapter.
     */
    ArrayList<Device> routers;

    private void bindViews(View view){
        progressBar = view.findViewById(R.id.recProgBar);
        recyclerView = view.findViewById(R.id.recView);
        searchView = view.findViewById(R.id.searchViewRec);
        // Opening the search view (not iconified) and focusing it leaves the field ready for
        // typing as soon as the tab appears.
        searchView.requestFocus();
        searchView.setIconified(false);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        activity = getActivity();
        routers = new ArrayList<>();
        // RouterXmlLoader does not override onStartLoading, and AsyncTaskLoader's default does
        // nothing there, so forceLoad is what starts the background load.
        getLoaderManager().initLoader(1, null, this).forceLoad();
        adapter = new DeviceAdapter(routers);

    }

    @Override
    public Loader<ArrayList<Device>> onCreateLoader(int id, Bundle args) {
        // id and args are ignored; every request gets a new RouterXmlLoader on the host activity.
        return new RouterXmlLoader(activity);
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycling_view, container, false);
        bindViews(view);
        // The bar is hidden but keeps its layout space.
        progressBar.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Device>> loader, ArrayList<Device> data) {
        // Replacing the reference matters: later empty queries restore this loaded list rather
        // than the empty one made in onCreate.
        routers = data;
        adapter.setItems(routers);
        Log.i("jj", "onViewCreated: " + adapter.getItemCount());
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<Device>> loader) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh_btn_favorite:
                refresh();
                break;

            default:
                break;
        }

        // Returns false even after handling refresh, so the selection is still passed on to other
        // handlers.
        return false;
    }

    public void refresh() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            // Detach and attach destroy and recreate the view; onCreate does not run again, so the
            // loader, the adapter and routers are kept.
            fm.beginTransaction().detach(FirstTabFragment.this).attach(FirstTabFragment.this).commit();
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // An empty query restores the full list; other text goes to the adapter's filter.
        if (newText == null || newText.length() == 0) {
            adapter.setItems(routers);
        } else {
            adapter.getFilter().filter(newText);
        }
        // Returning false leaves the SearchView to do its default handling as well.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Done here rather than in onCreateView because bindViews has already set recyclerView and
        // searchView by this point.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        searchView.setQueryHint(activity.getString(R.string.query_hint));
        // From here on, typing in the search box drives onQueryTextChange.
        searchView.setOnQueryTextListener(this);
    }
}
