/*
 * A simpler entry screen that plays the same animations as the home screen: a ripple, a pointer
 * and a counter-rotating ring on an animated background. Tapping the frame is handled by
 * OpenScanViewClickListener. onResume and onPause toggle isResumed, and onResume sends message 111
 * to handler only when a handler has been assigned.
 */
package com.belmevex.antivirus_SecurityMaster;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.belmevex.antivirus_SecurityMaster.util.MyRippleView;

public class MainActivity extends AppCompatActivity {
    private RotateAnimation pointerAnimation;
    private RotateAnimation turnAroundAnimation;

    private Handler handler;
    private boolean isResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Assumes the activity's theme provides an action bar; otherwise getSupportActionBar()
        // returns null and this line throws.
        getSupportActionBar().hide();
        ((MyRippleView) findViewById(R.id.ripple_content)).startRippleAnimation();
        pointerAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        turnAroundAnimation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Both repeat forever. The pointer makes a clockwise turn every 10 s and
        // the ring a reverse turn every 5 s, both about the view centre.
        pointerAnimation.setRepeatCount(Animation.INFINITE);
        pointerAnimation.setDuration(10000);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        pointerAnimation.setInterpolator(linearInterpolator);
        turnAroundAnimation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        turnAroundAnimation.setRepeatCount(Animation.INFINITE);
        turnAroundAnimation.setDuration(5000);
        turnAroundAnimation.setInterpolator(linearInterpolator);
        findViewById(R.id.turn_around).startAnimation(turnAroundAnimation);
        findViewById(R.id.mouce_pointer).startAnimation(pointerAnimation);
        ((AnimationDrawable) findViewById(R.id.activity_main).getBackground()).start();
        findViewById(R.id.ll_frame_container).setOnClickListener(new OpenScanViewClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // Nothing in this class assigns handler, so the message is sent only if another class sets
        // it.
        if (handler != null) {
            handler.sendEmptyMessage(111);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }
}
