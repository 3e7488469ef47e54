/*
 * Keeps the current local and remote call invitation objects so other code can store and fetch
 * them between calls. Each setter simply overwrites its slot, and reset clears both slots at once
 * and logs that it did so; nothing here keeps the two consistent with each other.
 */
package com.telvito.birthdayplus.utils.rtm

import io.agora.rtm.LocalInvitation
import io.agora.rtm.RemoteInvitation
import app.device.Logger

// 邀约信息
class InvitationHolder {
    private var mLocalInvitation: LocalInvitation? = null
    private var mRemoteInvitation: RemoteInvitation? = null

    /**
     * 返回邀请方对象
     */
    fun getLocalInvitation(): LocalInvitation? {
        return mLocalInvitation
    }

    /**
     * 返回被邀请方对象
     */
    fun getRemoteInvitation(): RemoteInvitation? {
        return mRemoteInvitation
    }

    /**
     * 重置对象
     */
    fun reset() {
        Logger.logKeyed("MRTMEngineConfig", "reset")
        mLocalInvitation = null
        mRemoteInvitation = null
    }

    /**
     * 设置邀请方信息
     */
    fun setLocalInvitation(LocalInvitation: LocalInvitation?) {
        mLocalInvitation = LocalInvitation
    }

    /**
     * 设置被邀请方信息
     */
    fun setRemoteInvitation(RemoteInvitation: RemoteInvitation?) {
        mRemoteInvitation = RemoteInvitation
    }

    companion object
}
