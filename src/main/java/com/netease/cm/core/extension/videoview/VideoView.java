/*
 * Shows player components, keyed by small integers, inside an inner container that stays hidden
 * until a player is attached. onAttached shows the container and, in ascending key order, calls
 * onAttached on each component and then subscribes it to PlayerEvents; onDetached hides the
 * container, then unsubscribes and detaches each component. setComponent can swap a component at
 * any time and, while a player is attached, moves the attachment and subscription over to the new
 * one. A positive ratio fixes the height from the measured width.
 */
package com.netease.cm.core.extension.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.cm.core.extension.videoview.impl.DefaultControlComp;
import com.netease.cm.core.extension.videoview.impl.DefaultDisplayComp;
import com.netease.cm.core.extension.videoview.impl.DefaultStatusComp;
import com.netease.cm.core.extension.videoview.impl.FullScreenComp;
import com.netease.cm.core.module.event.Event2;
import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.PlayerEvents;
import com.netease.cm.core.module.player.PlayerListener;

public class VideoView extends FrameLayout implements VideoComponent {

    private Player player;
    private SparseArray<PlayerListener> components;

    private float ratio;

    private ViewGroup container;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context,
                     AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundResource(android.R.color.black);

        // Components are added to this container rather than to the view itself; it starts GONE,
        // and showChild and hideChild toggle it.
        container = new FrameLayout(context, attrs, defStyleAttr);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(container);
        container.setVisibility(GONE);

        components = new SparseArray<>();
        // Runs inside this constructor, so a subclass override runs before the subclass's own
        // fields are initialized.
        initComponents();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (ratio <= 0) {
            return;
        }

        int width = getMeasuredWidth();
        // The height is forced from the width, discarding the measured height: width 1080 at ratio
        // 16/9 gives 607.
        int height = (int) (width / ratio);
        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    @Override
    public void onAttached(Player player) {
        this.player = player;

        showChild(container);
        PlayerListener c;
        for (int i = 0, len = components.size(); i < len; i++) {
            c = components.valueAt(i);
            c.onAttached(player);
            PlayerEvents.subscribe(c);
        }
    }

    @Override
    public void onDetached() {
        this.player = null;

        hideChild(container);
        PlayerListener c;
        for (int i = 0, len = components.size(); i < len; i++) {
            c = components.valueAt(i);
            PlayerEvents.unsubscribe(c);
            c.onDetached();
        }
    }

    @Override
    public void onEvent(Event2 event) {
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // Layout params must already be set; a ratio of zero or less returns the height to
        // MATCH_PARENT, and onMeasure then leaves the measurement alone.
        getLayoutParams().height = ratio <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    /**
     * Replaces whatever is stored under the key. Components that are not Views are stored and
     * receive attach events but are not laid out. While a player is attached, the replaced
     * component is detached and the new one attached, as onDetached and onAttached do.
     */
    public void setComponent(int index, PlayerListener c) {
        PlayerListener existed = components.get(index);
        if (player != null && existed != null) {
            PlayerEvents.unsubscribe(existed);
            existed.onDetached();
        }
        // Stays -1 when no earlier View was stored under the key, so the new View is appended last
        // and drawn above the others.
        int idx = -1;
        if (existed instanceof View) {
            View v = (View) existed;
            idx = container.indexOfChild(v);
            container.removeView(v);
        }

        if (c instanceof View) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            // Keep the replaced component's position in the container.
            if (idx >= 0) {
                container.addView((View) c, idx, params);
            } else {
                container.addView((View) c, params);
            }
        }

        components.put(index, c);
        // Without a player, the new component is attached later by onAttached.
        if (player != null) {
            c.onAttached(player);
            PlayerEvents.subscribe(c);
        }
    }

    public PlayerListener getComponent(int index) {
        return components.get(index);
    }

    /**
     * Scans in ascending key order and returns the first component whose class is cls or a subtype
     * of it, or null if none matches; the cast is unchecked.
     */
    public <T> T findComponent(Class<T> cls) {
        PlayerListener c;
        for (int i = 0, len = components.size(); i < len; i++) {
            c = components.valueAt(i);
            if (cls.isAssignableFrom(c.getClass())) {
                return (T) c;
            }
        }
        return null;
    }

    protected void initComponents() {
        // Each default that is a View is appended in this order, so later keys are drawn above
        // earlier ones.
        setComponent(1, new DefaultDisplayComp(getContext()));
        setComponent(2, new DefaultControlComp(getContext()));
        setComponent(3, new DefaultStatusComp(getContext()));
        setComponent(4, new FullScreenComp(this));
    }

    /**
     * Makes the given child VISIBLE and every other direct child GONE.
     */
    private void showChild(View childToAdd) {
        View childInList;
        for (int i = 0, len = getChildCount(); i < len; i++) {
            childInList = getChildAt(i);
            childInList.setVisibility(childToAdd == childInList ? VISIBLE : GONE);
        }
    }

    /**
     * The reverse of showChild: the given child becomes GONE and every other direct child VISIBLE.
     */
    private void hideChild(View childToRemove) {
        View childInList;
        for (int i = 0, len = getChildCount(); i < len; i++) {
            childInList = getChildAt(i);
            childInList.setVisibility(childToRemove == childInList ? GONE : VISIBLE);
        }
    }
}
