/*
 * Builds a three-column grid in code as the whole content and fills it from HomeActivity's static
 * link, icon and name lists. It shows whatever those lists hold when the screen opens.
 */
package selvedor.routeadminwifipass.SplashActivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import selvedor.routeadminwifipass.HomeActivity;
import unnamed.AppStoreAdapter;

/**
 * Exit screen: the more-apps grid from HomeActivity's lists. A tap opens the app's link; back
 * closes the screen.
 */
public class BackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        setContentView(gridView);
        gridView.setAdapter(new AppStoreAdapter(this, HomeActivity.linkArrayList,
                HomeActivity.iconArrayList, HomeActivity.nameArrayList));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // position indexes linkArrayList, the same list given to the adapter, so the
                    // tapped cell and the opened link stay in step.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(HomeActivity.linkArrayList.get(position))));
                } catch (ActivityNotFoundException e) {
                    // This is thrown when no installed app handles ACTION_VIEW for the link, and a
                    // toast is shown instead of a crash.
                    Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
