/*
 * Dialog showing a live room's total and daily contribution ranks as two list pages in a
 * ViewPager, with tappable tab titles. show() calls loadRankData, which fires both rank requests
 * when liveRoomId is non-zero. Each success stores its LiveRoomRankInfo and refreshes that page's
 * list and anchor score. selectTab keeps the pager position and tab highlighting in step, and the
 * page-change listener feeds swipes back into it. Tapping a row hands the rank's user to the
 * callback, tapping the top empty area dismisses, and release drops the cached rank data.
 */
package com.netease.mint.platform.mvp.rankinfo;

import android.app.Dialog;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.auth.VoidTask;
import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.data.bean.bussiness.LiveRoomRankInfo;
import com.netease.mint.platform.data.bean.common.Rank;
import com.netease.mint.platform.network.NetworkApi;
import com.netease.mint.platform.network.ResultCallback2;
import com.netease.mint.platform.utils.ToastUtils;
import com.netease.mint.platform.view.DelayedDialogFragment;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间贡献榜弹层（总榜 / 日榜）
 */
public class RankDialogFragment extends DelayedDialogFragment implements View.OnClickListener, VoidTask {

    private ViewPager viewPager;
    private View topEmptyView;
    private TextView totalTitle;
    private TextView totalIndicator;
    private TextView dayTitle;
    private TextView dayIndicator;

    /**
     * Page order is fixed by setupPager: index 0 is total, index 1 is day. selectTab and
     * onPageSelected rely on this.
     */
    private RankPagerAdapter<LinearLayout> pagerAdapter;
    private List<LinearLayout> pages;
    private LinearLayout totalPage;
    private TextView totalScoreText;
    private ListView totalList;
    private RankListAdapter totalAdapter;
    private LinearLayout dayPage;
    private TextView dayScoreText;
    private ListView dayList;
    private RankListAdapter dayAdapter;

    private LiveRoomRankInfo totalInfo;
    /**
     * Backing list of totalAdapter. It is changed in place with clear and addAll, so the adapter
     * keeps the same reference.
     */
    private final List<Rank> totalRanks = new ArrayList<>();
    private LiveRoomRankInfo dayInfo;
    private final List<Rank> dayRanks = new ArrayList<>();

    /**
     * Receives the User of a tapped row; while null, taps are ignored.
     */
    private Callback2 callback;

    /**
     * Score format pattern read in initView and filled with a single string argument. Until then
     * it is "", so formatting gives an empty text.
     */
    String scoreFix = "";

    /**
     * Stays 0 with the no-argument constructor, and loadRankData then requests nothing.
     */
    private int liveRoomId;

    public RankDialogFragment(){
    }

