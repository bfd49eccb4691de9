/*
 * Hosts a live trivia-game room. It plays the stream URL from the launch intent in a video view
 * and lays an info fragment, built from the room bean in the same intent, over the video. It also
 * reacts to player callbacks, connectivity broadcasts and event-bus messages. initData depends on
 * initView having already read pullUrl and looked up the video view and loader. Player callbacks
 * hide the loader and can reconnect the stream, and the network receiver reconnects whenever a
 * connection comes back. Leaving by back press may first go through a confirmation dialog,
 * depending on the room bean and HQRoomStateManager's status. onDestroy undoes the event-bus,
 * receiver, audio-focus and ControllerProxy steps taken during setup.
 */
package com.netease.mint.platform.hqgame.liveroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.control.ControllerProxy;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.event.MessageEvent;
import com.netease.mint.platform.hqgame.bean.HQLiveRoomInfoBean;
import com.netease.mint.platform.player.MintVideoView;
import com.netease.mint.platform.utils.AudioFocusUtils;
import com.netease.mint.platform.utils.DeviceUtils;
import com.netease.mint.platform.utils.DialogUtils;
import com.netease.mint.platform.utils.KeyboardUtil;
import com.netease.mint.platform.utils.NetworkUtil;
import com.netease.mint.platform.utils.StringUtils;
import com.netease.mint.platform.utils.ToastUtils;
import com.netease.mint.platform.view.mkloader.MKLoader;
import com.netease.neliveplayer.NELivePlayer;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

/**
 * Implements the player's completion, real-time, error, info, prepared and parse-error listener
 * interfaces so the activity itself can be handed to the video view in setUp.
 */
public class HQLiveRoomActivity extends BaseFragmentActivity implements NELivePlayer.OnCompletionListener,NELivePlayer.OnCurrentRealTimeListener, NELivePlayer.OnErrorListener, NELivePlayer.OnInfoListener, NELivePlayer.OnPreparedListener, NELivePlayer.OnVideoParseErrorListener,Serializable
{
    private MintVideoView mVideoView;
    private MKLoader loading;
    private HQLiveRoomInfoFragment mHQLiveRoomFragment;
    private HqToastUserDialog mToastUserDialogFragment;
    private NetworkStateReceiver mNetworkStateChangeReceiver;
    /**
     * Set back to zero by handleInfo when it receives info codes 702 or 3.
     */
    private int reconnectionNum;
    /**
     * May be null when the launching intent carried no bean; onBackPressed and the dialogs receive
     * it as is.
     */
    public HQLiveRoomInfoBean mHQLiveRoomInfoBean;
    /**
     * Read from the "pullUrl" intent extra; when it is null or blank, enterHQLiveRoomData starts
     * no playback.
     */
    private String pullUrl;
    private String shareTitle;
    /**
     * Created with the activity, so delayed tasks posted here run on the thread that built the
     * activity.
     */
    Handler handler = new Handler();

    public MintVideoView getmVideoView()
    {
        return mVideoView;
    }

    /**
     * 窗口相关设置及布局
     */
    @Override
    protected void initWindow()
    {
        // Keeps the screen awake for as long as this window shows the stream.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.hq_liveroom_activity);

        // Registration lets onEventMainThread receive MessageEvents; onDestroy unregisters it so
        // the bus stops holding this activity.
        EventBus.getDefault().register(this);
        // 请求音频焦点
        AudioFocusUtils.requestAudioFocus(HQLiveRoomActivity.this);
    }

    /**
     * 通常findViewById，以及view 的基本设置在此完成
     */
    @Override
    protected void initView()
    {
        // Must run before initData, because it stores the pullUrl that initData later plays.
        initHQLiveFragment();

        mVideoView = (MintVideoView) findViewById(R.id.video_view);
        loading = (MKLoader) findViewById(R.id.loading);
    }

