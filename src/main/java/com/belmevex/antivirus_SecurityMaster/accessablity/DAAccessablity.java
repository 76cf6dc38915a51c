package com.belmevex.antivirus_SecurityMaster.accessablity;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * The app's accessibility service. The RAM cleaner cleans only while the user has enabled it,
 * which DeviceUtils.isAccessibilityServiceEnabled checks; it acts on no events itself.
 */
public class DAAccessablity extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
