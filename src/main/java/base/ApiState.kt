package base

import androidx.lifecycle.ViewModel

/**
 * Base of the view models that load through the app's requests.
 */
open class ApiState : ViewModel()
