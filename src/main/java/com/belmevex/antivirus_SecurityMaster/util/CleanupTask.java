/*
 * Runs the cleanup of the checked apps in the background and animates its progress on the main
 * thread. Each checked entry lowers fragment.freeableMemory and sends the before and after values
 * to onProgressUpdate, which counts the freeable-memory text between them. When the loop ends,
 * onPostExecute slides in the success panel and empties the adapter's list.
 */
package com.belmevex.antivirus_SecurityMaster.util;

import android.animation.ValueAnimator;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.belmevex.antivirus_SecurityMaster.R;
import com.belmevex.antivirus_SecurityMaster.model.AppEntry;

import java.util.ArrayList;

final class CleanupTask extends AsyncTask
{
    final RamCleanerFragment fragment;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the task.
     */
    Handler handler = new Handler();

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return cleanSelectedApps();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        RamCleanerFragment fragment = this.fragment;
        // The panel moves in from one parent width to the right and one own height above.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        animation.setRepeatCount(0);//wenn gleich 0 dann löst es nur einmal das case .onAnimationEnd nach beendigung aus.
        animation.setDuration(1000L);
        animation.setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator());
        animation.setAnimationListener(new CleanSuccessAnimationListener(fragment));
        // Needs the fragment's view to still exist when the task finishes, since getView() is used
        // without a null check.
        fragment.getView().findViewById(R.id.ll_clean_success).startAnimation(animation);
        fragment.getView().requestFocus();
        // An empty list leaves no rows, and setItems has nothing to mark checked.
        fragment.adapter.setItems(new ArrayList<>());
    }

    @Override
    protected final void onProgressUpdate(Object[] values)
    {
        Long[] memoryValues = ( Long[] ) values;
        // Values are treated as kilobytes: 524288 times 1024 is 536870912 bytes, which
        // formatMegabytes turns into "512".
        long fromMegabytes = Integer.parseInt(DeviceUtils.formatMegabytes(memoryValues[0].longValue() * 1024L));
        long toMegabytes = Integer.parseInt(DeviceUtils.formatMegabytes(memoryValues[1].longValue() * 1024L));
        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(Integer.parseInt(String.valueOf(fromMegabytes)), Integer.parseInt(String.valueOf(toMegabytes)));
        // 100 ms matches the sleep between apps in cleanSelectedApps, so each count ends about
        // when the next one starts.
        animator.setDuration(100L);
        animator.addUpdateListener(new TextViewUpdater(fragment, (TextView) fragment.getView().findViewById(R.id.ramFreeableValue)));
        animator.start();
        super.onProgressUpdate(memoryValues);
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
    }

    CleanupTask(RamCleanerFragment fragment)
    {
        this.fragment = fragment;
    }

    // Kills every checked app, publishing the freeable memory before and after each one.
    // On an exception the loop goes on with the next app.
    private String cleanSelectedApps()
    {
        int i = 0;
        while (i < fragment.apps.size()) {
            try {
                if ((( AppEntry ) fragment.apps.get(i)).checked) {
                    long memoryBefore = fragment.freeableMemory;
                    // Subtracted before publishing, so the pair differs by exactly this app's
                    // memory.
                    fragment.freeableMemory -= (( AppEntry ) fragment.apps.get(i)).memory;
                    long memoryAfter = fragment.freeableMemory;
                    publishProgress(new Long[]{memoryBefore, memoryAfter});
                    Thread.sleep(100L);
                    RamCleanerFragment.killProcess(fragment.getActivity(), (( AppEntry ) fragment.apps.get(i)).packageName);
                }
            } catch (Exception e) {
            }
            // Placed outside the try so an exception for one app still advances the index.
            i++;
        }

        // onPostExecute ignores this result.
        return null;
    }



}
