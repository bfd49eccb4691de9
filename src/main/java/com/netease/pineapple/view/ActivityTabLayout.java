/*
 * A RelativeLayout that, once inflated, adds an ActivityTabItemGroupLayout and fills it in
 * setItems with one TextView per item. selectTab restyles the old and new tab and asks the group
 * to move its indicator. A click only reports the tab's position to the listener, so the caller
 * decides whether to call setSelectedTab. The getTab methods expose child bounds, which
 * ActivityTabScrollView uses to scroll a tab into view. Touch events are swallowed while the
 * layout is disabled.
 */
package com.netease.pineapple.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityTabLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Both sizes are 15 in TextView's default sp unit, so selecting a tab changes its color and
     * boldness but not its size.
     */
    private final float normalTextSize = 15;
    private final float selectedTextSize = 15;
    private int normalTextColor;
    private int selectedTextColor;

    private ActivityTabItemGroupLayout itemGroup;

    /**
     * Kept across setItems so the same position is reselected after the list is rebuilt.
     */
    private int currentIndex;

    private List<TextView> tabViews = new ArrayList<TextView>();

    private OnItemClickedListener itemClickListener;

    public ActivityTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = getResources();
        normalTextColor = resources.getColor(R.color.discory_tab_text_color_n);
        selectedTextColor = resources.getColor(R.color.discory_tab_text_color_s);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes the event, so no child sees touches or clicks while the layout
        // is disabled.
        if (!isEnabled()){
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Inflated with attachToRoot false so that layout params come from this parent, then added
        // explicitly.
        itemGroup = (ActivityTabItemGroupLayout) LayoutInflater.from(getContext()).inflate(R.layout.activity_tab_item_group, this, false);
        addView(itemGroup);

        // default select first tab
        selectTab(0, false);
    }

    /**
     * Each item is shown by its toString(), so the raw List may hold any objects.
     */
    public void setItems(List items){
        tabViews.clear();
        // Both the TextView list and the group's children are cleared, so their indices stay
        // aligned; selectTab indexes tabViews by the group's child count.
        itemGroup.removeAllViews();
        LayoutInflater inflate = LayoutInflater.from(getContext());

        int maxIndex = items.size() - 1;
        for (int i = 0; i <= maxIndex; i++) {
            TextView textView = (TextView) inflate.inflate(R.layout.activity_tab_item, itemGroup, false);
            textView.setText(items.get(i).toString());

            updateTabStyle(textView, false);

            tabViews.add(textView);
            // Stores the position as a tag so that the shared onClick can tell which tab was
            // clicked.
            textView.setTag(R.id.tag_position, i);
            textView.setOnClickListener(this);
            // The last tab drops its right margin so that no gap trails it; this cast requires the
            // inflated params to be MarginLayoutParams.
            if (maxIndex == i) {
                ((ViewGroup.MarginLayoutParams) textView.getLayoutParams()).rightMargin = 0;
            }
            itemGroup.addView(textView);
        }
        // Reapplies the previous selection. If the new list is too short for currentIndex,
        // selectTab does nothing and no tab is styled as selected.
        selectTab(currentIndex, false);
    }

    public int getTabCount() {
        return tabViews.size();
    }

    public void selectTab(int index, boolean anim) {
        // Indices at or past the child count are ignored.
        if(index < itemGroup.getChildCount()) {
            // The old index may lie beyond a rebuilt, shorter list, so it is restyled only if it
            // is still valid.
            if (currentIndex < tabViews.size()) {
                updateTabStyle(tabViews.get(currentIndex), false);
            }
            updateTabStyle(tabViews.get(index), true);
            // Called before currentIndex is updated here; the group compares the index against its
            // own currentIndex to decide whether to animate.
            itemGroup.setCurrentItem(index, anim);
            currentIndex = index;
        }
    }

    public int getTabLeft(int index) {
        if (index >=0 && index < itemGroup.getChildCount()) {
            return itemGroup.getChildAt(index).getLeft();
        }
        // -1 marks an invalid index, and ActivityTabScrollView checks for it before scrolling.
        return -1;
    }

    public int getTabRight(int index) {
        if (index >=0 && index < itemGroup.getChildCount()) {
            return itemGroup.getChildAt(index).getRight();
        }
        return -1;
    }

    public int getTabWidth(int index) {
        if (index >= 0 && index < itemGroup.getChildCount()) {
            return itemGroup.getChildAt(index).getMeasuredWidth();
        }
        // Unlike getTabLeft and getTabRight, an invalid index gives 0 here, not -1.
        return 0;
    }

    public void setSelectedTab(int index) {
        selectTab(index, true);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    private void updateTabStyle(TextView textView, boolean focus) {
        if (focus) {
            textView.setTextSize(selectedTextSize);
            textView.setTextColor(selectedTextColor);
            textView.getPaint().setFakeBoldText(true);
        } else {
            textView.setTextSize(normalTextSize);
            textView.setTextColor(normalTextColor);
            textView.getPaint().setFakeBoldText(false);
        }
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            // Only reports the position; the selection is left unchanged here.
            int position = (Integer) view.getTag(R.id.tag_position);
            itemClickListener.onItemClicked(position);
        }
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickedListener {
        public void onItemClicked(int position);
    }
}
