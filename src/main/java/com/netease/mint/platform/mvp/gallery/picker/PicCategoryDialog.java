/*
 * Shows the album picker as a small dialog without dimming, pinned below the title bar, listing
 * categories from the given adapter. Tapping a row passes its PicCategory to the callback and
 * dismisses the dialog. The dialog keeps no reference after it is shown, apart from the listeners
 * it holds.
 */
package com.netease.mint.platform.mvp.gallery.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.utils.UiUtils;

public class PicCategoryDialog {

    public static void showCategoryDialog(final Context context, final PicCategoryAdapter adapter, final Callback2<PicCategory> callback) {
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mint_pic_category_list, null);

        final ListView categoryList = (ListView) view.findViewById(R.id.mint_pic_category_lv);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback runs only when the item is a PicCategory, but any tap dismisses the
                // dialog.
                if (adapter.getItem(position) instanceof PicCategory) {
                    callback.callBack((PicCategory) adapter.getItem(position));
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        categoryList.setAdapter(adapter);
        categoryList.setDivider(null);
        // requestWindowFeature has to be called before setContentView, as Android requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams param = window.getAttributes();
        // TOP gravity with y set to the title bar height places the dialog just below the bar,
        // centred horizontally.
        window.setGravity(Gravity.TOP | Gravity.CENTER );
        // With no window background and the dim flag cleared, the screen behind stays fully
        // visible around the list.
        window.setBackgroundDrawable(null);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        param.x = 0;
        param.y = context.getResources().getDimensionPixelSize(R.dimen.mit_title_bar_height);
        // The size is fixed at 250 by 300 dp converted to pixels, whatever the number of albums.
        param.width = UiUtils.dipToPx(context, 250);
        param.height = UiUtils.dipToPx(context, 300);
        window.setAttributes(param);
        dialog.show();
    }

}
