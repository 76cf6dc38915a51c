/*
 * The home screen, with a navigation drawer, a rippling and rotating scan graphic, a problem
 * counter and an AdMob banner. Click handling is passed to separate listener classes that each
 * receive this activity. A Handler posts PeriodicRefreshRunnable in onCreate and again on each
 * onResume. isResumed is true only between onResume and onPause. refreshProblemStatus rereads the
 * scan model from RiskeyManager on create and on every resume, so the counter reflects scans
 * finished elsewhere.
 */
package com.belmevex.antivirus_SecurityMaster;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.belmevex.antivirus_SecurityMaster.model.RiskeyManager;
import com.belmevex.antivirus_SecurityMaster.model.RiskeyModel;
import com.belmevex.antivirus_SecurityMaster.util.MyProgressView;
import com.belmevex.antivirus_SecurityMaster.util.MyRippleView;

public class HomeDrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private RotateAnimation pointerAnimation;
    private RotateAnimation turnAroundAnimation;

    RiskeyModel scanResult;
    Handler handler;
    /**
     * Set in onResume and cleared in onPause, so it shows whether the screen is currently in the
     * foreground.
     */
    boolean isResumed;
    Runnable updateTask;
    MyProgressView cpuProgressView, ramProgressView;
    long totalMemory;
    Handler animationHandler;
    private com.google.android.gms.ads.AdView adView;

    // Starts the background refresh thread, creating its handler on first use
    static void startRefreshThread(HomeDrawerActivity activity) {
        if (activity.animationHandler == null) {
            // new Handler() binds to the looper of the calling thread, so the first call has to be
            // made on a thread with a looper, such as the main thread.
            activity.animationHandler = new Handler();
        }
        new MemoryInfoThread(activity).start();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    void refreshProblemStatus() {
        // Returns early when the inflated layout has no tv_fix_now, so the other lookups in this
        // method are never reached without it.
        if (findViewById(R.id.tv_fix_now) == null) return;
        // A null model means no scan has been stored yet. The fix and danger labels are then
        // hidden and the user is asked to scan.
        scanResult = RiskeyManager.getInstance().getRiskeyModel(this);
        if (scanResult != null) {
            findViewById(R.id.tv_fix_now).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_in_danger).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_prob_found)).setText(scanResult.getThreatCount() + " problem found");
        } else {
            findViewById(R.id.tv_fix_now).setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_in_danger).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.tv_prob_found)).setText("Please scan first");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_drawer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Safe to dereference because setSupportActionBar was just called. The bar is hidden, and
        // the toolbar is kept only as the anchor for the drawer toggle.
        getSupportActionBar().hide();

        //reg adView
        com.google.android.gms.ads.MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        adView = (com.google.android.gms.ads.AdView) findViewById(R.id.ad_view);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice(com.google.android.gms.ads.AdRequest.DEVICE_ID_EMULATOR)
                .build();
        adView.loadAd(adRequest);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toggle indicator match the drawer's current open or closed state.
        toggle.syncState();

        // With the action bar hidden, this image is the visible way to open the drawer.
        findViewById(R.id.img_home).setOnClickListener(new DrawerOpenClickListener(this, drawer));

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        ((MyRippleView) findViewById(R.id.ripple_content)).startRippleAnimation();
        // Both rotations pivot on the view's own centre (0.5, 0.5 relative). The pointer turns
        // clockwise 0 to 360 every 10 s and the ring counter-clockwise 360 to 0 every 5 s. Both
        // repeat forever, and the linear interpolator keeps the speed
        // constant.
        pointerAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        turnAroundAnimation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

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
        findViewById(R.id.ll_frame_container).setOnClickListener(new OpenScanClickListener(this));

        findViewById(R.id.card_fix_now).setOnClickListener(new OpenAppListFromHomeListener(this));

        // The Handler is created on the main thread, so the task runs there. Because onResume
        // follows onCreate, the task is posted both here and on the first resume.
        handler = new Handler();
        updateTask = new PeriodicRefreshRunnable(this);
        handler.post(updateTask);

        // Fills the counter at once, without waiting for the first resume.
        refreshProblemStatus();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first, and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        if (handler != null && updateTask != null) {
            handler.post(updateTask);
        }
        if (adView != null) {
            adView.resume();
        }
        refreshProblemStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
        isResumed = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_drawer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        item.getItemId();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Any drawer item just closes the drawer; returning true marks the item as selected.
        drawer.closeDrawers();
        return true;
    }
}
