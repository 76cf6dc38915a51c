/*
 * Static helpers for device facts and formatting: CPU load from two /proc/stat samples, total
 * memory from /proc/meminfo, byte-size strings, asset reading, case-insensitive list lookup, app
 * icons and whether this app's DAAccessablity service is switched on. The methods share no state,
 * and I/O or lookup failures end in a fallback value (-1, 0, null or false).
 */
package com.belmevex.antivirus_SecurityMaster.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.belmevex.antivirus_SecurityMaster.accessablity.DAAccessablity;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public final class DeviceUtils {

    /**
     * True only for non-null text with at least one non-whitespace character, so "  " gives false.
     */
    public static boolean isNotEmpty(String content){return content!=null &&!content.trim().equalsIgnoreCase("");}
    /**
     * Returns the CPU load between 0 and 1, measured over a short interval,
     * or -1 if /proc/stat cannot be read.
     */
    public static float getCpuUsage() {
        float usage;
        try {
            RandomAccessFile statFile = new RandomAccessFile("/proc/stat", "r");
            // Splitting the aggregate line "cpu  user nice system idle iowait irq softirq steal
            // ..." on runs of spaces puts the label at index 0 and user time at index 1.
            String[] fields = statFile.readLine().split(" +");
            // Field 4 is idle and field 5 iowait, time in which the CPU waits and is not busy.
            long idleBefore = Long.parseLong(fields[4]) + Long.parseLong(fields[5]);
            // Busy time is user, nice, system, irq, softirq and steal, that is fields 1 to 3 and 6
            // to 8.
            long busyBefore = Long.parseLong(fields[1]) + Long.parseLong(fields[2]) + Long.parseLong(fields[3]) + Long.parseLong(fields[6])
                    + Long.parseLong(fields[7]) + Long.parseLong(fields[8]);
            try {
                // The 360 ms gap is the sampling window; an interrupted sleep just shortens it.
                Thread.sleep(360L);
            } catch (Exception e) {
            }

            statFile.seek(0L);
            String line = statFile.readLine();
            statFile.close();
            String[] fieldsAfter = line.split(" +");
            long idleAfter = Long.parseLong(fieldsAfter[4]) + Long.parseLong(fieldsAfter[5]);
            long partialBusyAfter = Long.parseLong(fieldsAfter[1]) + Long.parseLong(fieldsAfter[2]) + Long.parseLong(fieldsAfter[3]) + Long.parseLong(fieldsAfter[6])
                    + Long.parseLong(fieldsAfter[7]);
            long busyAfter = Long.parseLong(fieldsAfter[8]) + partialBusyAfter;
            // Busy delta over total delta, e.g. busy 1000 to 1100 and idle 9000 to 9300 gives
            // 100/400 = 0.25; if no ticks elapsed the float division gives NaN.
            usage = (float) (busyAfter - busyBefore) / (busyAfter + idleAfter - (idleBefore + busyBefore));
        } catch (IOException e) {
            e.printStackTrace();
            usage = -1.0F;
        }
        return usage;
    }
    public static long getMemoryTotal() {
        try {
            RandomAccessFile memInfoFile = new RandomAccessFile("/proc/meminfo", "r");
            // Only the first line is read, e.g. "MemTotal: 3842048 kB", whose last two
            // space-separated tokens are the amount and the unit.
            String[] parts = memInfoFile.readLine().split(" ");
            memInfoFile.close();
            long amount = Long.parseLong(parts[parts.length - 2].trim());
            String unit = parts[parts.length - 1];
            // The unit picks the multiplier, so 3842048 kB becomes 3934257152 bytes; an unknown
            // unit counts as bytes, and an I/O failure returns 0.
            return  (unit.equalsIgnoreCase("kb") ? 1024L : (unit.equalsIgnoreCase("mb") ? 1048576L : (unit.equalsIgnoreCase("gb") ? 1073741824L : 1L))) * amount;
        } catch (IOException e) {
            Log.d("Smart AntiVirus", "IOException: " + e.getMessage());
            return 0L;
        }
    }
    public static String formatSize(long size) {
        // The tests are strictly greater-than, so exactly 1024 prints "1024 Byte" and 1572864
        // prints "1.50 MB"; the byte case pads to two digits, so 5 prints "05 Byte".
        return size > 1073741824L ? String.format("%1$2.02f GB", new Object[]{Double.valueOf((double)size / 1.073741824E9D)}) : (size > 1048576L ? String.format("%1$2.02f MB", new Object[]{Double.valueOf((double)size / 1048576.0D)}) : (size > 1024L ? String.format("%1$2.02f KB", new Object[]{Double.valueOf((double)size / 1024.0D)}) : String.format("%1$02d Byte", new Object[]{Long.valueOf(size)})));
    }
    public static String readAssetFile(Context context , String fileName)
    {
        try
        {
            InputStream inputStream = context.getAssets().open(fileName);
            // Takes available() as the asset's full length and fills the buffer with one read; an
            // IOException gives null.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String content = new String(buffer, "UTF-8");
            return content;
        }
        catch (IOException e)
        {
            e.printStackTrace();

        }
        return null;
    }
    public static boolean containsIgnoreCase(String content, ArrayList<String> list){
        if(list!=null&&content!=null){
            for (String s : list) {
                // Whole-string match ignoring case, not a substring test; a null list or null
                // content returns false.
                if (content.equalsIgnoreCase(s)) {
                    return true;
                }
            }
        }
        return false;
    }
    public static boolean isAccessibilityServiceEnabled(Context context) {
        String packageName = context.getPackageName();
        int accessibilityEnabled;
        String serviceString = DAAccessablity.class.getSimpleName();
        try {
            accessibilityEnabled = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            accessibilityEnabled = 0;
        }
        TextUtils.SimpleStringSplitter stringColonSplitter = new TextUtils.SimpleStringSplitter(':');
        // The service list is checked only while the global accessibility setting reads 1; a
        // missing setting counts as off.
        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                stringColonSplitter.setString(settingValue);
                while (stringColonSplitter.hasNext()) {
                    String accessabilityService = stringColonSplitter.next();
                    // An entry matches when it contains both this app's package name and the
                    // service class's simple name.
                    if (accessabilityService.contains(packageName) && accessabilityService.contains(serviceString)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    public static Drawable getAppIcon(String appPackage, Context context) {
        Drawable icon = null;
        try {
            // Returns null when the package is not installed.
            icon = context.getPackageManager().getApplicationIcon(appPackage);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return icon;
    }
    public static String formatMegabytes(long byteSize) {
        // Integer division truncates, so 1572864 bytes gives "1".
        return "" + (byteSize / 1048576L);
    }
}
