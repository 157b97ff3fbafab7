/*
 * Shows a list of devices in a RecyclerView and narrows it by a text query matched against brand
 * and model. The constructor keeps a separate copy of the starting list in allItems. Filtering
 * swaps the items field for a new list and notifies the view, and an empty query swaps back to
 * that copy. Binding always reads items, so the rows shown are whatever the last filter or
 * setItems call left there.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

import selvedor.routeadminwifipass.R;

public class DeviceAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * The list currently displayed, replaced by setItems and by each published filter result.
     */
    private ArrayList<Device> items;
    private Filter filter;
    private ArrayList<Device> filteredItems;
    private ArrayList<Device> allItems;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDeviceViewHolder((DeviceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDeviceViewHolder(parent, viewType);
    }

    public DeviceAdapter(ArrayList<Device> items) {
        this.filter = new DeviceFilter();
        this.items = items;
        this.filteredItems = this.items;

        // Copied element by element rather than aliased, so later replacement of items leaves this
        // full list intact.
        this.allItems = new ArrayList<>();
        this.allItems.addAll(this.items);
    }

    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new DeviceFilter();
        return filter;
    }

    public DeviceViewHolder createDeviceViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row, parent, false));
    }

    public void bindDeviceViewHolder(DeviceViewHolder holder, int position) {

        Device item = this.items.get(position);
        holder.brandView.setText(item.getBrand());
        holder.modelView.setText(item.getModel());
        holder.passwordView.setText(item.getPassword());
        holder.userNameView.setText(item.getUserName());
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Replaces only the displayed list; allItems keeps the constructor's contents, so clearing the
     * filter afterwards brings back the original devices rather than these.
     */
    public void setItems(ArrayList<Device> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    // View holder
    public class DeviceViewHolder extends RecyclerView.ViewHolder {

        public TextView brandView;
        public TextView modelView;
        public TextView passwordView;
        public TextView userNameView;

        public DeviceViewHolder(View view) {

            super(view);
            this.brandView = view.findViewById(R.id.brand);
            this.modelView = view.findViewById(R.id.model);
            this.userNameView = view.findViewById(R.id.default_userName);
            this.passwordView = view.findViewById(R.id.default_password);
        }
    }

    @SuppressWarnings("unchecked")
    class DeviceFilter extends Filter {

        private DeviceFilter() {
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            filteredItems = new ArrayList<Device>();
            // A null or empty query returns the full snapshot itself, not a copy, and that
            // snapshot then becomes the displayed list.
            if (constraint == null || constraint.length() == 0) {
                results.values = allItems;
                results.count = allItems.size();
            } else {

                // Matches run over the currently displayed items, so a second query searches only
                // within the first one's results; for example, after "x" narrows the list, "xy"
                // sees only those matches. The query is lowercased and trimmed, and a device is
                // kept when its brand or model contains it.
                for (Device item : items) {
                    if (item.getBrand().toLowerCase().contains(constraint.toString().toLowerCase().trim()) || item.getModel()
                            .toLowerCase().contains(constraint.toString().toLowerCase().trim())) {
                        filteredItems.add(item);
                    }
                }
                results.values = filteredItems;
                results.count = filteredItems.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Android calls this on the main thread after performFiltering finishes, so the swap
            // and refresh happen where the view may be updated.
            items = (ArrayList<Device>) results.values;
            notifyDataSetChanged();
        }
    }
}
