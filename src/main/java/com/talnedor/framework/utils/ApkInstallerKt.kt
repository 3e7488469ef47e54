/*
 * Opens the system installer for an APK file. It makes the file readable with chmod 644, wraps it
 * in a URI the installer can read, and starts the install activity with read permission granted.
 */
package com.talnedor.framework.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException

fun Context.launchApkInstaller(apkFile: File) {
    val apk = Intent("android.intent.action.INSTALL_PACKAGE")
    try {
        val process = ProcessBuilder("chmod", "644", apkFile.toString()).start()
        try {
            process.waitFor()
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        } finally {
            process.inputStream.close()
            process.errorStream.close()
            process.outputStream.close()
        }
    } catch (e: IOException) {
    }
    // From API 24 a FileProvider with exactly this authority must be declared, because plain file
    // URIs can't be shared with other apps.
    val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        FileProvider.getUriForFile(this, "${this.packageName}.file.path.share", apkFile)
    } else {
        Uri.fromFile(apkFile)
    }
    apk.setDataAndType(uri, "application/vnd.android.package-archive");
    apk.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    apk.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

    startActivity(apk)
}
