package mvp

/**
 * Base of the presenters the MVP screens own (BaseMVPActivity, BaseMVPFragment): the screen calls
 * onDestroy when it goes away, so the presenter can drop what it holds.
 */
open class BasePresenter {
    open fun onDestroy() {}
}