    public RankDialogFragment(int liveRoomId){
        this.liveRoomId = liveRoomId;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager,tag);
        Logger.d("dailog,==show");
        // The requests start right after showing, and their callbacks arrive later on their own.
        loadRankData();
    }

    public void setCallback(Callback2 callback2){
        callback = callback2;
    }

    /**
     * 布局初始化
     */
    @Override
    public int getLayoutId() {

        return R.layout.mint_layout_live_room_rank_popwindow;
    }


    @Override
    public void initView(View contentView) {
        Logger.d("dailog,==show");
        // Order matters: pages must exist before setupPager adds them, and selectTab needs the
        // pager and both score views.
        scoreFix = getActivity().getString(R.string.mint_live_room_contribution_score);
        bindViews(contentView);
        createTotalPage();
        createDayPage();
        setupPager();
        selectTab(RankType.TOTAL_RANK);
    }


    private void bindViews(View view){
        viewPager = (ViewPager)view.findViewById(R.id.mint_live_room_rank_view_pager);
        topEmptyView =  view.findViewById(R.id.mint_live_room_rank_top_empty);
        totalTitle = (TextView)view.findViewById(R.id.mint_rank_total_title);
        totalIndicator = (TextView)view.findViewById(R.id.mint_rank_total_indicator);
        dayTitle = (TextView)view.findViewById(R.id.mint_rank_day_title);
        dayIndicator = (TextView)view.findViewById(R.id.mint_rank_day_indicator);
        topEmptyView.setOnClickListener(this);
        totalTitle.setOnClickListener(this);
        dayTitle.setOnClickListener(this);

    }

    public void createTotalPage() {

        totalPage = (LinearLayout)View.inflate(getContext(), R.layout.mint_live_room_rank_pager_list,null);
        totalScoreText = (TextView)totalPage.findViewById(R.id.mint_rank_total_score);
        // Both pages inflate the same layout, so their views are given different ids once both sit
        // in one pager.
        totalScoreText.setId(R.id.mint_tv_live_room_rank_total_score);
        totalList = (ListView)totalPage.findViewById(R.id.mint_live_room_rank_list);
        totalList.setId(R.id.mint_rc_live_room_rank_total_list);
        totalAdapter = new RankListAdapter(getActivity(),totalRanks);
        totalList.setAdapter(totalAdapter);
        totalList.setDivider(null);
        // Forwards only items that are Rank with a non-null user, and only when a callback is set.
        totalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (callback == null) {
                    return;
                }
                Object obj = adapterView.getItemAtPosition(i);
                if (obj instanceof Rank) {
                    Rank rank = (Rank) obj;
                    if (rank != null && rank.getUser() != null) {
                        callback.callBack(rank.getUser());
                    }
                }
            }
        });


    }
    /**
     * Same construction as the total page, but over dayRanks and with day-specific ids.
     */
    public void createDayPage() {
        dayPage = (LinearLayout)View.inflate(getContext(), R.layout.mint_live_room_rank_pager_list,null);
        dayScoreText = (TextView)dayPage.findViewById(R.id.mint_rank_total_score);
        dayScoreText.setId(R.id.mint_tv_live_room_rank_day_score);
        dayList = (ListView) dayPage.findViewById(R.id.mint_live_room_rank_list);
        dayList.setId(R.id.mint_rc_live_room_rank_day_list);
        dayAdapter = new RankListAdapter(getActivity(),dayRanks);
        dayList.setAdapter(dayAdapter);
        dayList.setDivider(null);
        dayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (callback == null) {
                    return;
                }
                Object obj = adapterView.getItemAtPosition(i);
                if (obj instanceof Rank) {
                    Rank rank = (Rank) obj;
                    if (rank != null && rank.getUser() != null) {
                        callback.callBack(rank.getUser());
                    }
                }
            }
        });

    }

    private void setupPager(){
        // The list is cleared first so repeated setup never holds more than the two pages.
        if (pages == null) {
            pages = new ArrayList<>();
        }
        pages.clear();
        pages.add(totalPage);
        pages.add(dayPage);
        pagerAdapter = new RankPagerAdapter<>(pages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Maps a swiped page back to its tab so the highlight follows the pager.
                if (i == 0) {
                    selectTab(RankType.TOTAL_RANK);
                } else if (i == 1) {
                    selectTab(RankType.DAY_RANK);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public void loadRankData(){
        // The two requests are independent, and either may complete first.
        if(liveRoomId != 0) {

            NetworkApi.fetchLiveRoomRank(RankType.TOTAL_RANK.getCode(), liveRoomId, new ResultCallback2<LiveRoomRankInfo>() {

                @Override
                public void onSuccess(LiveRoomRankInfo liveRoomRankInfo) {
                    if (liveRoomRankInfo != null) {
                        // An empty or null list keeps the previous totalInfo and shows the server
                        // message unless it is "success". The refresh still runs and shows old
                        // data or a score of 0.
                        if (liveRoomRankInfo.getRankList() == null || liveRoomRankInfo.getRankList().size() == 0) {
                            if (!"success".equals(liveRoomRankInfo.getMsg())) {
                                ToastUtils.showAppToast(liveRoomRankInfo.getMsg());
                            }
                        } else {
                            totalInfo = liveRoomRankInfo;
                        }
                        // Skips touching views when the fragment is detached or being removed.
                        if (!isAdded() || isRemoving()) {
                            return;
                        }
                        // refreshTotal also switches the pager back to the total tab.
                        refreshTotal();
                    }
                }

                @Override
                public void onError(String errorMsg, int httpCode) {
                    ToastUtils.showAppToast(errorMsg);
                    if (!isAdded() || isRemoving()) {
                        return;
                    }
                    // After an error the total tab is selected again.
                    selectTab(RankType.TOTAL_RANK);

                }
            });
            NetworkApi.fetchLiveRoomRank(RankType.DAY_RANK.getCode(), liveRoomId, new ResultCallback2<LiveRoomRankInfo>() {
                @Override
                public void onSuccess(LiveRoomRankInfo liveRoomRankInfo) {
                    if (liveRoomRankInfo != null) {
                        if (liveRoomRankInfo.getRankList() == null || liveRoomRankInfo.getRankList().size() == 0) {
                            if (!"success".equals(liveRoomRankInfo.getMsg())) {
                                ToastUtils.showAppToast(liveRoomRankInfo.getMsg());
                            }
                        } else {
                            dayInfo = liveRoomRankInfo;
                        }
                        // Unlike the total branch, the day refresh leaves the current tab alone.
                        refreshDay();
                    }
                }

                @Override
                public void onError(String errorMsg, int httpCode) {
                    ToastUtils.showAppToast(errorMsg);
                }
            });
        }
    }

    @Override
    public void onClick(View view){

        if (view == topEmptyView) {
            dismiss();
        } else if (view == totalTitle) {
            selectTab(RankType.TOTAL_RANK);
        } else if (view == dayTitle) {
            selectTab(RankType.DAY_RANK);
        }
    }

    public void refreshTotal() {
        // Clears and refills the shared list. For example, an anchorScore of 1200 becomes
        // format(scoreFix, "1200"), and with no data the text shows "0".
        totalRanks.clear();
        if (totalInfo != null && totalInfo.getRankList() != null) {
            totalRanks.addAll(totalInfo.getRankList());
            totalScoreText.setText(String.format(scoreFix, totalInfo.getAnchorScore() + ""));
        } else {
            totalScoreText.setText(String.format(scoreFix, "0"));
        }
        totalAdapter.notifyDataSetChanged(); //刷新适配器
        // Selecting the tab here also reapplies the highlight colors to the freshly set score
        // text.
        selectTab(RankType.TOTAL_RANK);
    }


    public void refreshDay() {
        dayRanks.clear();
        if (dayInfo != null && dayInfo.getRankList() != null) {
            dayRanks.addAll(dayInfo.getRankList());
            dayScoreText.setText(String.format(scoreFix, dayInfo.getAnchorScore() + ""));
        } else {
            dayScoreText.setText(String.format(scoreFix, "0"));
        }
        dayAdapter.notifyDataSetChanged(); //刷新适配器
    }


    public void selectTab(RankType rankType){
        // Each case sets both tabs, so exactly one tab is highlighted after any call.
        switch (rankType) {
            case TOTAL_RANK:
                //更换列表
                viewPager.setCurrentItem(0);
                highlightTotal(true);
                highlightDay(false);
                break;
            case DAY_RANK:
                viewPager.setCurrentItem(1);
                highlightTotal(false);
                highlightDay(true);
                break;
        }
    }

    public void highlightTotal(boolean highlight){
        // Highlighted: blue title, visible indicator and a colored score. Otherwise: grey title
        // and score, with the indicator GONE.
        if(highlight){

            totalTitle.setTextColor(getResources().getColor(R.color.mint_common_blue));
            totalIndicator.setVisibility(View.VISIBLE);
            totalScoreText.setTextColor(getResources().getColor(R.color.mint_live_room_rank_sore_ffc550));
        }else{
            totalTitle.setTextColor(getResources().getColor(R.color.mint_c333333));
            totalIndicator.setVisibility(View.GONE);
            totalScoreText.setTextColor(getResources().getColor(R.color.mint_c333333));

        }

    }
    public void highlightDay(boolean highlight){
        if(highlight){
            dayTitle.setTextColor(getResources().getColor(R.color.mint_common_blue));
            dayIndicator.setVisibility(View.VISIBLE);
            dayScoreText.setTextColor(getResources().getColor(R.color.mint_live_room_rank_sore_ffc550));
        }else{

            dayTitle.setTextColor(getResources().getColor(R.color.mint_c333333));
            dayIndicator.setVisibility(View.GONE);
            dayScoreText.setTextColor(getResources().getColor(R.color.mint_c333333));

        }
    }

    @Override
    public void onDialogReady(Dialog dialog) {
        super.onDialogReady(dialog);
        // Touching outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void release() {
        // Empties the response lists and the adapters' backing lists; the list views are not
        // refreshed here.
        if(totalInfo !=null){
            if(totalInfo.getRankList() !=null){
                totalInfo.getRankList().clear();
            }
            totalInfo = null;
        }
        if(dayInfo !=null){
            if(dayInfo.getRankList() !=null){
                dayInfo.getRankList().clear();
            }
            dayInfo = null;
        }
        if(totalRanks !=null){
            totalRanks.clear();
        }
        if(dayRanks != null){
            dayRanks.clear();
        }

    }
}
