/*
 * About screen. onCreate inflates the layout first, because both setup methods then look up views
 * in it. It builds a toolbar with a custom title and back button, shows the installed version
 * name, and opens the protocol screen when the underlined protocol text is tapped.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.DRABEVAN.screenrecorder.screen.recording.BaseActivity;
import com.DRABEVAN.screenrecorder.screen.recording.R;

public class DuRecordAboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView appNameView;
    private TextView versionView;
    private TextView protocolView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durec_about_activity);
        checkActivityAlias();
        initViews();
    }

    @Override
    public String getActivityAlias() {
        // Fixed page label returned to BaseActivity through this override.
        return "关于我们页";
    }

    private void checkActivityAlias() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.durecord_about_title_bar);
        // Clears the default toolbar title so that only the custom durec_title text view shows the
        // heading.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.durec_title)).setText(R.string.durec_menu_about);
        toolbar.findViewById(R.id.durec_back).setOnClickListener(new AboutBackListener(this));
    }

    private void initViews() {
        this.appNameView = (TextView) findViewById(R.id.durecord_about_app_name);
        this.versionView = (TextView) findViewById(R.id.durecord_about_version);
        // An empty string comes back if the package lookup fails, so the version line is left
        // blank.
        this.versionView.setText(getVersionName(this));
        this.protocolView = (TextView) findViewById(R.id.durecord_about_protocol);
        // Underline the protocol link
        this.protocolView.getPaint().setFlags(8);
        this.protocolView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the protocol view registers this listener; a click from any other view does
        // nothing.
        if (view == this.protocolView) {
            Intent intent = new Intent();
            intent.setClass(this, DuRecordProtocolActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Looks up this app's own package with flags 0. NameNotFoundException is caught and printed,
     * and the empty default is kept instead of being thrown to onCreate.
     */
    private static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
