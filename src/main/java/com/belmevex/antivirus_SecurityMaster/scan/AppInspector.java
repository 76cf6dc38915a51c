/*
 * Builds a RiskItem for one installed app by running five checks in a fixed order: certificate
 * validity of its signatures, a package-name pattern, a fixed privacy list, black-listed prefixes
 * from SecurityConfig, and dangerous requested permissions. Each check that hits marks the item
 * risky and overwrites its risk type, so the last hit wins: permission beats black list, which
 * beats package, which beats signature. The privacy check only sets a flag and leaves the item
 * unmarked. The listener, when given, is called once before the checks and once after with the
 * final risk flag.
 */
package com.belmevex.antivirus_SecurityMaster.scan;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.belmevex.antivirus_SecurityMaster.listener.ItemListener;
import com.belmevex.antivirus_SecurityMaster.model.PermissionInfo;
import com.belmevex.antivirus_SecurityMaster.model.RiskItem;
import com.belmevex.antivirus_SecurityMaster.model.RiskType;
import com.belmevex.antivirus_SecurityMaster.model.SecurityConfig;
import com.belmevex.antivirus_SecurityMaster.util.DeviceUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

/**
 * The Class AppInspector.
 */
public final class AppInspector {

	/**
	 * Inspect.
	 * 
	 * @return the risk item
	 */
	public static RiskItem inspect(ApplicationInfo info, PackageManager packageManager,
			ItemListener<RiskItem> itemListener) {
		// Name and icon are set before the first callback, so the item the listener receives
		// already carries them.
		RiskItem riskItem = new RiskItem();
		riskItem.setAppInfo(info);
		riskItem.setIcon(info.loadIcon(packageManager));
		riskItem.setAppName(packageManager.getApplicationLabel(info).toString());
		if (itemListener != null) {
			// The first call always passes false and true, whatever the checks later find.
			itemListener.onItem(riskItem, false, true);
		}
		// Check Malware by signature
		if (hasBadSignature(info, packageManager)) {
			// A package that is no longer installed makes hasBadSignature return false, so it
			// never hits here.
			riskItem.markRiskey();
			riskItem.setRiskType(RiskType.SIGNATURE);
			riskItem.markMalwareBySign();
		}
		// Check Malware by Package name
		String packageName = info.packageName;
		boolean isPackage = false;
		// matches needs the whole name to fit, so only a name of 30 to 64 characters made solely
		// of lowercase hex digits and dots hits; for example 0123456789abcdef0123456789abcdef (32
		// characters) matches, while com.example.app fails on letters such as o and m.
		if (packageName.startsWith("com.malware") || packageName.matches("[a-f0-9.]{30,64}")) {
			isPackage = true;
		}
		if (isPackage) {
			riskItem.markRiskey();
			riskItem.setRiskType(RiskType.PACKAGE);
			riskItem.markMalwareByPackage();
		}
		// Check Malware by Privacy
		boolean isPrivacy = false;
		// Eighteen exact package names; a match only sets the privacy flag and neither marks the
		// item risky nor changes its risk type.
		final String[] privacyPackageList = {
				"com.android.settings", "com.facebook.orca",
				"com.android.email", "com.android.chrome",
				"com.google.android.youtube", "com.facebook.katana",
				"com.google.android.gm", "com.instagram.android",
				"com.twitter.android", "com.snapchat.android", "com.whatsapp",
				"com.zing.zalo", "com.facebook.lite", "com.viber.voip",
				"com.skype.raider", "com.dropbox.android",
				"com.google.android.apps.docs",
				"com.google.android.apps.photos" };
		for (int privacy = 0; privacy < privacyPackageList.length; privacy++) {
			if (privacyPackageList[privacy].equals(packageName)) {
				isPrivacy = true;
				break;
			}
		}
		riskItem.setPrivacyThreat(isPrivacy);

		// check package name against the black list
		boolean isBlackList = false;
		// Each entry is used as a prefix, so an entry com.ads flags com.ads.sdk and also com.adsx;
		// a null list skips the check.
		ArrayList<String> bannedList = SecurityConfig.getInstance().getBlackListActivities();
		if (bannedList != null && packageName != null) {
			for (String pattern : bannedList) {
				if (packageName.startsWith(pattern)) {
					isBlackList = true;
					break;
				}
			}
		}
		if (isBlackList) {
			riskItem.markRiskey();
			riskItem.setRiskType(RiskType.THREAT_ADS);
			riskItem.markMalwareByBlocking();
		}
		// check permissions
		RiskItem resultItem = inspectPermissions(info, packageManager);
		if (resultItem != null) {
			riskItem.markRiskey();
			riskItem.setRiskType(RiskType.PERMISSION);
			riskItem.setPermissionInfos(resultItem.getPermissionInfos());
			riskItem.setIcon(resultItem.getIcon());
			riskItem.setAppName(resultItem.getAppName());
		}

		if (itemListener != null) {
			// The second call reports completion and whether any marking check hit.
			itemListener.onItem(riskItem, true, riskItem.isRiskey());
		}
		return riskItem;
	}

