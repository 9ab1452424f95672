package app.link.di

import javax.inject.Scope

/**
 * Scope of the Link analytics component and its bindings.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class LinkScope
