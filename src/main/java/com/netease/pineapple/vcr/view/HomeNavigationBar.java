/*
 * Bottom tab bar with three tabs (home, discover, mine) plus an optional entrance button whose
 * visibility follows ServerConfigHolder. The four id arrays and tabIconsOff are all indexed by tab
 * position: 0 left, 1 centre, 2 right. Each filled array slot holds the views of that tab. Clicks
 * and setCurrentTab update currentTab and call updateTabs, which greys every tab and then
 * highlights the current one. While refreshing, the home tab swaps its label and icon, and a
 * looping rotation on its icon is started and stopped through startRefreshAnimation and
 * clearRefreshAnimation.
 */
package com.netease.pineapple.vcr.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.callback.ActivityLifecycleListener;
import com.netease.pineapple.common.util.NetworkUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.bootstrap.AppBootstrap;
import com.netease.pineapple.vcr.servicecfg.ServerConfigHolder;
import com.netease.pineapple.view.DoubleClickFrameLayout;

public class HomeNavigationBar extends FrameLayout implements View.OnClickListener,
    ActivityLifecycleListener {
  private final int[] actionIds = {R.id.home_action_left, R.id.home_action_center,
      R.id.home_action_right};
  private final int[] itemIds = {R.id.home_action_left_item,
      R.id.home_action_inner_right_item, R.id.home_action_right_item};
  private final int[] textIds = {R.id.left_text_view, R.id.center_text_view,
      R.id.right_text_view};
  private final int[] symbolIds = {R.id.left_symbol, R.id.center_symbol,
      R.id.right_symbol};

  private final int[] tabIconsOff = {R.drawable.vcr_home_main_tab_off,
      R.drawable.vcr_home_disc_tab_off,
      R.drawable.vcr_home_mine_tab_off};

  private OnNavigationBarClickListener barClickListener;
  private int currentTab;
  private View bigWinnerView;
  /**
   * When true and tab 0 is current, updateTabs shows the refresh label and refresh icon instead of
   * the home ones.
   */
  private boolean refreshing = false;

  private View[] tabViews = new View[actionIds.length];
  private ImageView[] tabIcons = new ImageView[itemIds.length];
  private TextView[] tabTexts = new TextView[textIds.length];
  private View[] tabSymbols = new View[actionIds.length];
  private BaseFragmentActivity activity;
  /**
   * Attached only to the home tab view in initViews. It forwards single and double clicks to
   * barClickListener as home callbacks.
   */
  private DoubleClickFrameLayout.OnDoubleClickListener doubleClickListener
      = new DoubleClickFrameLayout.OnDoubleClickListener() {
    @Override
    public void onDoubleClick(View v) {
      if (barClickListener != null) {
        barClickListener.onHomeDoubleClick();
      }
    }

    @Override
    public void onSingleClick(View v) {
      if (barClickListener != null) {
        barClickListener.onHomeSingleClick();
      }
    }
  };
  /**
   * Checked on every repeat of the loop animation; once true, the loop cancels itself at its next
   * repeat.
   */
  private boolean animationStopped = false;

  public HomeNavigationBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The hosting context must be a BaseFragmentActivity, because the cast throws otherwise. The
    // constructor registers this bar as that activity's lifecycle listener.
    activity = (BaseFragmentActivity) context;
    initViews();
    activity.setLifecycleListener(this);
  }

  private void initViews() {
    View view = LayoutInflater.from(getContext())
                              .inflate(R.layout.new_home_navigation_bar, this);
    bigWinnerView = view.findViewById(R.id.big_winner);
    bigWinnerView.setOnClickListener(this);
    for (int i = 0, length = actionIds.length; i < length; i++) {
      ViewGroup menuItem = (ViewGroup) view.findViewById(actionIds[i]);
      menuItem.setTag(R.id.tag_position, i);
      tabViews[i] = menuItem;
      tabIcons[i] = (ImageView) menuItem.findViewById(itemIds[i]);
      tabTexts[i] = (TextView) menuItem.findViewById(textIds[i]);
      tabTexts[i].setTextColor(0xFFBCBCBC);
      tabSymbols[i] = menuItem.findViewById(symbolIds[i]);
      menuItem.setOnClickListener(this);
    }

    if (ServerConfigHolder.getInstance().isBigWinnerEntranceEnabled()) {
      bigWinnerView.setVisibility(View.VISIBLE);
    } else {
      bigWinnerView.setVisibility(View.GONE);
    }
    int currentIconId = 0;
    switch (currentTab) {
      case 0:
        currentIconId = R.drawable.vcr_home_main_tab_on;
        ((DoubleClickFrameLayout) tabViews[currentTab])
            .setOnDoubleClickListener(doubleClickListener);
        break;
      case 1:
        currentIconId = R.drawable.vcr_home_disc_tab_on;
        break;
      case 2:
        currentIconId = R.drawable.vcr_home_mine_tab_on;
        break;
    }
    if (currentTab >= 0) {
      tabIcons[currentTab].setImageResource(currentIconId);
      tabTexts[currentTab].setTextColor(0xFF222222);
    }
  }


  /**
   * Resets all three tabs to their off icon and grey text before highlighting the current one. For
   * example, with currentTab 2 only index 2 gets the mine "on" icon and dark text.
   */
  private void updateTabs() {
    int currentIconId = 0;
    for (int i = 0, length = actionIds.length; i < length; i++) {
      tabIcons[i].setImageResource(tabIconsOff[i]);
      tabTexts[i].setTextColor(0xFFBCBCBC);
    }
    switch (currentTab) {
      case 0:
        if (refreshing) {
          tabTexts[0].setText("刷新");
          currentIconId = R.drawable.ic_refresh_22;
        } else {
          tabTexts[0].setText("首页");
          currentIconId = R.drawable.vcr_home_main_tab_on;
        }
        break;
      case 1:
        currentIconId = R.drawable.vcr_home_disc_tab_on;
        break;
      case 2:
        currentIconId = R.drawable.vcr_home_mine_tab_on;
        break;
    }
    if (currentTab >= 0) {
      tabIcons[currentTab].setImageResource(currentIconId);
      tabTexts[currentTab].setTextColor(0xFF222222);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Selecting the home tab calls no barClickListener method here. Home callbacks arrive
      // through doubleClickListener.
      case R.id.home_action_left:
        currentTab = 0;
        updateTabs();
        break;
      case R.id.home_action_center:
        if (barClickListener != null) {
          barClickListener.onDiscoverClick();
        }
        currentTab = 1;
        updateTabs();
        break;
      case R.id.home_action_right:
        if (barClickListener != null) {
          barClickListener.onMineClick();
        }
        currentTab = 2;
        updateTabs();
        break;
      case R.id.big_winner:
        // Opens the entrance screen without changing the selected tab.
        AppBootstrap.openDefault(getContext());
        break;
    }
  }

  public void setCurrentTab(int tabId) {
    currentTab = tabId;
    updateTabs();
  }

  @Override
  public void onNewIntent(Intent newIntent) {

  }

  @Override
  public void onStart() {

  }

  @Override
  public void onRestart() {
  }

  @Override
  public void onStop() {

  }

  @Override
  public void onPause() {
  }

  @Override
  public void onResume() {

  }


  @Override
  public void onDestroy() {

  }

  public interface OnNavigationBarClickListener {
    void onHomeSingleClick();

    void onHomeDoubleClick();

    void onDiscoverClick();

    void onMineClick();
  }

  public void setOnBarClickListener(OnNavigationBarClickListener l) {
    barClickListener = l;
  }

  /**
   * Always stops the icon animation at once first. Only an actual change of state rewrites the
   * flag and forces tab 0, which then shows the refresh or home label. The entrance button's
   * visibility is re-read from the server config on every call.
   */
  public void setRefreshing(boolean value) {
    clearRefreshAnimation(true);
    if (value != refreshing) {
      refreshing = value;
      setCurrentTab(0);
    }
    if (ServerConfigHolder.getInstance().isBigWinnerEntranceEnabled()) {
      bigWinnerView.setVisibility(View.VISIBLE);
    } else {
      bigWinnerView.setVisibility(View.GONE);
    }
  }

  /**
   * Runs only while the network is connected. The flag is reset after the animation starts, so an
   * earlier soft stop does not cancel this new loop.
   */
  public void startRefreshAnimation() {
    if (NetworkUtils.isConnected(getContext()) && tabIcons[0] != null) {
      Animation loopAnimation = AnimationUtils.loadAnimation(getContext(),
          R.anim.refresh_rotate_loop);
      loopAnimation.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
          if (animationStopped) {
            animation.cancel();
          }
        }
      });
      tabIcons[0].startAnimation(loopAnimation);
      animationStopped = false;
    }
  }

  /**
   * force clears the animation immediately. Otherwise only the flag is set, and the loop ends at
   * its next repeat.
   */
  public void clearRefreshAnimation(boolean force) {
    if (force) {
      if (tabIcons[0] != null) {
        tabIcons[0].clearAnimation();
      }
    } else {
      animationStopped = true;
    }
  }

  public boolean isRefreshing() {
    return refreshing;
  }
}