    /**
     * 初始化fragment
     */
    private void initHQLiveFragment()
    {
        Intent intent = getIntent();
        pullUrl = intent.getStringExtra("pullUrl");
        // The same bean is placed in the fragment's arguments under the same key, so activity and
        // fragment start from one room description.
        mHQLiveRoomInfoBean = (HQLiveRoomInfoBean) intent.getSerializableExtra("mHQLiveRoomInfoBean");
        Logger.e("initHQLiveFragment: " + mHQLiveRoomInfoBean);
        Bundle b = new Bundle();
        b.putSerializable("mHQLiveRoomInfoBean",mHQLiveRoomInfoBean);
        mHQLiveRoomFragment = HQLiveRoomInfoFragment.newInstance(b);
        // commitAllowingStateLoss lets the replace go through even if the activity state has
        // already been saved, at the cost of the transaction not being restored from that state.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_room_info,mHQLiveRoomFragment).commitAllowingStateLoss();

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData()
    {
        // With no network the method returns right after the toast, so no receiver is registered
        // and playback is never started by this call.
        if (!checkNetworkAvailable())
        {
            ToastUtils.showAppToast("当前网络不可用!");
            return;
        }

        // On an x86 emulator checkCPUCanPlay has already shown a dialog, so playback is skipped
        // here too.
        if (!checkCPUCanPlay())
        {
            return;
        }

        // 监听网络状态的变化
        if (mNetworkStateChangeReceiver == null)
        {
            mNetworkStateChangeReceiver = new NetworkStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mNetworkStateChangeReceiver, filter);
        }


        enterHQLiveRoomData();

        // One second after entry the login dialog is shown, unless
        // BaseFragmentActivity.isBaseFragmentFinish reports this activity as finished by then.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (!BaseFragmentActivity.isBaseFragmentFinish(HQLiveRoomActivity.this))
                {
                    DialogUtils.showLoginDialog(HQLiveRoomActivity.this);
                }
            }
        }, 1000);


        // Paired with ControllerProxy.onRestart in onDestroy.
        ControllerProxy.onDestroy();
    }

    private void enterHQLiveRoomData()
    {
        // The loader stays visible until onPrepared, onVideoParseError or handleError hides it;
        // with a blank pullUrl nothing here hides it.
        loading.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(pullUrl))
        {
            mVideoView.setUp(this, pullUrl);
            mVideoView.start();
        }
    }


    @Override
    public void onCompletion(NELivePlayer neLivePlayer)
    {

    }

    @Override
    public boolean onError(NELivePlayer neLivePlayer, int i, int i1)
    {
        return handleError(i);
    }

    @Override
    public boolean onInfo(NELivePlayer neLivePlayer, int i, int i1)
    {
        return handleInfo(i);
    }

    @Override
    public void onVideoParseError(NELivePlayer neLivePlayer)
    {
        if (loading != null && loading.getVisibility() == View.VISIBLE) {
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCurrentRealTime(long l)
    {
        // Each real-time stamp from the player is passed on to TimeCalibrator.
        TimeCalibrator.getInstance().resumeCalibration(l);
    }

    @Override
    public void onPrepared(NELivePlayer neLivePlayer)
    {
        if (loading != null && loading.getVisibility() == View.VISIBLE) {
            loading.setVisibility(View.GONE);
        }
    }


    /**
     * Switches the playing stream to the given URL; the pullUrl field keeps its old value.
     */
    public void changePullUrlForSocket(String pullUrl)
    {
        if (mVideoView != null)
        {
            mVideoView.switchUrl(pullUrl);
        }
    }

    /**
     * 判断当前CPU是否可以播放视频
     * @return 可以播放视频则返回true
     */
    private boolean checkCPUCanPlay()
    {
        // Returns false only on an x86 emulator, after showing a confirm dialog whose callback
        // closes the activity when it receives true.
        boolean isX86Emulator = DeviceUtils.isX86Emulator();
        if (isX86Emulator)
        {
            DialogUtils.showConfirmDialog(this,getString(R.string.mint_cpu_x86_tips),new Callback2()
            {
                @Override
                public void callBack(Object o)
                {
                    handleResult((Boolean)o);
                }

                public void handleResult(Boolean result)
                {
                    if (result)
                    {
                        finish();
                    }
                }
            }, false);
        }

        return !isX86Emulator;
    }


    /**
     * 处理播放器的播放信息
     * @param what info类型
     * @return 是否拦截处理
     */
    private boolean handleInfo(int what)
    {
        boolean result = false;
        // Codes 702 and 3 zero the reconnect counter and other codes are ignored; the method
        // always returns false, so it never marks the info as handled.
        switch (what)
        {
            case 702:
                reconnectionNum = 0;
                break;
            case 3:
                reconnectionNum = 0;
                break;
        }
        return result;
    }


    /**
     * 播放器异常信息处理
     * @param what 错误码
     * @return 是否拦截处理
     */
    private boolean handleError(int what)
    {
        boolean result = false;
        // Every error hides the loader first, whatever its code.
        if (loading != null && loading.getVisibility() == View.VISIBLE)
        {
            loading.setVisibility(View.GONE);
        }
        switch (what)
        {
            // For code -10000 the first-frame flag is cleared and, if the network is up, the
            // stream reconnects at once; otherwise NetworkStateReceiver reconnects on the next
            // connectivity change. The method returns true only for this code.
            case -10000:
                TimeCalibrator.getInstance().setFirstFrameReceived(false);
                if(NetworkUtil.isNetworkConnected())
                {
                    if(mVideoView != null)
                        mVideoView.reconnect();
                }
                result = true;
                break;
        }

        return result;
    }

    /**
     * greenrobot EventBus calls this on the main thread for each posted MessageEvent. For the four
     * listed channel types, a share-begin event with data 1 pauses playback and sets the
     * manual-pause flag, and a Weibo-share event clears the flag and restarts playback.
     */
    public void onEventMainThread(MessageEvent event)
    {
        Log.i("zx","收到消息");
        if(event == null) return;
        switch (event.getType()){
            case APP_INVOKER_SHARE_BEGIN_NOTIFY:
            {
                if((ChannelType.MINT_NEWS_SDK == MintConfig.getChannelType()
                        || ChannelType.MINT_TOP_LINE == MintConfig.getChannelType()
                        || ChannelType.MINT_BOLO_SDK == MintConfig.getChannelType()
                        || ChannelType.MINT_VOPEN_SDK == MintConfig.getChannelType()) && mVideoView != null){
                    //为兼容视频  暂停视频播放
                    if((Integer)event.getData() == 1){
                        mVideoView.manualPause(true);
                        mVideoView.pause();
                    }
                }
            }
            break;
            case APP_INVOKER_SHARE_WEIBO_NOTIFY:
            {
                if((ChannelType.MINT_NEWS_SDK == MintConfig.getChannelType()
                        || ChannelType.MINT_TOP_LINE == MintConfig.getChannelType()
                        || ChannelType.MINT_BOLO_SDK == MintConfig.getChannelType()
                        || ChannelType.MINT_VOPEN_SDK == MintConfig.getChannelType()) && mVideoView != null)
                {
                    //兼容视频分享的弹窗
                    mVideoView.manualPause(false);
                    mVideoView.start();
                }
            }break;
        }
    }


    @Override
    protected void onDestroy()
    {
        // Undoes the registration made in initWindow.
        EventBus.getDefault().unregister(this);

        if (mNetworkStateChangeReceiver != null)
        {
            unregisterReceiver(mNetworkStateChangeReceiver);
        }

        // mVideoView was set in initView; the player's resources are released here before the
        // activity goes away.
        mVideoView.release_resource();
        AudioFocusUtils.abandonAudioFocus();

        // Counterpart of the ControllerProxy.onDestroy call in initData.
        ControllerProxy.onRestart();
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // A finished activity (hqActivity status 4) or a bean without hqActivity closes the room
        // at once. Otherwise, while HQRoomStateManager's status is 1, dialog type 0 is shown to
        // confirm leaving. Example: bean with hqActivity status 2 and manager status 1 shows the
        // dialog, while manager status 0 simply finishes.
        if(mHQLiveRoomInfoBean!=null&&mHQLiveRoomInfoBean.getHqActivity()!=null&&mHQLiveRoomInfoBean.getHqActivity().getStatus()==4)
        {
            finish();
        }else if(mHQLiveRoomInfoBean!=null&&mHQLiveRoomInfoBean.getHqActivity()==null)
        {
            finish();
        }else if(HQRoomStateManager.getInstance()!=null)
        {
            if(HQRoomStateManager.getInstance().getHqStatus() == 1)
            {
                showMessageDialog(0);
            }else{
                finish();
            }
        }else{
            finish();
        }

    }




    /**
     * Exceptions thrown by dismiss are caught and printed, so closing the dialog cannot crash the
     * room; it does nothing if no dialog was ever shown.
     */
    public void saveDismiss()
    {
        if(mToastUserDialogFragment != null)
        {
            try {
                mToastUserDialogFragment.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Hides the keyboard and then shows a HqToastUserDialog; its callback finishes the activity on
     * result 0 and ignores results 1 and 2.
     */
    public void showMessageDialog(int type)
    {
        // 键盘收回
        if (getContentView() != null)
        {
            KeyboardUtil.hideKeyboard(getContentView());
        }
        // The field is overwritten on each call, so saveDismiss only reaches the most recently
        // shown dialog.
        mToastUserDialogFragment = new HqToastUserDialog(mHQLiveRoomInfoBean,type, new Callback2(){
            @Override
            public void callBack(Object o) {
                handleResult((int)o);
            }

            public void handleResult(int type)
            {
                switch (type){
                    case 0:
                        finish();
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                }
            }
        });
        // Adding the current time to the tag gives each shown dialog its own tag.
        mToastUserDialogFragment.show(getSupportFragmentManager(), "BlessingComingDialog" + System.currentTimeMillis());
    }


    /**
     * 网络状态变化监听
     */
    private class NetworkStateReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only connectivity-change broadcasts are handled; a null intent or any other action
            // is ignored.
            if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
            {
                return;
            }

            // 手机网络处于连接状态
            if (NetworkUtil.isMobileConnected(context))
            {
                ToastUtils.showAppToast(getResources().getString(R.string.mint_ismobilenetwork));
                if (mVideoView != null)
                {
                    mVideoView.reconnect();
                }
            }
            // wifi
            else if (NetworkUtil.isNetworkConnected())
            {
                if (mVideoView != null)
                {
                    mVideoView.reconnect();
                }
            }
            else if (!NetworkUtil.isNetworkConnected())
            {
                ToastUtils.showAppToast(getResources().getString(R.string.mint_net_work_un_available_tips));
            }
        }
    }

    /**
     * Watches call state: when the phone rings the player resources are released, and back at idle
     * the stream switches again to pullUrl if it is set.
     */
    private BroadcastReceiver mPhoneBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals("android.intent.action.PHONE_STATE"))
            {
                TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int state = telManager.getCallState();
                switch (state)
                {
                    case TelephonyManager.CALL_STATE_IDLE: //无任何状态
                        Logger.t("yd").i("[Broadcast]电话挂断");
                        if (mVideoView != null && pullUrl != null)
                        {
                            mVideoView.switchUrl(pullUrl);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING: //电话等待接听
                        Logger.t("yd").i("[Broadcast]电话挂断");
                        if (mVideoView != null)
                        {
                            mVideoView.release_resource();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK: //接起电话
                        Logger.t("yd").i("[Broadcast]通话中");
                        break;
                }
            }
        }
    };

}
