/*
 * Scores how much the device looks like a real handset rather than an emulator. The score starts
 * at 100, and each of eleven checks that fires subtracts its weight times a unit share. The checks
 * look at Build fields, fixed file paths, the first bytes of /proc/tty/drivers, shell output from
 * /proc/cpuinfo, libraries in /system/lib, and telephony identifiers matched against Constants
 * lists. One cached TelephonyManager is shared by all telephony checks.
 */
package com.tallano.location.toolkit.trust;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tallano.location.toolkit.utils.CommandUtil;
import com.tallano.location.toolkit.utils.Constants;
import com.tallano.location.toolkit.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class EmulatorDetector {

    /**
     * Each weight multiplies the unit share computed in getScoreForAntiEmulator, so 2.5 costs two
     * and a half times as many points as 1.0 when its check fires.
     */
    private final static double w_getCpuArch = 2.5;
    private final static double w_checkCpuInfo = 1.5;
    private final static double w_CheckEmulatorBuild = 1.0;
    private final static double w_checkPipes = 1.0;
    private final static double w_CheckEmulatorFiles = 3.0;
    private final static double w_CheckPhoneNumber = 1.0;
    private final static double w_CheckDeviceIDS = 1.0;
    private final static double w_CheckImsiIDS = 1.0;
    private final static double w_CheckRealFiles = 1.0;
    private final static double w_checkbluetooth = 1.5;
    private final static double w_CheckOperatorNameAndroid = 1.0;
    private final static double w_checkQEmuDriverFile = 1.0;
    //权重数组
    private static double[] weight = {
            w_getCpuArch,
            w_checkCpuInfo,
            w_CheckEmulatorBuild,
            w_checkPipes,
            w_CheckEmulatorFiles,
            w_CheckPhoneNumber,
            w_CheckDeviceIDS,
            w_CheckImsiIDS,
            w_CheckRealFiles,
            w_checkbluetooth,
            w_CheckOperatorNameAndroid,
            w_checkQEmuDriverFile,
    };

    /**
     * Set by the first getTelephonyManager call and reused afterwards, whichever Context later
     * calls pass.
     */
    private static TelephonyManager telephonyManager = null;//放这，以防多次获取
    /**
     * Starting score and the numerator of the unit share: 100 / 12 weights = 8 in integer
     * division.
     */
    private final static int max = 100;

    /**
     * True only for a non-empty device id that equals an entry of KNOWN_DEVICE_IDS, ignoring case.
     * A SecurityException is treated as "no id" and gives false.
     */
    @SuppressLint("MissingPermission")
    private static Boolean CheckDeviceIDS(Context context) {
        TelephonyManager tm = getTelephonyManager(context);
        String deviceId = null;
        if (tm != null) {
            try {
                deviceId = tm.getDeviceId();
            } catch (SecurityException e) {
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }

        for (String knownDeviceId : Constants.KNOWN_DEVICE_IDS) {
            if (knownDeviceId.equalsIgnoreCase(deviceId)) {
                return true;
            }
        }
        return false;
    }

    // 检查硬件信息
    private static Boolean CheckEmulatorBuild() {
        // Exact, case-sensitive matches; a single matching field is enough to return true.
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        String hardware = Build.HARDWARE;
        String bootloader = Build.BOOTLOADER;
        String board = Build.BOARD;
        return brand.equals("generic") || device.equals("generic")
                || model.equals("sdk") || product.equals("sdk")
                || hardware.equals("goldfish");//goldfish是模拟器cpu的名称
    }

    // 通过以下特征文件确认为模拟器
    private static Boolean CheckEmulatorFiles() {
        // Returns true as soon as any path in KNOWN_FILES exists; existence alone counts, whatever
        // the entry's type or content.
        for (String pipe : Constants.KNOWN_FILES) {
            File qemu_file = new File(pipe);
            if (qemu_file.exists()) {
                return true;
            }
        }
        return false;
    }

    // 检测手机号
    @SuppressLint("MissingPermission")
    private static Boolean CheckPhoneNumber(Context context) {
        // Same pattern as CheckDeviceIDS: an empty, missing or permission-blocked line-1 number
        // gives false, and a case-insensitive match with KNOWN_NUMBERS gives true.
        TelephonyManager tm = getTelephonyManager(context);
        String phoneNumber = null;
        if (tm != null) {
            try {
                phoneNumber = tm.getLine1Number();
            } catch (SecurityException e) {
            }
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        for (String number : Constants.KNOWN_NUMBERS) {
            if (number.equalsIgnoreCase(phoneNumber)) {
                return true;
            }
        }
        return false;
    }

    // 获取很多文件与bluetooth相关联，但真机基本都有bluetooth相关文件
    private static boolean checkBlueToothLib() {
        // True means no Bluetooth library was found. If listFiles returns null (the directory is
        // missing or unreadable) or throws, this also counts as an emulator sign. The filter is a
        // case-insensitive substring match on "bluetooth".
        File[] blueToothLibs = new File[0];
        try {
            blueToothLibs = new File("/system/lib").listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if (filename.toLowerCase().contains("bluetooth")) {
                        return true;
                    }
                    return false;
                }
            });
        } catch (Throwable e) {
        }
        return blueToothLibs == null || blueToothLibs.length <= 0;
    }

    // 在x86架构的CPU上运行，所以cpu.abi里却有x86，说明正运行在模拟器上
    private static boolean checkCPUArch() {
        // From Lollipop on, every supported ABI is scanned; older releases check only CPU_ABI and
        // CPU_ABI2. Any value containing "x86", such as "x86_64", returns true.
        final String[] abis;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abis = Build.SUPPORTED_ABIS;
        } else {
            abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }
        for (int i = 0, l = abis.length; i < l; i++) {
            if (abis[i].contains("x86")) {
                return true;
            }
        }
        return false;
    }

    // cpu
    private static boolean checkCpuInfo() {
        // Each output line is lower-cased before the substring test, so KNOWN_CPU entries must be
        // lowercase to ever match.
        for (String result : CommandUtil.execute("cat /proc/cpuinfo")) {
            for (String cpu : Constants.KNOWN_CPU) {
                if (result.toLowerCase().contains(cpu)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 管道
    private static boolean checkPipes() {
        // True as soon as any path in KNOWN_PIPES exists.
        for (String pipe : Constants.KNOWN_PIPES) {
            File qemu_socket = new File(pipe);
            if (qemu_socket.exists()) {
                return true;
            }
        }
        return false;
    }

    // QEMU驱动
    // 检测qemu通道
    private static Boolean checkQEmuDriverFile() {
        // Only the bytes that one read() returns, at most 1024, are examined; driver names past
        // that point are not seen. If opening or reading fails, the buffer stays zero-filled and
        // no driver name can match.
        File driver_file = new File("/proc/tty/drivers");
        if (driver_file.exists() && driver_file.canRead()) {
            byte[] data = new byte[1024];
            InputStream inStream = null;
            try {
                inStream = new FileInputStream(driver_file);
                inStream.read(data);
            } catch (Exception e) {
            } finally {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                    }
                }
            }
            String driver_data = new String(data, Charset.defaultCharset());
            for (String known_qemu_driver : Constants.KNOWN_QEMU_DRIVERS) {
                if (driver_data.contains(known_qemu_driver)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 检测imsi
    @SuppressLint("MissingPermission")
    private static Boolean CheckImsiIDS(Context context) {
        // Same pattern as CheckDeviceIDS, applied to the subscriber id and KNOWN_IMSI_IDS.
        TelephonyManager tm = getTelephonyManager(context);
        String imsi = null;
        if (tm != null) {
            try {
                imsi = tm.getSubscriberId();
            } catch (SecurityException e) {
            }
        }
        if (TextUtils.isEmpty(imsi)) {
            return false;
        }
        for (String known_imsi : Constants.KNOWN_IMSI_IDS) {
            if (known_imsi.equalsIgnoreCase(imsi)) {
                return true;
            }
        }
        return false;
    }

    // 运营商
    private static boolean CheckOperatorNameAndroid(Context context) {
        // True only when the network operator name is "android", in any letter case; a null
        // manager or an empty name gives false.
        TelephonyManager tm = getTelephonyManager(context);
        String opertorname = null;
        if (tm != null) {
            opertorname = tm.getNetworkOperatorName();
        }
        if (TextUtils.isEmpty(opertorname) || TextUtils.isEmpty(opertorname)) {
            return false;
        }
        return opertorname.toLowerCase().equals("android");
    }

    /**
     * Joins CPU_ABI and CPU_ABI2 with a comma, e.g. "armeabi-v7a,armeabi", skipping either one if
     * it is empty. The result is "" when both are empty; the score does not use this method.
     */
    public static String getCPUArch() {
        StringBuilder arch = new StringBuilder();
        if (!TextUtils.isEmpty(Build.CPU_ABI)) {
            arch.append(Build.CPU_ABI);
            if (!TextUtils.isEmpty(Build.CPU_ABI2)) {
                arch
                        .append(",")
                        .append(Build.CPU_ABI2);
            }
        } else if (!TextUtils.isEmpty(Build.CPU_ABI2)) {
            arch
                    .append(Build.CPU_ABI2);
        }
        return arch.toString();
    }

    /**
     * Lazily fetches the system telephony service and caches it; callers treat a null result as
     * "no value" and their check returns false.
     */
    public static TelephonyManager getTelephonyManager(Context context) {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephonyManager;
    }

    /**
     * Higher means more device-like. Each hit subtracts 8 × weight, and compound assignment
     * truncates the result to int. Deductions are pipes 8, driver 8, files 24, phone 8, device id
     * 8, build 8, IMSI 8, operator 8, cpuinfo 12, Bluetooth 12 and ABI 20. If all checks fire,
     * that is 124, which the code clamps to 0. A Throwable from any check ends the run and returns
     * the score reduced so far, without the clamp.
     */
    public static float getScoreForAntiEmulator(Context context) {
        int weightCount = weight.length;
        int singleFactor = max / weightCount;
        int result = max;//检测到符合这项特征，就扣除这项权重对应的分数
        try {
            //1.检测模拟器的专属管道
            if (checkPipes()) {
                LogUtil.e("TAG_DETECTOR", "通道检测: true");
                result -= singleFactor * w_checkPipes;
            } else {
                LogUtil.e("TAG_DETECTOR", "通道检测: false");
            }
            //2.检测qemu驱动和文件
            if (checkQEmuDriverFile()) {
                LogUtil.e("TAG_DETECTOR", "驱动检测: true");
                result -= singleFactor * w_checkQEmuDriverFile;
            } else {
                LogUtil.e("TAG_DETECTOR", "驱动检测: false");
            }

            //3.检测有关的模拟器文件
            if (CheckEmulatorFiles()) {
                LogUtil.e("TAG_DETECTOR", "特征文件检测: true");
                result -= singleFactor * w_CheckEmulatorFiles;
            } else {
                LogUtil.e("TAG_DETECTOR", "特征文件检测: false");
            }
            //4.检查模拟器的手机号码
            if (CheckPhoneNumber(context)) {
                LogUtil.e("TAG_DETECTOR", "手机号检测: true");
                result -= singleFactor * w_CheckPhoneNumber;
            } else {
                LogUtil.e("TAG_DETECTOR", "手机号检测: false");
            }
            //5.检查默认的设备id
            if (CheckDeviceIDS(context)) {
                LogUtil.e("TAG_DETECTOR", "设备id检测: true");
                result -= singleFactor * w_CheckDeviceIDS;
            } else {
                LogUtil.e("TAG_DETECTOR", "设备id检测: false");
            }
            //6.检查硬件信息
            if (CheckEmulatorBuild()) {
                LogUtil.e("TAG_DETECTOR", "build检测: true");
                result -= singleFactor * w_CheckEmulatorBuild;
            } else {
                LogUtil.e("TAG_DETECTOR", "build检测: false");
            }
            //7.检查模拟器IMSI
            if (CheckImsiIDS(context)) {
                LogUtil.e("TAG_DETECTOR", "imsi检测: true");
                result -= singleFactor * w_CheckImsiIDS;
            } else {
                LogUtil.e("TAG_DETECTOR", "imsi检测: false");
            }
            //8.检查运营商名字
            if (CheckOperatorNameAndroid(context)) {
                LogUtil.e("TAG_DETECTOR", "运营商检测: true");
                result -= singleFactor * w_CheckOperatorNameAndroid;
            } else {
                LogUtil.e("TAG_DETECTOR", "运营商检测: false");
            }
            //9.获取制cpu信息
            if (checkCpuInfo()) {
                LogUtil.e("TAG_DETECTOR", "cpu信息检测: true");
                result -= singleFactor * w_checkCpuInfo;
            } else {
                LogUtil.e("TAG_DETECTOR", "cpu信息检测: false");
            }
            //10.获取制蓝牙相关文件
            if (checkBlueToothLib()) {
                LogUtil.e("TAG_DETECTOR", "蓝牙模块检测: true");
                result -= singleFactor * w_checkbluetooth;
            } else {
                LogUtil.e("TAG_DETECTOR", "蓝牙模块检测: false");
            }
            //11.获取制cpu架构
            if (checkCPUArch()) {
                LogUtil.e("TAG_DETECTOR", "cpu架构检测: true");
                result -= singleFactor * w_getCpuArch;
            } else {
                LogUtil.e("TAG_DETECTOR", "cpu架构检测: false");
            }
            // Example: if only the files, cpuinfo and ABI checks fire, 100 − 24 − 12 − 20 = 44 is
            // returned. Only a total over 100 is cut to 0.
            if (result < 0) {
                return 0;
            }
        } catch (Throwable e) {
        }
        return result;
    }
}
