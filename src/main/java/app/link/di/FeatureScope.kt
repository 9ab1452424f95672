package app.link.di

import vr.e_2

/**
 * Scope of the Link component and its bindings.
 */
@e_2
@Retention(AnnotationRetention.RUNTIME)
annotation class FeatureScope
