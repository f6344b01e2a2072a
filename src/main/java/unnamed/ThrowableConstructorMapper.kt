package unnamed

import java.lang.reflect.Constructor

// Builds a new exception from the given constructor, keeping the original as cause; null when that fails
class ThrowableConstructorMapper(
    val caseIndex:   Int,
    val constructor: Any,
) : (Throwable) -> Throwable? {
    override fun invoke(throwable: Throwable): Throwable? {
        // Any failure is returned as null, including a failed reflective call or an exception
        // thrown by the constructor.
        return runCatching {
            // Each index matches a constructor shape: (String, Throwable), (Throwable), (String),
            // and no arguments.
            when (caseIndex) {
                0 -> (constructor as? Constructor<out Throwable>)?.newInstance(throwable.message, throwable)
                1 -> (constructor as? Constructor<out Throwable>)?.newInstance(throwable)
                // initCause throws if the constructor already set a cause, and runCatching turns
                // that into null.
                2 -> (constructor as? Constructor<out Throwable>)?.newInstance(throwable.message)?.apply { initCause(throwable) }
                else -> (constructor as? Constructor<out Throwable>)?.newInstance()?.apply { initCause(throwable) }
            }
        }.getOrNull()
    }
}
