/*
 * Pages a list of activity beans four at a time for a ViewPager. Each page is a horizontal
 * LinearLayout with weight sum 4 holding up to four equal-width item views, so a short last page
 * leaves empty space instead of stretching its items. Each item shows the begin day label and time
 * of day, a reward scaled down by ten thousand, and an optional advertisement. The first typeface
 * from ControllerProxy, if there is one, is fetched once in the constructor and applied to the
 * time and reward text of every item.
 */
package com.netease.mint.platform.hqgame.preheat;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.control.ControllerProxy;
import com.netease.mint.platform.hqgame.bean.HQActivityBean;
import com.netease.mint.platform.utils.DateUtils;
import com.netease.mint.platform.utils.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private Typeface typeface;
    private List<HQActivityBean> beans;
    private Context context;

    public BannerPagerAdapter(Context context, List<HQActivityBean> beans) {
        this.context = context;
        this.beans = beans;
        // If loading typefaces throws or returns an empty array, typeface stays null and items
        // keep the layout's own font.
        try {
            Typeface[] typefaces = ControllerProxy.getTypefaces();
            if (typefaces.length > 0) {
                this.typeface = typefaces[0];
            }
        } catch (Exception e) {
            // keep the default typeface
        }
    }

    @Override
    public int getCount() {
        // Ceiling division by four: 9 beans give 2 + 1 = 3 pages, 8 give 2, and an empty list
        // gives zero pages.
        return beans.size() % 4 == 0 ? beans.size() / 4 : beans.size() / 4 + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setHorizontalGravity(Gravity.NO_GRAVITY);
        // With weight sum 4 and each child at weight 1, every item takes a quarter of the width
        // even when the page holds fewer than four.
        layout.setWeightSum(4);
        // Page 2 of a 10-bean list covers indices 8 up to min(10, 12) = 10, that is beans 8 and 9.
        int last = Math.min(beans.size(), 4 * (position + 1));
        layout.removeAllViews();
        for (int i = position * 4; i < last; i++) {
            HQActivityBean bean = beans.get(i);
            // A null bean is skipped and its quarter of the row stays blank.
            if (bean == null) {
                continue;
            }
            View view = createItemView(bean);
            view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            layout.addView(view);
        }
        // The page view itself is the returned key, which isViewFromObject compares by identity
        // and destroyItem removes.
        container.addView(layout);
        return layout;
    }

    private View createItemView(HQActivityBean bean) {
        View layout = LayoutInflater.from(context).inflate(R.layout.mint_hqgame_preheat_banner_item, null);
        TextView advertisementView = (TextView) layout.findViewById(R.id.mint_hqgame_preheat_predict_special);
        TextView timeView = (TextView) layout.findViewById(R.id.mint_hqgame_preheat_time);
        TextView rewardView = (TextView) layout.findViewById(R.id.mint_hqgame_preheat_reward);
        TextView timeTitle = (TextView) layout.findViewById(R.id.mint_hqgame_preheat_time_title);

        if (typeface != null) {
            timeView.setTypeface(typeface);
            rewardView.setTypeface(typeface);
        }
        String time = DateUtils.formatTimeOfDay(bean.getActivityBegin());

        timeTitle.setText(DateUtils.dayLabel(bean.getActivityBegin()));
        timeView.setText(time);
        rewardView.setText(formatReward(bean.getReward()));
        // INVISIBLE rather than GONE keeps the advertisement's space, so items line up whether or
        // not they carry one.
        if (TextUtils.isEmpty(bean.getAdvertisement())) {
            advertisementView.setVisibility(View.INVISIBLE);
        } else {
            advertisementView.setVisibility(View.VISIBLE);
            advertisementView.setText(bean.getAdvertisement());
        }
        return layout;
    }

    // reward in units of ten thousand, one decimal rounded down, ".0" dropped
    private String formatReward(double reward) {
        String result = "";
        // Example: 123456 becomes 12.3456 and is floored to 12.3. 50000 becomes 5.0, which the
        // check below shortens to "5".
        BigDecimal decimal = BigDecimal.valueOf(reward).movePointLeft(4).setScale(1, RoundingMode.FLOOR);
        String string = decimal.toString();
        // A fraction digit of "0" is dropped, so 5.0 shows as "5" while 12.3 keeps its decimal.
        if (StringUtils.isNotBlank(string) && string.length() > 0 && string.contains(".")) {
            String[] strings = string.split("\\.");
            if (strings.length > 1) {
                if ("0".equals(strings[1])) {
                    result = strings[0];
                } else {
                    result = decimal.toString();
                }
            }
        } else {
            result = decimal.toString();
        }
        return result;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
