/*
 * Shows a guide dialog with no title and three buttons: close, cancel and go-to-settings, all
 * handled by one onClick. Close and cancel report a cancel popup event. The settings button
 * reports ok and opens the app's system settings page. Each of the three buttons then dismisses
 * the dialog.
 */
package com.netease.pineapple.vcr.view;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.pineapple.common.util.DeviceUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.StatsReporter;

public class PushGuideDialog extends AppCompatDialog implements View.OnClickListener {
    private Context context;

    public PushGuideDialog(Context context) {
        // Delegates with the PushGuideView theme; the two-argument constructor already stores the
        // context.
        this(context, R.style.PushGuideView);
        this.context = context;
    }

    public PushGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // The no-title feature is requested before initViews sets the content view, which is the
        // order the window requires.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    private ImageView closeButton;
    private TextView cancelButton;
    private TextView goSetButton;

    private void initViews() {
        setContentView(R.layout.vcr_open_push_guide_view);
        closeButton = (ImageView) findViewById(R.id.close);
        cancelButton = (TextView) findViewById(R.id.cancel);
        goSetButton = (TextView) findViewById(R.id.go_set);

        closeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        goSetButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(closeButton) || v.equals(cancelButton)) {
            StatsReporter.reportPopup("cancel");
            dismiss();
        } else if (v.equals(goSetButton)) {
            StatsReporter.reportPopup("ok");
            DeviceUtils.openAppSettings(context);
            dismiss();
        }
    }
}
