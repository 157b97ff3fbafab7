/*
 * Fragment that shows a router admin page in a WebView, trying each candidate URL from
 * RouterModelsLoader until one loads. onCreate starts the loader, and onCreateView binds views,
 * checks Wi-Fi and loads an interstitial ad. onLoadFinished loads urls[0], and WebClient moves to
 * the next URL on each load error, showing a no-gateway message when urls[9] fails. The fragment
 * and WebClient share urls, networkInfo, loadAttempts and the views, so loadTheWebView needs
 * bindViews to have run first. HTTP auth requests open a login dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import selvedor.routeadminwifipass.NetworkDiscovery.ActivityDiscovery;
import selvedor.routeadminwifipass.R;

/**
 * Raw LoaderCallbacks, so loader results arrive as Object and are cast in onLoadFinished.
 */
public class SecondTabFragment extends Fragment implements LoaderManager.LoaderCallbacks {

    /**
     * Captured in onCreate; the loader, checkWifi and the login dialog use it.
     */
    Activity activity;
    /**
     * Candidate URLs from the loader. WebClient reads indices 0 to 9 on any load error, so the
     * array needs at least ten entries.
     */
    String[] urls;
    ConnectivityManager connectivityManager;
    /**
     * Set by checkWifi and read by loadTheWebView to decide on the dialog. It keeps its earlier
     * value when no ConnectivityManager is available.
     */
    NetworkInfo networkInfo;
    final String tag = "kamboooooo";
    /**
     * One client, created with the fragment, reused for every load.
     */
    WebClient webClient = new WebClient();
    private ProgressBar progressBar;
    /**
     * Display size in pixels, replaced on each computeDialogSize call.
     */
    private Point displaySize;
    private WebView webView;
    private TextView noWifiTextView;
    private TextView helpTextView;
    /**
     * Created by the first showSizedDialog call and reused afterwards.
     */
    private OverlayDialog discoveryDialog;
    private FloatingActionButton discoveryButton;
    private InterstitialAd interstitialAd;

