/*
 * Shows the user agreement: a toolbar with a back button above a WebView. The WebView loads a
 * bundled HTML asset with form saving, password saving and zoom turned off.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.BaseActivity;
import com.DRABEVAN.screenrecorder.screen.recording.R;

public class DuRecordProtocolActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durec_protocol_activity);
        checkActivityAlias();
        initWebView();
    }

    @Override
    public String getActivityAlias() {
        // Fixed page label returned to BaseActivity, as in the about screen.
        return "用户协议页";
    }

    private void checkActivityAlias() {
        // This layout's toolbar uses a different id from the about screen's, but the title and
        // back views are the same custom ones.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.durec_title)).setText(R.string.durec_about_protocol);
        toolbar.findViewById(R.id.durec_back).setOnClickListener(new ProtocolBackListener(this));
    }

    private void initWebView() {
        this.webView = (WebView) findViewById(R.id.durecord_protocol_webview);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(2);
        this.webView.setBackgroundResource(R.color.durec_background);
        this.webView.loadUrl("file:///android_asset/help.html");
    }
}
