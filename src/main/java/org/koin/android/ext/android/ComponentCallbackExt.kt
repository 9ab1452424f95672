package org.koin.android.ext.android

import android.content.ComponentCallbacks

/**
 *  Get an instance or named instance from the scope of this component
 *
 *  @return an instance of type T
 */
inline fun <reified T : Any> ComponentCallbacks.get(
    qualifier: x00.a_2? = null,
    noinline parameters: (() -> w00.a_2)? = null
): T {
    // The scope is looked up again on every call and is never cached.
    val scope = getKoinScope()
    return scope.n(T::class, qualifier, parameters)
}

fun ComponentCallbacks.getKoin(): org.koin.core.a_2 {
    // This uses the same fallback as the else branch of getKoinScope.
    return if (this is org.koin.core.component.a_2) b() else q00.b_2.get()
}

/**
 * The default SYNCHRONIZED mode resolves once under a lock on first access, and later reads return
 * the cached instance.
 */
inline fun <reified T : Any> ComponentCallbacks.inject(
    qualifier: x00.a_2? = null,
    mode: LazyThreadSafetyMode = LazyThreadSafetyMode.SYNCHRONIZED,
    noinline parameters: (() -> w00.a_2)? = null
) = lazy(mode) { get<T>(qualifier, parameters) }
