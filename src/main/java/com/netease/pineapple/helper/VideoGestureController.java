/*
 * Turns drags on a video surface into seek, volume and brightness changes, and shows matching
 * overlay panels found in the root view. onTouch ends a gesture on up or cancel, committing any
 * seek on up, and then forwards every event to a GestureDetector. The detector's listener chooses
 * one mode on the first usable scroll of a gesture and updates the shared state on each later
 * move. This state covers gestureMode, seekPosition, the direction flags, volumeFraction and
 * brightness. All three drag gestures stay off until their setters enable them, and a single tap
 * pauses playback.
 */
package com.netease.pineapple.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.callback.PlayerControl;
import com.netease.pineapple.common.util.FormatUtils;
import com.netease.pineapple.common.util.ScreenUtils;
import com.netease.pineapple.vcr.R;

public class VideoGestureController implements View.OnTouchListener {


    private RelativeLayout volumeLayout, brightLayout;
    private TextView brightPercentText;
    private ImageView volumeIcon, brightIcon;
    private TextView volumePercentText;
    private LinearLayout progressLayout;
    private TextView progressTimeText;
    private TextView totalTimeText;
    private ImageView progressIcon;
    /**
     * Set by the layout listener, and 0 until the first layout. While it is 0, any touch with x
     * above 0 falls in the volume zone and none falls in the brightness zone.
     */
    private int viewWidth;
    private int viewHeight;
    private AudioManager audioManager;
    /**
     * 系统最大音量
     */
    private int maxVolume;
    private Context context;

    /**
     * playerControl is assigned before bindViews, because the listeners registered there may use
     * it once events arrive.
     */
    public VideoGestureController(Context context, View gestureEventSurface,
                                  View rootView, PlayerControl playerControl) {
        this.context = context;
        this.playerControl = playerControl;

        bindViews(gestureEventSurface, rootView);
    }

