/*
 * Feeds a list view with one row per entry of items, each row showing a name and a logo image
 * fetched from a URL. The three lists are read at the same position, so names and imageUrls must
 * be at least as long as items or getView throws an index error. Rows are recycled through a
 * ViewHolder kept as the view's tag, and Glide loads each logo asynchronously into the recycled
 * image view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import selvedor.routeadminwifipass.R;

public class AppStoreAdapter extends BaseAdapter {

    int screenWidth;
    ArrayList<String> items = new ArrayList<>(), names = new ArrayList<>(),
            imageUrls = new ArrayList<>();
    SparseBooleanArray checkedItems;
    private Activity activity;
    private static LayoutInflater inflater = null;


    public AppStoreAdapter(Activity activity, ArrayList<String> items,
                           ArrayList<String> imageUrls, ArrayList<String> names) {

        this.activity = activity;
        this.items = items;
        this.names = names;
        this.imageUrls = imageUrls;

        inflater = (LayoutInflater) this.activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        checkedItems = new SparseBooleanArray(this.items.size());

    }

    @Override
    public int getCount() {
        // The row count follows items alone, even though names and image URLs are what getView
        // displays.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as the item, not a list element; getItemId does the same.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final ViewHolder holder;

        //获取屏幕尺寸
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // A null view means no recycled row is available, so a new row is inflated and its child
        // views are looked up once and cached in the holder; later calls reuse them through the
        // tag.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.list_appstore_splace, parent, false);
            holder = new ViewHolder();

            holder.logoView = view.findViewById(R.id.imglogo);
            holder.nameView = view.findViewById(R.id.txtname);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();

        }
        // Text and image are set on every call, recycled rows included, so a reused row never
        // keeps the previous position's content.
        holder.nameView.setText(names.get(position));

        // load logo
        Glide.with(activity)
                .load(imageUrls.get(position))
                .centerCrop()
                .placeholder(R.drawable.ic_launcher)
                .crossFade()
                .into(holder.logoView);


        System.gc();
        return view;
    }

    static class ViewHolder {
        ImageView logoView;
        TextView nameView;
    }

}
