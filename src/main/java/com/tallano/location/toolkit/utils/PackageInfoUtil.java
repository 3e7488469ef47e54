/*
 * Reports the app's package name and a fingerprint of its first signing certificate. The
 * fingerprint is the SHA-1 of the encoded X.509 certificate, written as uppercase hex bytes joined
 * by colons.
 */
package com.tallano.location.toolkit.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 获取App包相关信息
 *
 */

public final class PackageInfoUtil {

	/**
	 * 获取包名
	 */
	public static String getPackageId(Context context) {
		return context.getPackageName();
	}

	/**
	 * 获取包签名
	 */
	@SuppressLint("PackageManagerGetSignatures") public static String getPackageSign(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			String packageName = context.getPackageName();
			PackageInfo packageInfo = null;
			try {
				packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			} catch (Exception ignored) {
			}

			// With no package info the array is empty, so signatures[0] throws and the outer catch
			// returns an empty string.
			Signature[] signatures = packageInfo == null ? new Signature[0] : packageInfo.signatures;
			byte[] cert = signatures[0].toByteArray();
			ByteArrayInputStream input = new ByteArrayInputStream(cert);
			CertificateFactory cf = null;
			try {
				cf = CertificateFactory.getInstance("X509");
			} catch (CertificateException ignored) {
			}
			X509Certificate c = null;
			try {
				if (cf != null) {
					c = (X509Certificate) cf.generateCertificate(input);
				}
			} catch (Exception ignored) {
			}

			// Stays null if hashing or formatting throws, so callers can receive null as well as
			// an empty string.
			String hexString = null;
			try {
				MessageDigest md = MessageDigest.getInstance("SHA1");
				// If the certificate could not be parsed, this hashes zero bytes instead.
				byte[] publicKey = md.digest(c != null ? c.getEncoded() : new byte[0]);
				hexString = byte2HexFormatted(publicKey);
			} catch (Exception ignored) {
			}
			return hexString;
		} catch (Throwable e) {
			return "";
		}
	}

	/**
	 * 字节转16进制
	 */
	private static String byte2HexFormatted(byte[] arr) {
		try {
			StringBuilder str = new StringBuilder(arr.length * 2);
			for (int i = 0; i < arr.length; i++) {
				// For a negative byte, toHexString returns eight digits because of sign extension:
				// -1 gives ffffffff, and the last two digits are kept below, giving FF. A
				// one-digit value such as 10 gives a and is padded to 0A.
				String h = Integer.toHexString(arr[i]);
				int l = h.length();
				if (l == 1) {
					h = "0" + h;
				}
				if (l > 2) {
					h = h.substring(l - 2, l);
				}
				str.append(h.toUpperCase());
				if (i < (arr.length - 1)) {
					str.append(':');
				}
			}
			return str.toString();
		} catch (Throwable e) {
			return "";
		}
	}
}