	/**
	 * Inspect permissions.
	 * 
	 * @return the risk item
	 */
	private static RiskItem inspectPermissions(ApplicationInfo info,
			PackageManager packageManager) {
		// Stays null for a package no longer installed, for package "android", for system apps, or
		// when no dangerous permission is requested.
		RiskItem resultItem = null;
		PackageInfo packageInfo = null;
		// Get App info
		try {
			// GET_PERMISSIONS is needed for requestedPermissions to be filled; a package removed
			// since the list was taken lands in the catch and yields null.
			packageInfo = packageManager.getPackageInfo(info.packageName,
					PackageManager.GET_PERMISSIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return resultItem;
		}
		// Check permissions
		if (packageInfo.requestedPermissions != null
				&& !packageInfo.packageName.equals("android")) {
			// A missing applicationInfo is treated as non-system; apps with FLAG_SYSTEM are never
			// reported for permissions.
			if (packageInfo.applicationInfo == null
					|| (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				// Final result entity
				ArrayList<PermissionInfo> permissionInfos = new ArrayList<PermissionInfo>();
				// Populate permissions to RiskItem
				if (packageInfo.requestedPermissions != null) {
					for (String permission : packageInfo.requestedPermissions) {
						// Each requested permission is looked up in SecurityConfig's dangerous
						// list through DeviceUtils.containsIgnoreCase, once per permission.
						boolean isDanger = DeviceUtils.containsIgnoreCase(
								permission, SecurityConfig.getInstance()
										.getDangerousPermissions());
						if (isDanger) {
							PermissionInfo pri = new PermissionInfo();
							// Title, label and description all hold the raw permission string.
							pri.setTitle(permission);
							pri.setLabel(permission);
							pri.setDesc(permission);

							permissionInfos.add(pri);
						}
					}
				}
				// An empty list leaves the result null, so the caller sees no permission risk.
				if (permissionInfos.size() > 0) {
					resultItem = new RiskItem();
					resultItem.markRiskey();
					resultItem.setRiskType(RiskType.PERMISSION);
					resultItem.setPermissionInfos(permissionInfos);
					resultItem.setAppInfo(info);
					resultItem.setIcon(info.loadIcon(packageManager));
					resultItem.setAppName(packageManager.getApplicationLabel(info).toString());
				}
			}
		}
		return resultItem;
	}

	/**
	 * Checks if is bad signed app.
	 * 
	 * @return true, if is bad signed app; false for a package no longer installed
	 */
	private static final boolean hasBadSignature(ApplicationInfo info,
			PackageManager packageManager) {
		PackageInfo packageInfo = null;
		try {
			// GET_SIGNATURES is needed for packageInfo.signatures to be filled; a package no
			// longer installed is reported as not bad.
			packageInfo = packageManager.getPackageInfo(info.packageName,
					PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		Signature[] signArray = packageInfo.signatures;
		boolean badSignature = false;
		try {
			// If no X509 factory can be made, the outer catch logs and the method returns false.
			CertificateFactory certFactory = CertificateFactory.getInstance("X509");
			for (Signature sign : signArray) {
				// After the first bad certificate the rest are skipped, so one bad signature
				// decides the result.
				if (badSignature) {
					continue;
				}
				// Check the certificate validity of this signature
				InputStream input = new ByteArrayInputStream(sign.toByteArray());
				X509Certificate x509Sign;
				// The expired and not-yet-valid exceptions both extend CertificateException, so
				// they have to be caught before it; all three mark the signature bad.
				try {
					x509Sign = (X509Certificate) certFactory.generateCertificate(input);
					// checkValidity compares the certificate dates with the current time; bytes
					// that do not parse as a certificate fail one line earlier.
					x509Sign.checkValidity();
				} catch (CertificateExpiredException e) {
					Log.d("Smart AntiVirus", "CertificateExpiredException");

					badSignature = true;
				} catch (CertificateNotYetValidException e) {
					Log.d("Smart AntiVirus", "CertificateNotYetValidException");
					badSignature = true;
				} catch (CertificateException e) {
					Log.d("Smart AntiVirus", "CertificateException");
					badSignature = true;
				}
			}
		} catch (CertificateException e) {
			Log.d("Smart AntiVirus", "CertificateException Instance");
		}
		return badSignature;
	}
}
