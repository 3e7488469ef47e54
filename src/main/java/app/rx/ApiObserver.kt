package app.rx

import io.reactivex.rxjava3.core.Observer

/**
 * Observer of one API reply from the routed APIService; HttpSubscriber implements it and turns
 * errors into a message.
 */
interface ApiObserver<T : Any> : Observer<T>