    private void bindViews(View gestureEventSurface, View rootView) {
        /* 音量 */
        volumeLayout = (RelativeLayout) rootView.findViewById(R.id.gesture_volume_layout);
        /* 亮度 */
        brightLayout = (RelativeLayout) rootView.findViewById(R.id.gesture_bright_layout);
        /* 快进快退 */
        progressLayout = (LinearLayout) rootView.findViewById(R.id.gesture_progress_layout);
        progressTimeText = (TextView) rootView.findViewById(R.id.geture_tv_progress_time);
        totalTimeText = (TextView) rootView.findViewById(R.id.geture_tv_total_time);

        volumePercentText = (TextView) rootView.findViewById(R.id.geture_tv_volume_percentage);
        brightPercentText = (TextView) rootView.findViewById(R.id.geture_tv_bright_percentage);

        progressIcon = (ImageView) rootView.findViewById(R.id.gesture_iv_progress);
        volumeIcon = (ImageView) rootView.findViewById(R.id.gesture_iv_player_volume);
        brightIcon = (ImageView) rootView.findViewById(R.id.gesture_iv_player_bright);

        // onDown returns false, so this listener returns false for ACTION_DOWN. Making the surface
        // clickable lets its own onTouchEvent claim the touch stream, so later MOVE and UP events
        // still reach this listener.
        gestureEventSurface.setClickable(true);
        gestureEventSurface.setOnTouchListener(this);

        // Keeps the width and height used for the zones in onScroll current after rotation or
        // resizing.
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                viewWidth = right - left;
                viewHeight = bottom - top;
            }
        });
        //add gesture
        gestureDetector = new GestureDetector(context, new GestureListener());
        // Without this, a finger held still before dragging could be taken as a long press instead
        // of the start of a scroll.
        gestureDetector.setIsLongpressEnabled(false);

        //get system max volume
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Seeds the last known index, so a system volume change made outside this class can be
        // detected later.
        lastVolumeIndex = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // The seek icons are decoded once here and reused on every move.
        forwardBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.video_player_forward);
        backwardBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.video_player_backward);
    }


    /**
     * Index this class last wrote to STREAM_MUSIC. If the system volume no longer matches it,
     * volumeFraction is read again from the system.
     */
    private int lastVolumeIndex = -1;
    private float savedVolume = -1;
    private GestureDetector gestureDetector;

    private PlayerControl playerControl;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Up and cancel both end the gesture, so all panels are hidden even if the matching
        // gesture never started.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (volumeLayout != null) {
                volumeLayout.setVisibility(View.GONE);
            }
            if (brightLayout != null) {
                brightLayout.setVisibility(View.GONE);
            }
            if (progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }

            // Only ACTION_UP commits the seek; a cancel throws it away. A forward seek calls
            // seekTo, while a backward seek passes the position to setStartPosition.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (gestureMode == 1) {
                    if (seekForward) {
                        playerControl.seekTo(seekPosition);
                    } else if (seekBackward) {
                        playerControl.setStartPosition(seekPosition);
                    }
                }
            }

            // Seek state is cleared for the next gesture. brightness and volumeFraction are kept
            // across gestures.
            gestureMode = 0;
            seekPosition = -1;
            seekForward = false;
            seekBackward = false;
        }
        // Up events also reach the detector, which it needs to recognise single and double taps.
        return gestureDetector.onTouchEvent(event);
    }

    // 手势标识：0：nothing， 1：progress，2 ：volume，3 ：brightness
    private int gestureMode;

    private boolean seekForward = false;
    private boolean seekBackward = false;
    /**
     * -1 means no seek position has been computed yet in this gesture.
     */
    private long seekPosition = -1;
    private final int initialX = 0;
    private final int initialY = 0;

    /**
     * -1 means the value has not yet been read from the window or the audio manager. After the
     * first read, later gestures reuse the stored value.
     */
    private float brightness = -1;
    private float volumeFraction = -1;

    private Bitmap forwardBitmap;
    private Bitmap backwardBitmap;

    private boolean singleTapEnabled = true;
    /**
     * No setter for this exists here, so onDoubleTap returns false unless this class changes it.
     */
    private boolean doubleTapEnabled = false;

    /**
     * The setters below change these, and a change takes effect the next time a mode is chosen.
     */
    private boolean progressGestureEnabled = false;
    private boolean volumeGestureEnabled = false;
    private boolean brightnessGestureEnabled = false;

    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Set on each down and cleared after the first scroll that gets past the enable checks.
         * The mode is therefore chosen once per gesture, from the direction of that scroll.
         */
        private boolean scrolling = false;


        //触摸屏幕时刚刚按下的初始动作
        @Override
        public boolean onDown(MotionEvent e) {
            scrolling = true;

            // Clears any seek left over from a gesture that did not end through onTouch.
            seekPosition = -1;
            seekForward = false;
            seekBackward = false;
            return false;
        }


        //触摸屏幕后，停止触摸后，触发本事件。
        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            if (!singleTapEnabled) {
                return false;
            }

            // Always pauses, never toggles. Returning true marks the tap as handled.
            playerControl.pause();

            return true;

        }

        // 双击事件
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!doubleTapEnabled) {
                return false;
            }
            playerControl.start();

            return true;
        }


        // 在触摸屏，并拖动。由 1个 ACTION_DOWN, 多个ACTION_MOVE, 跟着1个 ACTION_UP触发本函数
        @Override
        public boolean onScroll(MotionEvent down, MotionEvent current, float distanceX, float distanceY) {
            // Zones use the x of the down event, so a drag that later crosses into another zone
            // keeps its mode.
            float touchX = down.getX();
            float touchY = down.getY();
            int touchLocalY = (int) current.getRawY();

            if (scrolling) {
                // A mainly vertical move picks volume or brightness by zone, and a mainly
                // horizontal one picks seeking. For a width of 1000, x above 600 is volume and x
                // below 400 is brightness. Between 400 and 600 no mode is set, and gestureMode
                // stays 0 for the rest of the gesture.
                if (Math.abs(distanceX) < Math.abs(distanceY)) {
                    //调整音量和亮度
                    if (touchX > (viewWidth * 3.0 / 5.0)) {
                        //表示触点在右侧，调整音量
                        if (!volumeGestureEnabled) {
                            // Returning early leaves scrolling true, so the next move tries to
                            // choose a mode again and may pick another direction.
                            return false;
                        }
                        volumeLayout.setVisibility(View.VISIBLE);
                        brightLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        gestureMode = 2;

                    } else if (touchX < (viewWidth * 2.0 / 5.0)) {
                        // 调整亮度
                        if (!brightnessGestureEnabled) {
                            return false;
                        }
                        brightLayout.setVisibility(View.VISIBLE);
                        volumeLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        gestureMode = 3;

                    }

                } else {
                    // 调整播放进度
                    if (!progressGestureEnabled) {
                        return false;
                    }
                    progressLayout.setVisibility(View.VISIBLE);
                    volumeLayout.setVisibility(View.GONE);
                    brightLayout.setVisibility(View.GONE);
                    gestureMode = 1;

                }
            }

            //快进快退
            if (gestureMode == 1) {
                // Vertical-dominant moves are ignored while seeking.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    long duration = null == playerControl ? 0 : playerControl.getDuration();
                    long timeline = null == playerControl ? 0 : playerControl.getCurrentPosition();

                    // The first move starts from the playback position. Later moves build on the
                    // previous seekPosition.
                    long step = (-1 == seekPosition ? timeline : seekPosition);

                    // distanceX is the previous x minus the current x, so a drag to the right
                    // gives a negative value and moves the position forward. For example, with
                    // screenWidth 1000 and duration 600000, a 40 px drag right gives 40 / 800 ×
                    // 600000, moving the position 30000 forward.
                    seekPosition = (long) (step - distanceX / (ScreenUtils.screenWidth * 0.8f) * duration);

                    // The result is clamped to the range 0 to duration.
                    seekPosition = Math.max(seekPosition, 0);
                    seekPosition = Math.min(seekPosition, duration);

                    progressTimeText.setText(FormatUtils.formatDuration(seekPosition / 1000));
                    totalTimeText.setText(FormatUtils.formatDuration(duration / 1000));

                    // The direction is measured against the playback position at this move, not at
                    // the start of the gesture. A position equal to the current one counts as
                    // backward.
                    if (seekPosition > timeline) {
                        //快进
                        seekForward = true;
                        seekBackward = false;
                        progressIcon.setImageBitmap(forwardBitmap);
                    } else {
                        //快退
                        seekBackward = true;
                        seekForward = false;
                        progressIcon.setImageBitmap(backwardBitmap);
                    }
                    playerControl.release();
                }
            }

            //音量
            else if (gestureMode == 2) {
                // The fraction is re-read when it has never been read, or when something else has
                // changed the system volume. For example, a max of 15 and a current volume of 9
                // give 0.6.
                if (volumeFraction < 0 || lastVolumeIndex != audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) {
                    volumeFraction = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
                    if (volumeFraction <= 0) {
                        volumeFraction = 0;
                    }
                }
                //表示调整音量, 上下 >  左右动作
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    //正值，向上滑动
                    if (distanceY >= 0) {
                        if (volumeFraction < 1) {
                            // An upward drag (positive distanceY) is scaled by 0.7 screen widths
                            // and a downward drag by 0.9. For a width of 1000, 70 px up adds 0.1
                            // and 90 px down subtracts 0.1.
                            volumeFraction += distanceY / (ScreenUtils.screenWidth * 0.7f);
                            volumeFraction = Math.min(volumeFraction, 1f);
                        }
                        volumeIcon.setImageResource(R.drawable.video_player_volume);
                    }
                    //负值，向下滑动
                    else if (distanceY <= 0) {
                        if (volumeFraction > 0) {
                            volumeFraction += distanceY / (ScreenUtils.screenWidth * 0.9f);
                            volumeFraction = Math.max(volumeFraction, 0);

                            volumeIcon.setImageResource(R.drawable.video_player_volume);
                        } else {
                            // Shown while dragging down with the volume already at 0.
                            volumeIcon.setImageResource(R.drawable.video_player_silence);
                        }
                    }
                }
                // Both values are truncated: a fraction of 0.62 with a max of 15 gives index 9 and
                // 62 percent. Flag 0 means the system shows no volume UI of its own.
                lastVolumeIndex = (int) (volumeFraction * maxVolume);
                int percent = (int) (volumeFraction * 100);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lastVolumeIndex, 0);
                volumePercentText.setText(percent + "%");
            }

            //亮度
            else if (gestureMode == 3) {
                Window attr = BaseFragmentActivity.getActivity(context).getWindow();
                // A negative screenBrightness means the window follows the system setting, and 0
                // is treated the same way. Both start from 0.5, and any positive value below 0.01
                // is raised to 0.01.
                if (brightness < 0) {
                    brightness = attr.getAttributes().screenBrightness;
                    if (brightness <= 0.00f) {
                        brightness = 0.50f;
                    } else if (brightness < 0.01f) {
                        brightness = 0.01f;
                    }
                }

                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    //正值，向上滑动
                    if (distanceY >= 0) {
                        if (brightness < 1) {
                            brightness += distanceY / (ScreenUtils.screenWidth * 0.7f);
                            brightness = Math.min(brightness, 1f);
                        }
                    }
                    //负值，向下滑动
                    else if (distanceY <= 0) {
                        if (brightness > 0) {
                            brightness += distanceY / (ScreenUtils.screenWidth * 0.7f);
                            // Brightness can reach 0 here. Later gestures then start from 0,
                            // because the re-read happens only while the value is negative.
                            brightness = Math.max(brightness, 0);
                        }
                    }
                }

                // Only this window's attributes change, not the system brightness setting. The
                // percentage is truncated.
                WindowManager.LayoutParams ips = attr.getAttributes();
                ips.screenBrightness = brightness;
                attr.setAttributes(ips);
                brightPercentText.setText((int) (ips.screenBrightness * 100) + "%");
            }
            // Reached only when no early return happened. From here on, no other mode can be
            // chosen in this gesture.
            scrolling = false;

            // Always false, so the detector never reports scrolls as consumed.
            return false;
        }
    }

    public void setProgressGestureEnabled(boolean enabled) {
        progressGestureEnabled = enabled;
    }

    public void setVolumeGestureEnabled(boolean enabled) {
        volumeGestureEnabled = enabled;
    }

    public void setBrightnessGestureEnabled(boolean enabled) {
        brightnessGestureEnabled = enabled;
    }
}
