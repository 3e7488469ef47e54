/*
 * Receives the outcome of a runtime permission request with request code 1 and turns it into calls
 * on a WQRequestPermissionListener. For a single-permission result, a grant ends at onGranted. A
 * denial calls onDenied and then onRationaleRequired or onPermanentlyDenied, chosen by asking the
 * activity whether a rationale should be shown. A multi-permission result reports only its first
 * denied entry that way, and calls onGranted only when every entry is granted. Results that arrive
 * while the host activity is missing or finishing are ignored.
 */
package com.telvito.birthdayplus.utils.WQPermission

import android.content.pm.PackageManager
import android.os.Bundle

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

class WQPermissionFG : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance across configuration changes, so the listener field
        // survives a rotation while a request is pending.
        retainInstance = true
    }

    /**
     * Every callback below uses a safe call, so with no listener a result is dropped without
     * error.
     */
    private var listener: WQRequestPermissionListener? = null

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (activity == null || activity!!.isFinishing) return
        when (requestCode) {
            1 -> { //权限申请结果
                if (permissions.size == 1) {
                    when {
                        grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                            listener?.onGranted()
                            return
                        }
                        else -> {
                            listener?.onDenied()
                        }
                    }
                    when {
                        // The platform answers false once the user has chosen not to be asked
                        // again, which is the permanently denied case here.
                        ActivityCompat.shouldShowRequestPermissionRationale(this.activity!!, permissions[0]) -> {
                            listener?.onRationaleRequired()
                        }
                        else -> {
                            listener?.onPermanentlyDenied()
                        }
                    }
                } else if (permissions.size > 1) {
                    //找到第一个被拒绝的权限
                    for (index in 0 until grantResults.size) {
                        if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                            listener?.onDenied()
                            if (ActivityCompat.shouldShowRequestPermissionRationale(
                                    this.activity!!,
                                    permissions[index]
                                )
                            ) {
                                listener?.onRationaleRequired()
                            } else {
                                listener?.onPermanentlyDenied()
                            }
                            // Stopping at the first denial means later denied entries get no
                            // callbacks; for results [GRANTED, DENIED, DENIED] only the second
                            // permission is checked for a rationale.
                            break
                        }
                    }
                    // Reached after the loop in both cases, but it fires only when no entry was
                    // denied, so onGranted and onDenied never both fire for one result.
                    if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) listener?.onGranted()
                }
            }
        }
    }
}
