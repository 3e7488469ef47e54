package com.telvito.birthdayplus.mvvm

import androidx.lifecycle.ViewModel
import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry

/**
 * 进一步封装ViewModel,使其转变为{@link Observable}
 *
 */
open class ObservableViewModel : ViewModel(), Observable {

    /**
     * Holds the data-binding callbacks added and removed below. Each view model instance keeps its
     * own separate set.
     */
    private val changeRegistry = PropertyChangeRegistry()

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        changeRegistry.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        changeRegistry.remove(callback)
    }

    /**
     * Notifies listeners that all properties of this instance have changed.
     */
    fun notifyChange() {
        changeRegistry.notifyCallbacks(this, 0, null)
    }

    /**
     * Notifies listeners that a specific property has changed. The getter for the property
     * that changes should be marked with the @Bindable annotation to generate a field in
     * the BR class to be used as fieldId.
     */
    fun notifyPropertyChanged(fieldId: Int) {
        changeRegistry.notifyCallbacks(this, fieldId, null)
    }
}
