/*
 * Fetches fragment.getAvailableMemory() off the main thread and returns it as the task result,
 * which onPostExecute leaves unused.
 */
package com.belmevex.antivirus_SecurityMaster.util;

import android.os.AsyncTask;

final class BackgroundTask extends AsyncTask
{
    final RamCleanerFragment fragment;

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return fragment.getAvailableMemory();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
    }

    BackgroundTask(RamCleanerFragment fragment)
    {
        this.fragment = fragment;
    }
}
