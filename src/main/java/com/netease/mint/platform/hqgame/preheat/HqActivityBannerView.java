/*
 * Shows a list of activities as a paged banner, or an empty-state text when the list is null or
 * empty. setBanners switches visibility between the empty view and the pager and builds a new
 * BannerPagerAdapter on every call. A dot indicator appears only when there are more than four
 * activities; it is sized to the page count and follows the pager through a page-change listener.
 * Every constructor runs initViews, so the child views exist before setBanners is called.
 */
package com.netease.mint.platform.hqgame.preheat;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.hqgame.bean.HQActivityBean;
import com.netease.mint.platform.hqgame.widget.CircleIndicator;

import java.util.List;

public class HqActivityBannerView extends RelativeLayout {

    private Context context;
    private ViewPager viewPager;
    private CircleIndicator indicator;
    private TextView emptyView;
    /**
     * Moves the indicator dot to the page the pager lands on; a single instance is kept so it can
     * be removed again.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            indicator.setCurrentPage(position);
        }
    };

    public HqActivityBannerView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public HqActivityBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public HqActivityBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.mint_hq_view_activity_viewpager, this);
        viewPager = (ViewPager) findViewById(R.id.mint_hq_vp_activity);
        indicator = (CircleIndicator) findViewById(R.id.mint_hq_vp_activity_banner_indicator);
        emptyView = (TextView) findViewById(R.id.mint_hq_no_activity);
    }

    public void setBanners(List<HQActivityBean> list) {

        if (list == null || list.size() < 1) {
            emptyView.setVisibility(VISIBLE);
            viewPager.setVisibility(GONE);
            indicator.setVisibility(GONE);
            return;
        }

        // Four or fewer activities fit on one page, so the indicator is hidden.
        if (list.size() > 4) {
            indicator.setVisibility(VISIBLE);
            // four activities are shown per page
            int totalNum = list.size() % 4 == 0 ? list.size() / 4 : list.size() / 4 + 1;
            indicator.initIndicator(totalNum, 0);
            indicator.setCurrentPage(0);
            // Removing before adding stops repeated setBanners calls from registering the listener
            // twice.
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
        } else {
            indicator.setVisibility(GONE);
        }
        emptyView.setVisibility(GONE);
        viewPager.setVisibility(VISIBLE);
        BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(context, list);
        viewPager.setAdapter(pagerAdapter);
    }
}
