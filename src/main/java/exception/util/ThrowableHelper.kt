/*
 * Calls Throwable.addSuppressed through reflection, looked up once by a private holder object that
 * Kotlin initializes on first use. When no matching method is found, addSuppressedSafely does
 * nothing. createRandom returns a FallbackRandom. Both methods are open so subclasses can override
 * them.
 */
package exception.util

import app.random.FallbackRandom
import java.lang.reflect.Method
import kotlin.random.Random

open class ThrowableHelper {

    open fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        AddSuppressedHolder.addSuppressedMethod?.invoke(cause, exception)
    }

    private object AddSuppressedHolder {
        val addSuppressedMethod: Method?

        init {
            var suppressed: Method? = null
            val methods = Throwable::class.java.methods
            for (method in methods) {
                // Only the public overload that takes exactly one Throwable is kept, and the first
                // match ends the search.
                if (method.name == "addSuppressed") {
                    val parameterTypes = method.parameterTypes
                    if (parameterTypes.size == 1 && parameterTypes[0] == Throwable::class.java) {
                        suppressed = method
                        break
                    }
                }
            }
            addSuppressedMethod = suppressed
            for (method in methods) {
                if (method.name == "getSuppressed") {
                    break
                }
            }
        }

    }

    open fun createRandom(): Random {
        return FallbackRandom()
    }
}
