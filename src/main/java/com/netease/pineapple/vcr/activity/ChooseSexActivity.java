/*
 * Asks the user to pick boy or girl, or to skip. Tapping an image highlights it, disables both
 * images and plays a short scale animation; when that ends, ColdStartActivity opens for a result
 * with gender 1 or 2. Skip opens the login method chooser for a result instead. Either screen's
 * positive result (login=true or choose_cold_topic=true) leads on to the home screen.
 */
package com.netease.pineapple.vcr.activity;

import android.animation.Animator;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.databinding.ActivityChooseSexBinding;

public class ChooseSexActivity extends BaseFragmentActivity implements View.OnClickListener{
    private ActivityChooseSexBinding binding;
    /**
     * True from a tap until the animation ends; while it is set, onBackPressed ignores the back
     * key.
     */
    private boolean animating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_choose_sex);

        binding.skipButton.setOnClickListener(this);
        binding.boyImage.setOnClickListener(this);
        binding.girlImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.equals(binding.skipButton)){ //跳过
            // Request code 4096 is matched in onActivityResult, which opens home only when the
            // login screen returns login=true.
            Navigator.openChooseLoginMethod(this, 4096, "冷启动");
        }
        else if(v.equals(binding.boyImage)){ //男
            selectSex(1);
        }
        else if(v.equals(binding.girlImage)){ //女
            selectSex(2);
        }
    }

    private void launchColdStart(int gender){
        Intent intent = new Intent();
        intent.setClass(this, ColdStartActivity.class);
        intent.putExtra("choosed_sex", gender);
        // Request code 4104 is matched in onActivityResult against the choose_cold_topic extra.
        startActivityForResult(intent, 4104);
    }

    private void selectSex(final int gender) {
        if (gender == 1){
            binding.boyImage.setImageResource(R.drawable.ic_boy_highlight);
            binding.girlImage.setImageResource(R.drawable.ic_girl_normal);
        }else {
            binding.boyImage.setImageResource(R.drawable.ic_boy_normal);
            binding.girlImage.setImageResource(R.drawable.ic_girl_highlight);
        }
        // Disabling both images stops a second tap from starting another animation and a second
        // ColdStartActivity.
        binding.boyImage.setEnabled(false);
        binding.girlImage.setEnabled(false);
        animating = true;
        View clickedView = gender == 1 ? binding.boyImage: binding.girlImage;
        animateSelection(clickedView, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Launches first and then clears the lock and re-enables both images, so taps are
                // accepted again when the user returns.
                launchColdStart(gender);
                animating = false;
                binding.boyImage.setEnabled(true);
                binding.girlImage.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both images are re-enabled on any result, including a cancel or an unmatched request
        // code.
        binding.boyImage.setEnabled(true);
        binding.girlImage.setEnabled(true);
        if (requestCode == 4096) {
            if(resultCode == RESULT_OK && data != null){
                boolean isLogged = data.getBooleanExtra("login", false);
                if (isLogged) {
                    Navigator.openHome(this);
                }
            }
        }else if(requestCode == 4104){
            //from cold start
            if(resultCode == RESULT_OK && data != null){
                boolean isStarted = data.getBooleanExtra("choose_cold_topic", false);
                if (isStarted) {
                    Navigator.openHome(this);
                }
            }
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (!animating) {
            super.onBackPressed();
        }
    }

    private void animateSelection(final View view, Animator.AnimatorListener listener) {   // 选中后的缩放回弹动画
        // Jumps to 1.2x and shrinks back to normal size over 250 ms; the listener fires at the end
        // to continue the flow.
        view.setScaleX(1.2f);
        view.setScaleY(1.2f);
        view.animate().scaleX(1).scaleY(1).setDuration(250).setListener(listener).start();
    }
}
