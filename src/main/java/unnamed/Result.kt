/*
 * Wraps a Throwable in a serializable Failure and offers a static helper that takes the exception
 * back out of any value.
 */
package unnamed

import java.io.Serializable

class Result<T> : Serializable {

    class Failure(
            @JvmField
            val exception: Throwable
    ) : Serializable {
        /**
         * Two failures are equal when their exceptions are equal, and they hash the same way.
         */
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
        override fun hashCode(): Int = exception.hashCode()
        override fun toString(): String = "Failure($exception)"
    }

    companion object {
        /**
         * Returns the exception of [value] if it is a [Failure], or `null` otherwise.
         */
        @JvmStatic
        fun exceptionOrNull(value: Any?): Throwable?  {
            if(value is Failure)
                    return value.exception
            return null
        }
    }
}
