package givetime

import com.telvito.birthdayplus.api.BaseResp

/**
 * The screen that gives free call time to live-room users (GiveTimeUserListActivity), as
 * GiftTimeDialogPresenter drives it.
 */
interface GiveTimeUserListView {
    /** A request is running: show progress with this text. */
    fun showMessage(msg: String)

    /** The user list could not be loaded. */
    fun onLoadFailed(msg: String)

    /** The list came back; it carries the free minutes still left to give. */
    fun showSurplusTime(value: BaseResp)

    /** Giving time failed, with the server's message. */
    fun onWarning(msg: String)

    /** Time was given: load the list again. */
    fun onRetry()
}
