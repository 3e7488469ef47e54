/*
 * Callbacks that WQPermissionFG invokes from a permission result; the interface extends
 * Serializable, so implementations are serializable objects.
 */
package com.telvito.birthdayplus.utils.WQPermission

import java.io.Serializable

interface WQRequestPermissionListener : Serializable {

    //需要向用户明确解释权限的功能
    fun onRationaleRequired()

    //授权成功
    fun onGranted()

    //拒绝权限
    fun onDenied()

    //系统不再显示权限说明时回调
    fun onPermanentlyDenied()
}
