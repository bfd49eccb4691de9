/*
 * RelativeLayout that hosts a danmaku view from data binding. Once inflation finishes, it builds a
 * BaseDanmakuController around that view and its own handler. While attached to a window it is
 * registered on the default EventBus, and each ToggleState event shows or hides the danmaku view.
 * It also stores a content key and a Marker that callers set and read back.
 */
package com.netease.pineapple.view;

import android.content.Context;
import android.content.res.Configuration;
import android.databinding.e;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.helper.BaseDanmakuController;
import com.netease.pineapple.helper.Marker;
import com.netease.pineapple.model.ToggleState;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.databinding.VideoDanmakuBinding;

import de.greenrobot.event.EventBus;

import master.flame.danmaku.controller.IDanmakuView;

public class VideoDanmakuComponent extends RelativeLayout {
    private VideoDanmakuBinding binding;
    private BaseDanmakuController danmakuPresenter;
    private Marker eventDispatcher;
    private String contentKey;
    /**
     * Created on the constructing thread and handed to the controller in onFinishInflate.
     */
    private Handler handler = new Handler();
    private Context context;

    public VideoDanmakuComponent(Context context) {
        this(context, null);
    }

    public VideoDanmakuComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDanmakuComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
    }

    /**
     * binding stays null until this runs, so getDanmakuView and setDanmakuVisible rely on
     * inflation having finished.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The cast result must be a VideoDanmakuBinding, or this throws ClassCastException.
        binding = (VideoDanmakuBinding) e.a(this);
        danmakuPresenter = new BaseDanmakuController(handler, binding.danmakuContent);
    }

    public void setup(String contentKey) {
        this.contentKey = contentKey;
    }

    private void setDanmakuVisible(boolean visible) {
        if (visible) {
            // Checked on each call so a binding without the danmaku view does not throw.
            if (binding.danmakuContent != null) {
                binding.danmakuContent.show();
            }
        } else {
            if (binding.danmakuContent != null) {
                binding.danmakuContent.hide();
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the context's current resources rather than from newConfig.
        Configuration conf = context.getResources().getConfiguration();
        if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams paramsDanmakuContent = (RelativeLayout.LayoutParams) findViewById(R.id.video_player_danmaku_content).getLayoutParams();

            // Both orientations set the danmaku content to fill its parent by changing the
            // existing params object in place.
            paramsDanmakuContent.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            paramsDanmakuContent.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            if(!BaseFragmentActivity.isPortrait(context)){
            }
        } else {
            RelativeLayout.LayoutParams paramsDanmakuContent = (RelativeLayout.LayoutParams) findViewById(R.id.video_player_danmaku_content).getLayoutParams();
            paramsDanmakuContent.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            paramsDanmakuContent.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
    }

    public void setILiveEventDispatcher(Marker eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    public Marker getIEventDispatcher() {
        return eventDispatcher;
    }

    public IDanmakuView getDanmakuView() {
        return binding.danmakuContent;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregistering on detach, so the bus does not keep a
        // reference to a detached view.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * EventBus 2 finds subscriber methods by the name onEvent and the parameter type, so renaming
     * this stops the toggle events.
     */
    public void onEvent(ToggleState stateEvent) {
        //使弹幕播放开关同步
        boolean enabled = stateEvent.enabled;
        setDanmakuVisible(enabled);
    }
}
