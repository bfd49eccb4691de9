package com.netease.pineapple.vcr.activity;

import android.view.View;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.view.ActivityTitleBar;

public abstract class AbstractMineEditActivity extends BaseFragmentActivity {


    protected ActivityTitleBar titleBar;

    /**
     * Every layout set by id gets the title bar action wired. Its label comes from getActionLabel
     * and its click goes to submit. Layouts without title_bar get no action.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);

        titleBar = (ActivityTitleBar) findViewById(R.id.title_bar);

        if (titleBar != null) {
            // getActionLabel runs during setContentView, so overrides must not rely on fields set
            // later in onCreate.
            titleBar.setActionText(getString(getActionLabel()), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            });
        }
    }

    public abstract void submit();

    public int getActionLabel() {
        return R.string.ok;
    }

    @Override
    public void finish() {
        super.finish();
    }


}
