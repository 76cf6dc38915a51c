/*
 * Screen that lists running apps with their memory use and lets the user exclude, stop or
 * uninstall them. onCreateView loads the two whitelists from preferences and wires up the list and
 * the clean button. Each onResume starts a ProcessScanner thread, which fills apps and
 * freeableMemory and signals handler, so that updateUi can animate the totals on the main thread.
 * The context menu and the select-all option change apps, the checked flags and freeableMemory
 * together, so the total keeps following the checked entries. whiteListApps and systemWhiteList
 * are static, shared by every instance and by the scanner, and are reset in onDestroy.
 */
package com.belmevex.antivirus_SecurityMaster.util;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmevex.antivirus_SecurityMaster.R;
import com.belmevex.antivirus_SecurityMaster.model.AppEntry;
import com.belmevex.antivirus_SecurityMaster.prefs.PrefHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public final class RamCleanerFragment extends Fragment {
    /**
     * Package names the user excluded from cleaning, lower-cased when added from the context menu,
     * and skipped by ProcessScanner. They are stored comma-joined under WHITE_LIST_APPS and
     * rebuilt by loadWhiteList.
     */
    public static ArrayList whiteListApps = new ArrayList<>();
    /**
     * System packages with an allowed flag. Keys written by addToSystemWhiteList are lower case; keys
     * read by loadWhiteList are kept as stored.
     */
    public static HashMap<String, Boolean> systemWhiteList = new HashMap<>();
    SharedPreferences prefs;
    public RecyclerView appList;
    LinearLayout cleanLayout;
    public AppListAdapter adapter;
    /**
     * Entries shown in the list. ProcessScanner replaces the whole list with a copy sorted by
     * memory, and contextMenuInfo.position indexes into it.
     */
    public ArrayList apps = new ArrayList();
    /**
     * Entries the scanner builds during a run before it swaps them into apps.
     */
    public ArrayList tempApps = new ArrayList();
    /**
     * The list that apps held before the last scan; select-all empties it.
     */
    public ArrayList previousApps = new ArrayList();
    /**
     * Package names already added during the current scan, so later processes of the same package
     * are merged rather than added again.
     */
    public ArrayList tempPackages = new ArrayList();
    /**
     * True from onCreateView until UpdateHandler handles the first scan result.
     */
    public boolean cleanAll = false;
    /**
     * Set by the refresh item; it blocks a second refresh until UpdateHandler clears it after a
     * scan.
     */
    public boolean scanning = false;
    /**
     * Context menu labels; each label's array index is its item id, which matches the cases in
     * onContextItemSelected.
     */
    String[] menuItems = null;
    /**
     * The long-pressed row, kept by CheckBoxClickListener: a RecyclerView gives no menu info.
     */
    AdapterView.AdapterContextMenuInfo contextMenuInfo;
    /**
     * Total device memory in bytes, read once by getAvailableMemory; 0 means it has not been read
     * yet.
     */
    long totalMemory = 0L;
    /**
     * Freeable total in kB, kept equal to the sum of entry memory while every entry is
     * checked.
     */
    long freeableMemory = 0L;
    private boolean allSelected = false;
    private long pendingMemory = 0L;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.ram_cleaner, (ViewGroup) null);

        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
        this.menuItems = this.getResources().getStringArray(R.array.ram_menu_items);
        this.appList = (RecyclerView) rootView.findViewById(R.id.appList);
        // The adapter starts on this empty list; later scans replace apps, so UpdateHandler passes
        // each new list in through setItems.
        this.apps = new ArrayList();
        this.adapter = new AppListAdapter(this, this.getActivity(), this.apps);
        this.appList.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        this.appList.setAdapter(this.adapter);
        // The whitelists are loaded before onResume starts the first scan, so the scanner already
        // sees them.
        loadWhiteList(this.getActivity());
        ((Button) rootView.findViewById(R.id.cleanRAM)).setOnClickListener(new CleanButtonClickListener(this));
        // Marks the first scan result, so that UpdateHandler hides cleanLayout instead of clearing
        // scanning.
        this.cleanAll = true;
        this.registerForContextMenu(this.appList);
        this.setHasOptionsMenu(true);
        if (this.getActivity() != null && !this.getActivity().isFinishing()) {
            // From API 11, executeOnExecutor with THREAD_POOL_EXECUTOR runs the task alongside
            // other AsyncTasks instead of on the default serial executor.
            if (Build.VERSION.SDK_INT >= 11) {
                String[] params = new String[]{""};

                (new BackgroundTask(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } else {
                String[] params = new String[]{""};

                (new BackgroundTask(this)).execute(params);
            }
        }
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume, refresh and stop scans again. The scan runs off the main thread and reports
        // back through handler as message 1.
        Thread scanThread = new Thread(new ProcessScanner(this, this.getActivity()));

        scanThread.start();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // contextMenuInfo must already hold the pressed row, and its position must lie within
        // apps, or the get throws.
        if (view.getId() == R.id.appList) {
            AdapterView.AdapterContextMenuInfo info = this.contextMenuInfo;
            AppEntry entry = (AppEntry) this.apps.get(info.position);

            menu.setHeaderTitle(new SpannableString(entry.label));
            menu.setHeaderIcon(entry.icon);

            for (int index = 0; index < this.menuItems.length; ++index) {
                // Group 0, with the array index used as both the item id and the order.
                menu.add(0, index, index, this.menuItems[index]);
            }
        }

    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = this.contextMenuInfo;
        AppEntry entry = (AppEntry) this.apps.get(menuInfo.position);

        switch (item.getItemId()) {
            case 0:
                // Case 0 stops the package's background processes, then onResume starts a new scan
                // so the list shows the change.
                killProcess(this.getActivity().getApplicationContext(), entry.packageName);
                this.onResume();
                break;
            // Ids 1 and 2 take no action here.
            case 1:
            case 2:
            default:
                break;
            case 3:
                // Case 3 excludes the app. A system package goes into systemWhiteList; any other
                // goes into whiteListApps in lower case, and the whole list is saved again.
                if (entry.isSystem) {
                    this.addToSystemWhiteList(entry.packageName);
                } else {
                    String packageName = entry.packageName.toLowerCase(Locale.getDefault());

                    if (!isWhiteListed(packageName)) {
                        whiteListApps.add(packageName);
                        @SuppressWarnings("deprecation")
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
                        SharedPreferences.Editor editor = preferences.edit();
                        StringBuilder builder = new StringBuilder();

                        // Example: ["a.b", "c.d"] is stored as "a.b,c.d".
                        for (Object app : whiteListApps) {
                            if (builder.length() > 0) {
                                builder.append(",");
                            }

                            builder.append((String) app);
                        }

                        editor.putString("WHITE_LIST_APPS", builder.toString());
                        // commit writes synchronously, so the list is saved before the row is
                        // removed.
                        editor.commit();
                    }
                }

                // Subtract before removing so the freeable total keeps matching the remaining
                // entries; an unchecked entry was already taken out of it.
                if (entry.checked) {
                    this.freeableMemory -= entry.memory;
                }
                this.apps.remove(menuInfo.position);
                // setItems hands the shorter list to the adapter; updateUi then animates the
                // reduced total and the new app count.
                this.adapter.setItems(this.apps);
                this.updateUi();
                break;
            case 4:
                // Case 4 opens the system uninstall screen for the package and leaves the list
                // unchanged.
                String packageName = entry.packageName;
                Context context = this.getActivity();
                Intent intent = new Intent("android.intent.action.DELETE");

                intent.setData(Uri.parse("package:" + packageName));
                context.startActivity(intent);
        }

        // Every item, handled or not, reports the event as consumed.
        return true;
    }

    /**
     * The input is in kB and is multiplied by 1024 first, so only 0 or less reaches the B branch.
     * Examples: 500 gives 512000 bytes, shown as "500 KB"; 2048 gives 2097152 bytes, shown as "2
     * MB"; 1536 gives "1.5 MB".
     */
    public static String formatMemory(long memory) {
        long bytes = memory * 1024L;
        DecimalFormat format = new DecimalFormat("#.#");
        String unit = "B";
        String result;

        if (bytes < 1024L) {
            result = bytes + " " + unit;
        } else if (bytes < 1048576L) {
            result = format.format((double) bytes / 1024.0D) + " " + "K" + unit;
        } else {
            result = format.format((double) bytes / 1048576.0D) + " " + "M" + unit;
        }

        return result;
    }

    /**
     * True when the package has a HOME activity. Otherwise it is true only when the freshly read
     * first signature equals the first one in packageInfo. An unknown package yields false.
     */
    public static boolean isSystemPackage(Context context, PackageInfo packageInfo) {
        boolean result;

        try {
            result = true;
            PackageManager packageManager = context.getPackageManager();
            Intent homeIntent = new Intent("android.intent.action.MAIN");

            // The package is set on the intent, so only this package's own HOME activities count.
            homeIntent.addCategory("android.intent.category.HOME");
            homeIntent.setPackage(packageInfo.packageName);
            List<ResolveInfo> homeActivities = packageManager.queryIntentActivities(homeIntent, 0);

            // Without a home activity, fall back to comparing signatures
            if (homeActivities == null || homeActivities.size() <= 0) {
                PackageInfo signedInfo = packageManager.getPackageInfo(packageInfo.packageName, PackageManager.GET_SIGNATURES);

                if (packageInfo == null || packageInfo.signatures == null
                        || !signedInfo.signatures[0].equals(packageInfo.signatures[0])) {
                    result = false;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        }

        return result;
    }

    /**
     * Returns available memory in bytes from ActivityManager, or 0 if anything throws. The first
     * successful call also caches totalMemory, using totalMem from API 16 and the /proc/meminfo
     * reading before that.
     */
    @SuppressLint("NewApi")
    final long getAvailableMemory() {
        long result;
        try {
            ActivityManager activityManager = (ActivityManager) this.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

            activityManager.getMemoryInfo(memoryInfo);
            result = memoryInfo.availMem;

            if (this.totalMemory == 0L) {
                if (Build.VERSION.SDK_INT >= 16) {
                    this.totalMemory = memoryInfo.totalMem;
                } else {
                    // A result of -1 from readTotalMemory is non-zero, so it is kept and not read
                    // again.
                    this.totalMemory = readTotalMemory();
                }
            }
        } catch (Exception e) {
            result = 0;
        }

        return result;
    }

    /**
     * Reads only the first line of /proc/meminfo and takes its second whitespace-separated field
     * as kB. Example: "MemTotal:  2048000 kB" gives 2048000 * 1024 = 2097152000 bytes. An I/O
     * error gives -1.
     */
    private static long readTotalMemory() {
        long result;
        try {

            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            // A NumberFormatException is not caught here; getAvailableMemory's catch turns it into
            // a result of 0.
            long total = Integer.valueOf((reader.readLine().split("\\s+"))[1]) * 1024L;

            reader.close();
            result = total;
        } catch (IOException e) {
            result = -1L;
        }
        return result;
    }

    /**
     * Asks ActivityManager to kill the package's background processes. Any exception is swallowed,
     * so callers get no signal that it failed.
     */
    public static void killProcess(Context context, String packageName) {
        try {
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(packageName);
        } catch (Exception e) {
        }
    }

    /**
     * Keys are lower-cased; both branches leave the key mapped to true and write the whole map
     * back to preferences.
     */
    public final void addToSystemWhiteList(String pkg) {
        String packageName = pkg.toLowerCase(Locale.getDefault());

        if (systemWhiteList.containsKey(packageName)) {
            systemWhiteList.remove(packageName);
            systemWhiteList.put(packageName, true);
            saveSystemWhiteList(getActivity());
        } else {
            systemWhiteList.put(packageName, true);
            saveSystemWhiteList(getActivity());
        }

    }

    /**
     * Lower-cases the argument before the lookup, so only list entries stored in lower case can
     * match.
     */
    public static boolean isWhiteListed(String pkg) {
        String packageName = pkg.toLowerCase(Locale.getDefault());
        return whiteListApps.contains(packageName);
    }

    /**
     * An unknown package is allowed, and a listed package returns its stored flag. The lookup uses
     * the lower-cased name, so keys loaded in another case do not match.
     */
    public static boolean isSystemAppAllowed(String pkg) {
        String packageName = pkg.toLowerCase(Locale.getDefault());
        boolean allowed = true;

        if (systemWhiteList.containsKey(packageName)) {
            allowed = systemWhiteList.get(packageName);
        }

        return allowed;
    }

    /**
     * Writes each key as "name,1" or "name,0", joined by "|" in HashMap order, for example
     * "a.b,1|c.d,0"; loadWhiteList reads this same format.
     */
    private static void saveSystemWhiteList(Context context) {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = systemWhiteList.keySet().iterator();

        while (iterator.hasNext()) {
            String packageName = (String) iterator.next();

            if (builder.length() > 0) {
                builder.append("|");
            }

            builder.append(packageName + "," + (systemWhiteList.get(packageName) ? "1" : "0"));
        }

        PrefHelper.getInstance(context).putPreference("WHITE_LIST_SYSTEM_APPS", builder.toString());
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                // While a refresh scan is pending, further refresh taps do nothing until
                // UpdateHandler clears scanning.
                if (!scanning) {
                    scanning = true;
                    this.onResume();
                }
                break;

            case R.id.menu_select_all:
                int index;

                // allSelected true means every entry is currently deselected. Check them all
                // and rebuild the total from their memory.
                if (allSelected) {
                    this.freeableMemory = 0L;

                    // Example: entries of 300 and 100 kB give a freeableMemory of 400 after this
                    // loop.
                    for (index = 0; index < this.apps.size(); ++index) {
                        ((AppEntry) this.apps.get(index)).checked = true;
                        this.freeableMemory += ((AppEntry) this.apps.get(index)).memory;
                    }

                    this.previousApps = new ArrayList();
                    this.adapter.setItems(this.apps);
                    allSelected = false;
                } else {
                    for (index = 0; index < this.apps.size(); ++index) {
                        ((AppEntry) this.apps.get(index)).checked = false;
                    }

                    this.previousApps = new ArrayList();
                    // Not setItems, which would check every entry again.
                    this.adapter.notifyDataSetChanged();
                    allSelected = true;
                    this.freeableMemory = 0L;
                }

                // Both branches end here, so the counters animate to the new total.
                updateUi();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The static lists are emptied when the fragment is destroyed; the next onCreateView
        // reloads them from preferences.
        whiteListApps = new ArrayList();
        systemWhiteList = new HashMap();
    }

    /**
     * Drops everything from the last ':' onward, so "com.app:remote" becomes "com.app"; a name
     * without ':' is returned unchanged.
     */
    public static String stripProcessSuffix(String pkg) {

        String result = pkg;
        int separatorIndex = pkg.lastIndexOf(":");

        if (separatorIndex != -1) {
            result = pkg.substring(0, separatorIndex);
        }
        return result;
    }

    /**
     * Rebuilds both static whitelists from preferences. For example, a stored "a.b,1|c.d,0" maps
     * a.b to true and c.d to false.
     */
    private static void loadWhiteList(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context);
        systemWhiteList = new HashMap();
        String stored = PrefHelper.getInstance(context).getPreference("WHITE_LIST_SYSTEM_APPS");

        // Entries are stored as "package,flag" pairs separated by '|'
        if (stored != null && stored.compareTo("") != 0) {
            String[] entries = stored.split("\\|");
            int count = entries.length;

            for (int index = 0; index < count; ++index) {
                String entry = entries[index];
                String[] parts = entry.split(",");
                boolean allowed = parts[1].compareTo("1") == 0;

                systemWhiteList.put(parts[0], Boolean.valueOf(allowed));
            }
        }

        whiteListApps = new ArrayList();
        // The stored WHITE_LIST_APPS string is split on commas, the reverse of the join that
        // onContextItemSelected saves.
        whiteListApps = new ArrayList(Arrays.asList(("" + PrefHelper.getInstance(context).getPreference("WHITE_LIST_APPS")).split(",")));
        // This app's own package is appended on every load.
        whiteListApps.add("com.belmevex.antivirus_SecurityMaster");
    }

    /**
     * Reads and writes views, so it needs the main thread and a created view. It converts
     * freeableMemory from kB to bytes for formatMegabytes, whose result must parse as an int.
     */
    public final void updateUi() {
        TextView freeableView = (TextView) this.getView().findViewById(R.id.ramFreeableValue);
        int toValue = Integer.parseInt(DeviceUtils.formatMegabytes(this.freeableMemory * 1024L));
        ((TextView) this.getView().findViewById(R.id.runningApp)).setText(this.apps.size() + " apps Running");
        int from = 0;

        if (Build.VERSION.SDK_INT >= 11) {
            // The animation starts from the figure currently shown: "-" counts as 0, and any other
            // text must parse as an int.
            if (!freeableView.getText().toString().equalsIgnoreCase("-")) {
                from = Integer.parseInt(freeableView.getText().toString());
            }

            ValueAnimator textAnimator = new ValueAnimator();

            // Both animators run for one second over the same range, so the label and the button
            // count in step.
            textAnimator.setObjectValues(from, toValue);
            textAnimator.setDuration(1000L);
            textAnimator.addUpdateListener(new TextViewUpdater(this, freeableView));
            textAnimator.start();
            ValueAnimator buttonAnimator = new ValueAnimator();

            buttonAnimator.setObjectValues(from, toValue);
            buttonAnimator.setDuration(1000L);
            buttonAnimator.addUpdateListener(new ButtonTextUpdater(this));
            buttonAnimator.start();
        } else {
            // ValueAnimator does not exist before API 11, so the value is set directly and the
            // button text is left unchanged.
            freeableView.setText(String.valueOf(toValue));
        }
    }

    /**
     * Created with the fragment object, so the no-argument Handler binds to the Looper of the
     * thread that constructed the fragment; ProcessScanner sends to it from its worker thread.
     */
    Handler handler = new UpdateHandler(this);

}
