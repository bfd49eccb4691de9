/*
 * Shows incoming gifts in two on-screen lanes, queueing them and animating each lane on its own.
 * addGift queues a gift and calls showNext, which fills each free lane. A gift that repeats the
 * lane's last sender-and-gift key only replays the combo counter; any other gift slides a new card
 * in and then plays the counter. When a counter animation ends, the lane is freed and a 500 ms
 * timer starts. A new gift for that lane cancels the timer; otherwise the lane slides out, clears
 * its key and calls showNext again.
 */
package com.netease.mint.platform.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.fresco.CustomDraweeView;
import com.netease.mint.platform.nim.socketdata.business.GiftData;
import com.netease.mint.platform.utils.ClickFilterUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class GiftAnimationManager {
    private final LinearLayout secondNumberLayout;
    private final LinearLayout firstNumberLayout;
    /**
     * Index 0 holds the prefix drawable placed before the digits, and digit d uses index d + 1.
     */
    int[] digitDrawables = {
            R.drawable.mint_doublehit_x,
            R.drawable.mint_doublehit_0, R.drawable.mint_doublehit_1,
            R.drawable.mint_doublehit_2, R.drawable.mint_doublehit_3,
            R.drawable.mint_doublehit_4, R.drawable.mint_doublehit_5,
            R.drawable.mint_doublehit_6, R.drawable.mint_doublehit_7,
            R.drawable.mint_doublehit_8, R.drawable.mint_doublehit_9
    };

    /**
     * True while a lane may take a new gift. showNext clears it when the lane starts a gift, and
     * the end of a counter or slide-out animation sets it again.
     */
    private boolean secondFree = true;
    private boolean firstFree = true;
    private Queue<GiftData> giftQueue;
    private ViewGroup secondGroup;
    private ViewGroup firstGroup;
    private Callback2 callback;
    private Context context;


    /**
     * Key of the gift last shown in each lane, built as user id followed by gift id. The lane's
     * timer resets it to empty, so the next gift cannot join an old combo.
     */
    private String firstLastKey = "";
    private String secondLastKey = "";

    public GiftAnimationManager(ViewGroup firstGroup, ViewGroup secondGroup, Callback2 callBack, Context context) {
        this.giftQueue = new LinkedList<>();
        this.secondGroup = secondGroup;
        this.firstGroup = firstGroup;
        this.callback = callBack;
        this.context = context;
        this.firstNumberLayout = (LinearLayout) firstGroup.findViewById(R.id.gift_animation_number);
        this.secondNumberLayout = (LinearLayout) secondGroup.findViewById(R.id.gift_animation_number);
    }

    /**
     * Empty template that each animation method clones, so every animation gets its own
     * AnimatorSet.
     */
    AnimatorSet animatorSet = new AnimatorSet();

    /**
     * Queues the gift and tries to place it at once, so a gift waits only while it cannot go to
     * any free lane.
     */
    public void addGift(GiftData giftData) {
        giftQueue.add(giftData);
        showNext();
    }

    // 取出队列中第一个与另一条上次礼物不同的礼物
    private GiftData pollGift(int position) {
        GiftData tempData = null;
        // Position 0 (first lane) skips gifts that match the second lane's key, and position 1
        // does the reverse, so a running combo stays in its lane. For example, with secondLastKey
        // "u1g5" and a queue of u1g5 then u2g3, the first lane gets u2g3 and u1g5 stays queued.
        Iterator<GiftData> iterator = giftQueue.iterator();
        while (iterator.hasNext()) {
            GiftData next = iterator.next();
            String currentKey = next.getUser().getUserId()+next.getGift().getGiftId();
            if (position == 0) {
                if (!secondLastKey.equals(currentKey)) {
                    tempData = next;
                    // The remove during iteration is followed at once by break, so the iterator
                    // never advances after the queue changes. Returns null when every queued gift
                    // matches the other lane.
                    giftQueue.remove(next);
                    break;
                }
            } else {
                if (!firstLastKey.equals(currentKey)) {
                    tempData = next;
                    giftQueue.remove(next);
                    break;
                }
            }
        }
        return tempData;
    }

    private void showNext() {
        if (giftQueue.size() == 0) {
            return;
        }
        if (firstFree) {
            GiftData firstGiftData = pollGift(0);
            if (firstGiftData != null) {
                String currentKey = firstGiftData.getUser().getUserId()+firstGiftData.getGift().getGiftId();
                // A gift that continues this lane's combo only replays the counter over the card
                // already shown; otherwise the card is rebuilt and slid in.
                if (currentKey.equals(firstLastKey)) {
                    createNumberAnimator(firstGiftData, firstGroup, firstNumberLayout).start();
                } else {
                    showGift(firstGiftData, firstGroup);
                }
                firstLastKey = currentKey;
                // Cancelling the countdown stops a pending slide-out, so the lane stays up for the
                // new gift.
                firstTimer.cancel();
                firstFree = false;
            }
        }
        // This check runs after the first lane's, so one call can fill both lanes from the queue.
        if (secondFree) {
            GiftData secondGiftData = pollGift(1);
            if (secondGiftData != null) {
                String currentKey = secondGiftData.getUser().getUserId()+secondGiftData.getGift().getGiftId();
                if (currentKey.equals(secondLastKey)) {
                    createNumberAnimator(secondGiftData, secondGroup, secondNumberLayout).start();
                } else {
                    showGift(secondGiftData, secondGroup);
                }
                secondLastKey = currentKey;
                secondTimer.cancel();
                secondFree = false;
            }
        }
    }

    /**
     * Fills the lane's card with the sender's nick, the gift name, a blurred 40x40 avatar
     * thumbnail and the gift image, then starts the slide-in.
     */
    private void showGift(final GiftData giftData, final ViewGroup nextGiftGroup) {
        TextView user = (TextView) nextGiftGroup.findViewById(R.id.gift_from_user);
        TextView giftName = (TextView) nextGiftGroup.findViewById(R.id.gift_name);
        CustomDraweeView userAvatar = (CustomDraweeView) nextGiftGroup.findViewById(R.id.user_avatar);
        CustomDraweeView giftImage = (CustomDraweeView) nextGiftGroup.findViewById(R.id.gift_image);

        user.setText(giftData.getUser().getNick());
        giftName.setText("送  " + giftData.getGift().getName());
        userAvatar.loadBlurred(CustomDraweeView.makeThumbnailUrl(giftData.getUser().getAvatar(), 40, 40));
        giftImage.load(giftData.getGift().getImageUrl(), R.drawable.mint_gift_defult);

        user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the name or the avatar passes the sender to the callback, and rapid
                // repeat taps are filtered out.
                if (!ClickFilterUtil.isQuickTap()) {
                    callback.callBack(giftData.getUser());
                }
            }
        });

        userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickFilterUtil.isQuickTap()) {
                    callback.callBack(giftData.getUser());
                }
            }
        });

        createSlideInAnimator(giftData, nextGiftGroup).start();
    }

    private AnimatorSet createSlideInAnimator(final GiftData giftData, final ViewGroup group) {
        AnimatorSet aSet = animatorSet.clone();
        // Slides the lane in from 300 px to the left over 500 ms, overshooting slightly before it
        // settles.
        ObjectAnimator rotate0 = ObjectAnimator.ofFloat(group, "translationX", -300, 0).setDuration(500);
        rotate0.setInterpolator(new OvershootInterpolator());
        rotate0.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                group.setVisibility(View.VISIBLE);
                // Alpha is restored because slideOut leaves the lane faded to 0. Old combo digits
                // are cleared so they don't flash before the new count appears.
                group.setAlpha(1);
                // combo布局清除操作
                if (group == firstGroup) {
                    firstNumberLayout.removeAllViews();
                } else if (group == secondGroup) {
                    secondNumberLayout.removeAllViews();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The counter starts only after the slide-in ends, so the card and the count
                // appear one after the other.
                if (group == firstGroup) {
                    createNumberAnimator(giftData, group, firstNumberLayout).start();
                } else if (group == secondGroup) {
                    createNumberAnimator(giftData, group, secondNumberLayout).start();
                }

            }
        });
        aSet.playSequentially(rotate0);

        return aSet;
    }

    /**
     * Fires once after 500 ms. It is started only when a counter animation ends and is cancelled
     * when the lane takes another gift, so a lane idle that long slides out. Setting the lane busy
     * keeps showNext from using it during the slide-out, until slideOut's end frees it again.
     */
    CountDownTimer firstTimer = new CountDownTimer(500, 500) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            firstLastKey = "";
            firstFree = false;
            slideOut(firstGroup, firstNumberLayout);
        }
    };

    CountDownTimer secondTimer = new CountDownTimer(500, 500) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            secondLastKey = "";
            secondFree = false;
            slideOut(secondGroup, secondNumberLayout);
        }
    };

    /**
     * Pops the digits in over 280 ms: scale from 1.5 to 1, alpha from 0.1 to 1 and a small -15/+15
     * px jiggle on both axes, all playing together with deceleration.
     */
    public AnimatorSet createNumberAnimator(final GiftData giftData, final ViewGroup group, final LinearLayout numberLayout) {
        AnimatorSet aSet = animatorSet.clone();
        ObjectAnimator alphaOut0 = ObjectAnimator.ofFloat(numberLayout, "translationX", 0, 0).setDuration(280);
        ObjectAnimator rotate0 = ObjectAnimator.ofFloat(numberLayout, "translationX", -15, 15, 0).setDuration(280);
        ObjectAnimator rotate1 = ObjectAnimator.ofFloat(numberLayout, "translationY", -15, 15, 0).setDuration(280);
        ObjectAnimator alphaIn1 = ObjectAnimator.ofFloat(numberLayout, "scaleX", 1.5f, 1f);
        ObjectAnimator alphaIn2 = ObjectAnimator.ofFloat(numberLayout, "scaleY", 1.5f, 1f);
        ObjectAnimator alphaIn3 = ObjectAnimator.ofFloat(numberLayout, "alpha", 0.1f, 1f);
        alphaIn1.setDuration(280);
        alphaIn2.setDuration(280);
        alphaIn3.setDuration(280);
        aSet.setInterpolator(new DecelerateInterpolator());
        aSet.play(alphaIn1).with(alphaIn2).with(alphaIn3).with(rotate0).with(rotate1);
        aSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The digits are rebuilt when the animation starts, so each combo bump shows the
                // gift's current count.
                super.onAnimationStart(animation);
                if (group == firstGroup) {
                    showCombo(giftData, firstNumberLayout);
                    numberLayout.setVisibility(View.VISIBLE);
                } else if (group == secondGroup) {
                    showCombo(giftData, secondNumberLayout);
                    numberLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Freeing the lane and starting its countdown here opens a 500 ms window in which
                // a matching gift continues the combo. showNext then tries to place any gifts
                // still queued.
                if (group == firstGroup) {
                    firstFree = true;
                    firstTimer.start();
                } else if (group == secondGroup) {
                    secondFree = true;
                    secondTimer.start();
                }
                showNext();
            }
        });
        return aSet;
    }

    /**
     * Builds one view for the prefix plus one per digit. For combo 12, the string "12" gives three
     * views with drawables at indices 0, 2 and 3. A combo of 0 or less leaves the layout empty.
     */
    private void showCombo(GiftData giftData, LinearLayout nextNumberLayout) {
        int size;
        nextNumberLayout.removeAllViews();
        if ((size = giftData.getCombo()) > 0) {
            String stringNmber = size+"";
            for (int i = 0; i <= stringNmber.length(); i++) {
                TextView textView = new TextView(context);
                if (i == 0) {
                    textView.setBackgroundResource(digitDrawables[i]);
                } else {
                    String sChar = String.valueOf(stringNmber.charAt(i - 1));
                    textView.setBackgroundResource(digitDrawables[Integer.parseInt(sChar) + 1]);
                }
                nextNumberLayout.addView(textView,i);
            }
        }
    }

    public void slideOut(final ViewGroup group, final LinearLayout number) {
        AnimatorSet aSet = animatorSet.clone();
        // Moves the lane up 100 px while fading it out over 500 ms. Then translationBak sets
        // translationY back to 0 with zero duration, so the next slide-in starts from the lane's
        // home position.
        ObjectAnimator translation = ObjectAnimator.ofFloat(group, "translationY", 0, -100);
        ObjectAnimator translationBak = ObjectAnimator.ofFloat(group, "translationY", 100, 0);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(group, "alpha", 1, 0);
        translation.setDuration(500);
        fadeOut.setDuration(500);
        translationBak.setDuration(0);
        aSet.play(translation).with(fadeOut);
        aSet.play(fadeOut).before(translationBak);
        aSet.start();
        aSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When the slide-out ends, the digits are hidden and cleared, the lane is hidden
                // and freed, and showNext places any waiting gift.
                if (number != null) {
                    number.setVisibility(View.INVISIBLE);
                    number.removeAllViews();
                }
                if (group == firstGroup) {
                    firstGroup.setVisibility(View.INVISIBLE);
                    firstFree = true;
                } else if (group == secondGroup) {
                    secondGroup.setVisibility(View.INVISIBLE);
                    secondFree = true;
                }
                showNext();
            }
        });
    }
}
