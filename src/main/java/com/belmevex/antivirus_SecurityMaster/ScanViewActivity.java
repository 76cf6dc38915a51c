/*
 * Runs the scan screen: onCreate starts two opposing endless rotations on background views and
 * posts ScanStartRunnable, which counts installed apps and starts the AppScanner. Scanner
 * callbacks come back through ScanCallbackImpl onto handler, which updates the counters, progress
 * view and riskItemList kept here. The scanner is paused in onPause and resumed in onResume, so
 * the scan halts while the screen is in the background.
 */
package com.belmevex.antivirus_SecurityMaster;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.belmevex.antivirus_SecurityMaster.scan.AppScanner;
import com.belmevex.antivirus_SecurityMaster.model.RiskeyModel;
import com.belmevex.antivirus_SecurityMaster.util.MyProgressView;

public class ScanViewActivity extends AppCompatActivity {

    /**
     * Installed app count, used as the divisor for the 45 percent scan phase in
     * ScanItemUpdateRunnable.
     */
    int totalApps;
    /**
     * Number of inspected items so far, incremented by ScanItemUpdateRunnable on the handler's
     * thread.
     */
    int scannedCount = 0;
    int scanIndex = 0;

    private RotateAnimation spinAnimation;
    private RotateAnimation counterSpinAnimation;

    MyProgressView progressView;

    private long savedMemory = 0;
    private long lastRecordedMemory = 0;

    /**
     * Created in onCreate on the main thread, so every runnable posted from scanner callbacks runs
     * on the main thread.
     */
    Handler handler;
    private Runnable startScanTask;

    AppScanner scanner;

    /**
     * Gathers risky items during the scan; LaunchResultRunnable saves it and forwards it to the
     * result screen.
     */
    RiskeyModel riskItemList = new RiskeyModel();

    // slides the view up, hiding it when done
    void startMoveUpAnimation(View view) {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_up_anim);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new AnimationVisibilityListener(this, view));
        view.startAnimation(animation);
    }

    /**
     * The view is made visible before animating so it can be seen sliding in, and unlike
     * startMoveUpAnimation it stays visible afterwards.
     */
    void startMoveInFromBottomAnimation(View view) {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_in_from_bottom);
        view.setVisibility(View.VISIBLE);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_view);

        getSupportActionBar().hide();

        findViewById(R.id.img_back).setOnClickListener(new BackClickListener(this));

        progressView = (MyProgressView) findViewById(R.id.donut_progress);

        // 0.5f, 0.5f relative to self turns each view about its own center.
        spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        counterSpinAnimation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Both rotations repeat forever with four seconds per turn and a linear interpolator, so
        // they spin at a constant speed.
        spinAnimation.setRepeatCount(Animation.INFINITE);
        spinAnimation.setDuration(4000);
        LinearInterpolator lin = new LinearInterpolator();
        spinAnimation.setInterpolator(lin);

        counterSpinAnimation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        counterSpinAnimation.setRepeatCount(Animation.INFINITE);
        counterSpinAnimation.setDuration(4000);
        counterSpinAnimation.setInterpolator(lin);

        // The outer background turns from 360 to 0 degrees, opposite to the scan image's 0 to 360.
        findViewById(R.id.bg_turn_around).startAnimation(counterSpinAnimation);

        findViewById(R.id.bg_scan).startAnimation(spinAnimation);

        handler = new Handler();

        startScanTask = new ScanStartRunnable(this);

        // The scan is started through a post, so it begins after onCreate returns rather than
        // inside it.
        handler.post(startScanTask);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // scanner is null until ScanStartRunnable has run, and then nothing is resumed.
        if (handler != null && scanner != null) {
            if (!scanner.isRunning()) {
                scanner.resume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only an existing, running scanner is paused; a null scanner means the scan has not
        // started yet.
        if (scanner != null) {
            if (scanner.isRunning()) {
                scanner.pause();
            }
        }
    }
}
