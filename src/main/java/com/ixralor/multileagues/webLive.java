/*
 * Asks the backend which page to show, then loads it into a WebView that can switch to full-screen
 * video. A "hide" reply closes the activity with a toast. Any other reply is treated as a URL and
 * loaded, and links keep opening inside the WebView. FullscreenChromeClient moves HTML5
 * full-screen video into the window's decor view and restores the saved UI flags and orientation
 * afterwards. Back walks the WebView history before leaving.
 */
package com.ixralor.multileagues;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.model.Yodo1MasAdBuildConfig;

import java.util.HashMap;
import java.util.Map;

import mmt.bnfootball.net.R;

public class webLive extends AppCompatActivity {
    private WebView webView;
    /**
     * Holds the trimmed response body: either "hide" or the URL to load.
     */
    String videoUrl;


    public void fetchVisibility() {



        // A POST with an empty parameter map, because getParams below returns nothing.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/app/getvisible.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                videoUrl = response.trim();
                // The comparison is exact after trim. With nothing loaded, canGoBack is false, so
                // onBackPressed falls through to the default and closes the screen.
                if (videoUrl.equals("hide")) {
                    Toast.makeText(webLive.this, "No Match Videos For Today ", Toast.LENGTH_SHORT).show();
                    webLive.this.onBackPressed();
                    webLive.this.finish();
                } else {


                    // Any reply other than "hide" is loaded as a URL, with JavaScript on.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setWebViewClient(new LiveWebViewClient());
                    webView.loadUrl(videoUrl);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network error only a toast is shown, and the WebView stays blank.
                Toast.makeText(webLive.this, "Network Error", Toast.LENGTH_SHORT).show();
            }

        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };

        // Each call creates a new request queue.
        com.android.volley.toolbox.Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    private class LiveWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Returning false lets the WebView load every link itself rather than handing it to
            // another app.
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the pages visited in the WebView before leaving the activity.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SuppressLint({"WrongViewCast"})
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_web_live);

        this.getSupportActionBar().hide();

        // The request is asynchronous, and Volley delivers its callbacks on the main thread. By
        // then onCreate has returned and webView has been assigned below.
        fetchVisibility();

        this.webView = this.findViewById(R.id.web);
        this.webView.getSettings().setUseWideViewPort(true);
        // The smallest initial scale, together with the wide viewport, zooms the page out to fit
        // the screen width.
        this.webView.setInitialScale(1);
        this.webView.setWebChromeClient(new FullscreenChromeClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        // The ad SDK is set up with its privacy dialog turned off. Both init callbacks ignore the
        // result.
        Yodo1MasAdBuildConfig config= new Yodo1MasAdBuildConfig.Builder().enableUserPrivacyDialog(false).build();
        Yodo1Mas.getInstance().setAdBuildConfig(config);
        Yodo1Mas.getInstance().init(webLive.this, "YOUR_DRATENO_APP_KEY", new Yodo1Mas.InitListener() {
            @Override
            public void onMasInitSuccessful() {

            }

            @Override
            public void onMasInitFailed(Yodo1MasError masError) {

            }
        });

        final SharedPreferences sharedPreferences = this.getSharedPreferences("getip", MODE_PRIVATE);
        if (sharedPreferences.contains("ip") && sharedPreferences.getString("ip", null).equals("1")) {

        }
    }

    /**
     * Swaps the WebView for the page's full-screen view and puts it back when full screen ends.
     */
    private class FullscreenChromeClient extends WebChromeClient {
        private View customView;
        private CustomViewCallback customViewCallback;
        private int originalOrientation;
        private int originalSystemUiVisibility;

        public Bitmap getDefaultVideoPoster() {
            // A poster is returned only while a full-screen view is showing. Otherwise null lets
            // the WebView use its default.
            if (this.customView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(webLive.this.getApplicationContext().getResources(), R.drawable.video_poster);
        }

        /**
         * Removes the full-screen view, restores the UI visibility and orientation saved in
         * onShowCustomView, then tells the WebView that full screen has ended.
         */
        public void onHideCustomView() {
            ((FrameLayout) webLive.this.getWindow().getDecorView()).removeView(this.customView);
            this.customView = null;
            webLive.this.getWindow().getDecorView().setSystemUiVisibility(this.originalSystemUiVisibility);
            webLive.this.setRequestedOrientation(this.originalOrientation);
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }

        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second show request while one view is already showing ends full screen instead of
            // stacking another view.
            if (this.customView != null) {
                onHideCustomView();
                return;
            }
            this.customView = view;
            // Saved before anything changes, so onHideCustomView can restore them.
            this.originalSystemUiVisibility = webLive.this.getWindow().getDecorView().getSystemUiVisibility();
            this.originalOrientation = webLive.this.getRequestedOrientation();
            this.customViewCallback = callback;
            ((FrameLayout) webLive.this.getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Applies the full-screen system UI flags. The previous value was saved above.
            webLive.this.getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }
}
