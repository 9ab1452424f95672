package app.link.di

import vr.e_2

/**
 * Scope of the Link analytics component and its bindings.
 */
@e_2
@Retention(AnnotationRetention.RUNTIME)
annotation class LinkScope
