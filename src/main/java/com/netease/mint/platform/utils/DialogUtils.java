/*
 * Shows the SDK's modal UI: confirmation and message dialogs built with ConfirmDialog.Builder, a
 * one-item report menu, full-screen guide popups, a login prompt and dialogs that open or download
 * the companion app. Each dialog is shown through the activity's support fragment manager under a
 * tag. Listeners that hold a Callback2<Boolean> dismiss the dialog first and then pass true for
 * the confirming choice and false for the negative button. Dialogs that launch another app catch
 * the failure to start the activity and close regardless.
 */
package com.netease.mint.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.view.ConfirmDialog;
import com.netease.mint.platform.view.MenuDialog;
import com.netease.mint.platform.view.bless.BlessResultBuilder;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {
    /**
     * Shows sure and cancel buttons. canCancel decides whether the cancel button exists, while
     * canBackCancel is always passed as true.
     */
    public static void showConfirmDialog(final FragmentActivity activity, String msg, final Callback2<Boolean> callback,
                                         boolean canCancel) {
        showDialogInternal(activity, msg, activity.getString(R.string.mint_sure),
                activity.getString(R.string.mint_cancel), callback, canCancel, true);
    }

    /**
     * Shows a single sure button with no callback, and passes false for canBackCancel.
     */
    public static void showMessageDialog(final FragmentActivity activity, String msg) {
        showDialogInternal(activity, msg, activity.getString(R.string.mint_sure),
                activity.getString(R.string.mint_cancel), null, false, false);
    }

    public static void showDialog(final FragmentActivity activity, String message, String confirmText, String cancelText,
                                  final Callback2<Boolean> callback, boolean canCancel, boolean canBackCancel) {
        showDialogInternal(activity, message, confirmText, cancelText, callback, canCancel, canBackCancel);
    }

    private static void showDialogInternal(final FragmentActivity activity, String message, String confirmText,
                                           String cancelText, final Callback2<Boolean> callback, boolean canCancel, boolean canBackCancel) {
        // A null activity returns silently. The fixed tag "mint_dialog" is reused by every dialog
        // opened through this method.
        if (activity == null) {
            return;
        }

        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
        builder.setMessage(message);
        // canBackCancel goes to the builder on its own, independent of whether a cancel button is
        // added below.
        builder.setCancelable2(canBackCancel);

        builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (callback != null) {
                    callback.callBack(true);
                }
            }
        });

        // Without a cancel button, no listener here ever sends false to the callback.
        if (canCancel) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    if (callback != null) {
                        callback.callBack(false);
                    }
                }
            });
        }

        builder.create().show(activity.getSupportFragmentManager(), "mint_dialog");
    }

    /**
     * guideType 1 selects the switch-room guide layout and 2 the gift guide. A value of 0 returns
     * at once, and any other value leaves menuId at 0, which showGuidePopup also rejects.
     */
    public static void showUserGuide(Activity activity, int guideType) {
        if (activity == null || guideType == 0) {
            return;
        }
        int menuId = 0;
        switch (guideType) {
            case 1:
                menuId = R.layout.mint_live_room_user_guide_window_switch_room;
                break;
            case 2:
                menuId = R.layout.mint_live_room_user_guide_window_gift;
                break;
        }

        showGuidePopup(activity, menuId);
    }

    private static void showGuidePopup(final Activity activity, int menuId) {
        if (activity == null || menuId == 0) {
            return;
        }
        final View view = View.inflate(activity, menuId, null);
        // The popup fills the window and is focusable (last argument true). A tap anywhere on the
        // inflated guide dismisses it.
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x09900000));
        // Together with the background drawable, outside-touchable lets touches outside the
        // content close the popup.
        popupWindow.setOutsideTouchable(true);
        
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });
    }

    /**
     * Returns without showing anything when activity or callback is null. The title is optional,
     * and isHideCancel removes the negative button. The timestamp makes each dialog's tag
     * distinct, unlike the fixed tag in showDialogInternal.
     */
    public static void showTwoButtonDialog(FragmentActivity activity, String title, String message, boolean isHideCancel, String buttonText, String cancelText, final Callback2<Boolean> callback) {
        if (activity == null || callback == null) {
            return;
        }

        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);

        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);

        builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (callback != null) {
                    callback.callBack(true);
                }
            }
        });

        if (!isHideCancel) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    if (callback != null) {
                        callback.callBack(false);
                    }
                }
            });
        }

        builder.create().show(activity.getSupportFragmentManager(), "mint_dialog" + System.currentTimeMillis());

    }

    public static void showBlessResultDialog(final FragmentActivity activity, final int roomid, boolean isSucess) {
        // Stops when BaseFragmentActivity.isBaseFragmentFinish reports the activity as finished.
        // isSucess picks both the header layout and the tip text.
        if (BaseFragmentActivity.isBaseFragmentFinish(activity)) {
            return;
        }
        BlessResultBuilder builder = new BlessResultBuilder(activity);

        if (isSucess) {
            builder.setLayoutId(R.layout.mint_layout_bless_coming_success_top);
            builder.setMessage(MintConfig.getAppContext().getResources().getString(R.string.mint_bless_coming_get_success_tip));
        } else {
            builder.setLayoutId(R.layout.mint_layout_bless_coming_fail_top);
            builder.setMessage(MintConfig.getAppContext().getResources().getString(R.string.mint_bless_coming_get_fail_tip));
        }

        // The positive button depends on whether the companion package is installed. If it is, the
        // button opens that app on the given room; otherwise it sends the user to a download page
        // through a browser chooser.
        if (ShareHelper.isAppInstalled((Context) activity, "com.netease.mint")) {
            builder.setPositiveButton(MintConfig.getAppContext().getResources().getString(R.string.mint_open_app), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // roomid is appended as the id query value, so room 42 makes the link end in
                    // "?id=42".
                    Uri uri = Uri.parse("mint:///room?id=" + roomid);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // If no activity handles the link, the exception is dropped and the dialog
                    // still closes.
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                    }
                    dialog.dismiss();
                }
            });
        } else {
            builder.setPositiveButton(MintConfig.getAppContext().getResources().getString(R.string.mint_download_app), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse("http://live.example/download/android"));
                    try {
                        activity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                    } catch (Exception e) {
                    }
                    dialog.dismiss();
                }
            });
        }

        // The negative button only dismisses, and this dialog has no callback.
        builder.setNegativeButton(MintConfig.getAppContext().getResources().getString(R.string.mint_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show(activity.getSupportFragmentManager(), "mint_dialog" + System.currentTimeMillis());
    }

    public static void showOpenLiveDialog(final FragmentActivity activity, final String url) {
        // Uses the same finish check and install check as showBlessResultDialog. Here, though, the
        // negative button carries the open or download action and the positive button carries the
        // cancel label. url is parsed and opened as given.
        if (BaseFragmentActivity.isBaseFragmentFinish(activity)) {
            return;
        }
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
        builder.setTitle(R.string.mint_open_live_dialog_title);
        builder.setMessage(R.string.mint_open_live_dialog_msg);

        if (ShareHelper.isAppInstalled((Context) activity, "com.netease.mint")) {
            builder.setNegativeButton(MintConfig.getAppContext().getResources().getString(R.string.mint_open_bohe), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        // Unlike in the bless dialog, a launch failure here is printed before the
                        // dialog closes.
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });
        } else {
            builder.setNegativeButton(MintConfig.getAppContext().getResources().getString(R.string.mint_download), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse("http://live.example/download/android"));
                    try {
                        activity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                    } catch (Exception e) {
                    }
                    dialog.dismiss();
                }
            });
        }

        builder.setPositiveButton(MintConfig.getAppContext().getResources().getString(R.string.mint_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show(activity.getSupportFragmentManager(), "mint_dialog" + System.currentTimeMillis());
    }

    public static void showReportDialog(final FragmentActivity activity, final String item, final Callback2<Boolean> callback) {

        // Shows a menu dialog with one entry whose text is item. Tapping that entry dismisses the
        // menu and reports true, and no other path in this method calls the callback.
        final MenuDialog menuDialog = new MenuDialog();
        List<MenuDialog.MenuItem> items = new ArrayList<MenuDialog.MenuItem>();

        MenuDialog.MenuItem item1 = new MenuDialog.MenuItem();
        item1.setText(item);
        item1.setTextColorRes(R.color.mint_fe3824);
        item1.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.dismiss();
                if (callback != null) {
                    callback.callBack(true);
                }
            }
        });
        items.add(item1);

        menuDialog.setItems(items);

        menuDialog.show(activity.getSupportFragmentManager(), "report");
    }

    public static void showLoginDialog(final BaseFragmentActivity activity) {
        // Login is needed when there is no user id or the token is empty. Only then is the prompt
        // shown.
        boolean isNeedLogin = !(MintSDKLoginHelper.getUserId()!=null&&!MintSDKLoginHelper.hasEmptyToken());
        if(isNeedLogin){
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);

            builder.setMessage(MintConfig.getAppContext().getResources().getString(R.string.mint_after_login_to_hq));

            builder.setNegativeButton(MintConfig.getAppContext().getResources().getString(R.string.mint_go_login), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Starts the SDK login with no callback, then closes the prompt. The other
                    // button only dismisses.
                    MintSDKLoginHelper.login(activity,null);

                    dialog.dismiss();
                }
            });

            builder.setPositiveButton(MintConfig.getAppContext().getResources().getString(R.string.mint_do_later), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show(activity.getSupportFragmentManager(), "login");
        }

    }


}
