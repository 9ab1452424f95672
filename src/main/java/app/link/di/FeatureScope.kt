package app.link.di

import javax.inject.Scope

/**
 * Scope of the Link component and its bindings.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FeatureScope
