package presenter

/** The same presenter base under the package BaseMVPFragment names. */
typealias BasePresenter = mvp.BasePresenter