    /**
     * Computes dialog size in pixels and overwrites displaySize. Portrait takes
     * 85% width and 75% height, otherwise 60% and 95%. E.g. portrait 1080x1920 gives 918x1440.
     */
    private int[] computeDialogSize(Activity activity, int orientation) {
        int width = 0;
        int[] size = new int[2];
        // The display is read again on every call rather than cached.
        this.displaySize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(this.displaySize);
        int x = this.displaySize.x;
        int y = this.displaySize.y;
        int height;
        // Any other orientation value, including undefined, takes the second ratios. For example,
        // 1920x1080 gives 1152x1026, and the int cast drops fractions.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = (int) (x * 0.85d);
            height = (int) (y * 0.75d);
        } else {
            width = (int) (x * 0.6d);
            height = (int) (y * 0.95d);
        }
        size[0] = width;
        size[1] = height;
        return size;
    }

    /**
     * Must run before checkWifi, loadTheWebView or showNoWifiMessage, which all dereference these
     * fields.
     */
    private void bindViews(View view) {
        this.webView = view.findViewById(R.id.webView);
        this.progressBar = view.findViewById(R.id.progressBar);
        this.noWifiTextView = view.findViewById(R.id.noWifiText);
        this.helpTextView = view.findViewById(R.id.helpTextView);
        this.discoveryButton = view.findViewById(R.id.go_to_activity_discovery);
    }

    /**
     * True only when the active network is Wi-Fi. Otherwise it toasts, hides the web,
     * progress, help and discovery views, and shows the no-Wi-Fi text.
     */
    @SuppressLint("WrongConstant")
    private boolean checkWifi() {
        // Looked up again on every call.
        this.connectivityManager = (ConnectivityManager)
                this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // If the service is null, networkInfo stays as it was. On the first call it is still null,
        // which counts as no Wi-Fi.
        if (this.connectivityManager != null) {
            this.networkInfo = this.connectivityManager.getActiveNetworkInfo();
        }

        if (this.networkInfo == null || this.networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            Toast.makeText(getActivity(), getResources().getString(R.string.noWifiText), Toast.LENGTH_LONG).show();
            this.webView.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
            this.helpTextView.setVisibility(View.GONE);
            this.noWifiTextView.setVisibility(View.VISIBLE);
            this.discoveryButton.setVisibility(View.GONE);
            return false;
        }
        return true;
    }


    /**
     * Two minutes in milliseconds.
     */
    final private long loadTimeoutMs = 120000;

    /**
     * Counts every loadTheWebView call, fallbacks included. It is only ever incremented, and
     * refresh keeps the same fragment instance, so it never drops back.
     */
    int loadAttempts = 0;

    @JavascriptInterface
    private void loadTheWebView(String url) {
        // Incremented before the dialog check, so the first call sees 1.
        loadAttempts++;
        // Settings, client and key listener are applied again on every call; each setter replaces
        // the previous value.
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(webClient);

        // Only the back key's ACTION_DOWN is handled. It steps back in page history when there is
        // any and consumes the key; otherwise false lets the activity handle back.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) view;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        });
        // Trace: the first load makes loadAttempts 1, so on Wi-Fi the dialog shows; each fallback
        // makes it 2 or more and skips it. The dialog therefore opens at most once per fragment
        // instance. networkInfo is whatever the latest checkWifi found.
        if (this.networkInfo != null && this.networkInfo.getType() == ConnectivityManager.TYPE_WIFI && loadAttempts < 2) {
            showSizedDialog();
        }
        this.webView.loadUrl(url);
    }


    /**
     * -----------------------------
     * Web Client!
     */

    class WebClient extends WebViewClient {
        /**
         * Alias for the enclosing fragment, whose views and urls the callbacks use.
         */
        SecondTabFragment owner = SecondTabFragment.this;

        @SuppressLint("WrongConstant")
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the bar that onPageStarted and the URL overrides show.
            owner.progressBar.setVisibility(View.GONE);
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            owner.progressBar.setVisibility(View.VISIBLE);
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A failure of urls[i] loads urls[i+1], so candidates are tried in order 0 to 9. The
            // checks are separate ifs, so a URL stored at two indices fires every matching branch.
            // A failing URL that matches no candidate changes nothing.
            if (failingUrl.equals(owner.urls[0]))
                owner.loadTheWebView(owner.urls[1]);
            if (failingUrl.equals(owner.urls[1]))
                owner.loadTheWebView(owner.urls[2]);
            if (failingUrl.equals(owner.urls[2]))
                owner.loadTheWebView(owner.urls[3]);
            if (failingUrl.equals(owner.urls[3]))
                owner.loadTheWebView(owner.urls[4]);
            if (failingUrl.equals(owner.urls[4]))
                owner.loadTheWebView(owner.urls[5]);
            if (failingUrl.equals(owner.urls[5]))
                owner.loadTheWebView(owner.urls[6]);
            if (failingUrl.equals(owner.urls[6]))
                owner.loadTheWebView(owner.urls[7]);
            if (failingUrl.equals(owner.urls[7]))
                owner.loadTheWebView(owner.urls[8]);
            if (failingUrl.equals(owner.urls[8]))
                owner.loadTheWebView(owner.urls[9]);
            // The last candidate failed, so the page is hidden and the no-gateway text is shown
            // instead.
            if (failingUrl.equals(owner.urls[9])) {
                view.setVisibility(View.GONE);
                owner.showNoWifiMessage();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            // From API 23 this overload also reports subresource failures. Converting to the
            // legacy call means only failures whose URL equals a candidate change anything.
            onReceivedError(webView, webResourceError.getErrorCode(), webResourceError.getDescription().toString(), webResourceRequest.getUrl().toString());
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, final String host,
                                              final String realm) {
            final String username = null;
            final String password = null;
            // The login dialog cannot be cancelled, so the handler is resolved only by its proceed
            // or cancel button.
            owner.showHttpAuthDialog(handler, host, realm, username, username, password);
        }

        @SuppressLint("WrongConstant")
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Keeps every navigation inside this WebView; returning true tells WebView the app has
            // loaded it. The progress bar shows at once, before onPageStarted.
            owner.progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(String.valueOf(request.getUrl()));
            return true;

        }

        @SuppressLint("WrongConstant")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Same behaviour for callers below API 24.
            owner.progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }
    }

    @SuppressLint("WrongConstant")
    private void showNoWifiMessage() {
        // Called after the last candidate URL fails.
        noWifiTextView.setVisibility(View.VISIBLE);
        noWifiTextView.setTextColor(getActivity().getResources().getColor(R.color.black));
        // checkWifi also toasts and hides views when Wi-Fi is off; the help text then turns red
        // with the no-Wi-Fi message.
        if (!checkWifi()) {

            helpTextView.setVisibility(View.VISIBLE);
            helpTextView.setText(this.getString(R.string.noWifiText));
            helpTextView.setTextColor(Color.RED);
            discoveryButton.setVisibility(View.INVISIBLE);
        }
        // Set whether or not Wi-Fi is on: the no-gateway title, three marked points and an
        // unmarked fourth, separated by blank lines.
        noWifiTextView.setText(
                getString(R.string.no_gateway_title) + "\n\n" +
                        "\n" +
                        getString(R.string.no_gateway_point_1_mark) + getString(R.string.no_gateway_point_1) + "\n" +
                        "\n" +
                        getString(R.string.no_gateway_point_2_mark) + getString(R.string.no_gateway_point_2) + "\n" +
                        "\n" +
                        getString(R.string.no_gateway_point_3_mark) + getString(R.string.no_gateway_point_3) + "\n" +
                        "\n" +
                        "\n" +
                        getString(R.string.no_gateway_point_4)
        );
        // Ends INVISIBLE even where checkWifi set GONE, so the button keeps its layout space.
        discoveryButton.setVisibility(View.INVISIBLE);
    }

    /**
     * -----------------------------
     * Selected Dialog!
     */
    private void showSizedDialog() {
        int displayRotation = getResources().getConfiguration().orientation;
        // Only the first call builds and sizes the dialog. Later calls just show it again with the
        // size computed then.
        if (discoveryDialog == null) {
            discoveryDialog = new OverlayDialog(getActivity());
            Window window = discoveryDialog.getWindow();
            discoveryDialog.setCancelable(true);
            discoveryDialog.setCanceledOnTouchOutside(true);
            discoveryDialog.show();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Each computeDialogSize call reads the display again and replaces displaySize.
                // Both calls return the same pair unless the display changes in between.
                window.setLayout(computeDialogSize(getActivity(), displayRotation)[0], computeDialogSize(getActivity(), displayRotation)[1]);
                window.setGravity(Gravity.CENTER);
            }
        } else {
            discoveryDialog.show();
        }

    }


    /**
     * -----------------------------
     * Log In Dialog!
     */
    private void showHttpAuthDialog(final HttpAuthHandler handler, final String host,
                                    final String realm, final String title, final String titleId, final String message) {

        // host and realm key the credentials stored on proceed. titleId and message go to
        // setHttpAuthUsernamePassword as given, and title is not read.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this.activity);
        LayoutInflater factory = activity.getLayoutInflater();
        // Inflated with no parent, so the dialog supplies the layout parameters.
        final View view = factory.inflate(R.layout.login_dialog, null);
        final EditText username = view.findViewById(R.id.login_user_name);
        final EditText password = view.findViewById(R.id.login_password);

        final InputMethodManager imm = (InputMethodManager) activity.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(username, InputMethodManager.SHOW_IMPLICIT);
            imm.showSoftInput(password, InputMethodManager.SHOW_IMPLICIT);
        }

        //Create Builder
        builder.setView(view)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.auth_dialog_positive_btn),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Read when the button is pressed, not when the dialog opens.
                                String user = username.getText().toString();
                                String pass = password.getText().toString();
                                webView.setHttpAuthUsernamePassword(host, realm, titleId, message);
                                // Resumes the waiting request with the typed credentials.
                                handler.proceed(user, pass);
                            }
                        })
                .setNegativeButton(R.string.auth_dialog_negative_btn,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Aborts the request that asked for authentication.
                                handler.cancel();
                            }
                        })
                .create()
                .show();
    }

    /**
     * ------------------------------
     * Override Methods!
     */


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored once here; the loader and later methods use this reference.
        activity = getActivity();
        // Loader id 2. Its result arrives in onLoadFinished(Loader, Object), which starts the first URL.
        getLoaderManager().initLoader(2, null, this).forceLoad();
    }

    @Override
    public Loader onCreateLoader(int id, @Nullable Bundle args) {
        // Ignores id and args, so any loader id gets a RouterModelsLoader.
        return new RouterModelsLoader(activity);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is not called and the refresh item never appears.
        this.setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.web_view, container, false);

        // The ad starts loading before views are bound. onAdClosed loads it again.
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();

        // Views are bound before the help text, checkWifi and the click listener touch them.
        bindViews(view);
        helpTextView.setText(getString(R.string.help_message));
        // The result is ignored here. The call hides views when Wi-Fi is off and records
        // networkInfo for loadTheWebView.
        checkWifi();
        discoveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ActivityDiscovery.class));
                showInterstitialAd();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // onDestroyView normally destroys and clears webView first, so this guard skips the
        // teardown then.
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        // Also runs on refresh's detach, after which webView stays null until onCreateView binds a
        // new one. The WebView is removed from its parent before it is destroyed.
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // Expects a String[] with at least ten entries. Any other type throws ClassCastException,
        // and null data fails on urls[0].
        this.urls = (String[]) data;
        loadTheWebView(urls[0]);
    }

    /**
     * Nothing is released; urls keeps the last delivered array.
     */
    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns false for every item, refresh included, so the menu event still goes on to other
        // handlers.
        switch (item.getItemId()) {
            case R.id.refresh_btn_favorite:
                refresh();
                break;
            default:
                break;
        }
        return false;
    }



    /**
     * Detach then attach rebuilds the view: onDestroyView runs, then onCreateView binds new views,
     * rechecks Wi-Fi and creates and loads a new ad. Nothing happens when the fragment has no
     * FragmentManager.
     */
    public void refresh() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().detach(this).attach(this).commit();
        }
    }


    /**
     * -----------------------------
     * Interstitial Ad!
     */

    private InterstitialAd createInterstitialAd() {
        // Called from each onCreateView, so each new view gets a fresh ad object with this
        // listener.
        InterstitialAd interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getActivity().getString(R.string.AdMob_InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
            }

            @Override
            public void onAdClosed() {
                // Reloads after closing, so the next showInterstitialAd call can find a loaded ad.
                loadInterstitialAd();
            }

        });
        return interstitialAd;
    }

    private void loadInterstitialAd() {
        // Loading runs asynchronously; isLoaded stays false until it completes.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitialAd() {
        // Shows only when isLoaded() returns true, right after the discovery activity is started.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


}
