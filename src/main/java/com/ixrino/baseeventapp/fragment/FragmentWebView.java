package com.ixrino.baseeventapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.base.FragmentBase;
import com.ixrino.baseeventapp.constant.ConstantBundle;
import com.ixrino.baseeventapp.interfaces.InterfaceHeaderSetting;
import com.ixrino.baseeventapp.interfaces.InterfaceNavigationBack;
import com.ixrino.baseeventapp.utility.UtilityCommon;

/**
 * Class containing logic to provide the user, a custom web view
 * within the application using Fragment.
 */
public class FragmentWebView extends FragmentBase implements InterfaceHeaderSetting, InterfaceNavigationBack {

    private String webUrl;  // the HTML/Text URL to be provided
    private String header;  // the name of page that opens the particular content
    private WebView webView;        // the WebView to provide the user, with custom content

    /**
     * Fragments are recreated by the system through this public no-argument constructor, so all
     * state must travel in the arguments set by newInstance.
     */
    public FragmentWebView() {
        // no argument constructor
    }

    /**
     * Factory method to instantiate this class.
     *
     * @param url    the HTML/Text URL to be provided
     * @param header the name of page that opens the particular content
     * @return instance of this class
     */
    public static Fragment newInstance(String header, String url) {
        // The header comes first and the URL second, the reverse of the order the keys are written
        // below.
        FragmentWebView fragment = new FragmentWebView();
        Bundle args = new Bundle();
        args.putString(ConstantBundle.ARG_URL, url);
        args.putString(ConstantBundle.ARG_HEADER, header);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the bare constructor; then webUrl
        // and header stay null.
        this.webUrl = getArguments() != null ? getArguments().getString(ConstantBundle.ARG_URL) : null;
        this.header = getArguments() != null ? getArguments().getString(ConstantBundle.ARG_HEADER) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(R.layout.layout_fragment_web_view, null);

        ihrSetTitle(root);
        // Must run before loadWebUrl, because onPageFinished hides linearLayoutLoader, which is
        // assigned here from root.
        initUIComponents();
        inbSetBackButton();
        loadWebUrl(root);

        return root;
    }

    /**
     * Loads the web URL to the view.
     *
     * @param rootView the root view to get access to the views
     */
    private void loadWebUrl(View rootView) {
        webView = (WebView) rootView.findViewById(R.id.layout_fragment_web_view);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {

            // Loading the link in this view and returning true keeps navigation inside the WebView
            // instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The loader is only hidden here and is never shown again, so later navigations
                // run without it.
                linearLayoutLoader.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only a toast is shown; the loader's visibility is left to onPageFinished.
                UtilityCommon.showToastMessage(getActivity(), "Loading failed.");
            }
        });
        webView.loadUrl(webUrl);
    }

    @Override
    public void ihrSetTitle(View rootView) {
        TextView textViewHeader = (TextView) rootView.findViewById(R.id.layout_header_text_view_title);
        textViewHeader.setText(header);
    }

    @Override
    public void initUIComponents() {
        // setting up the header actions
        imageViewDrawer = (ImageView) root.findViewById(R.id.layout_header_image_view_drawer);
        imageViewBack = (ImageView) root.findViewById(R.id.layout_header_image_view_back);
        linearLayoutLoader = (LinearLayout) root.findViewById(R.id.layout_fragment_web_view_linear_layout_loader);
    }

    @Override
    public void addListeners() {
    }

    @Override
    public void defineParseNetworkInstance() {

    }
}
