/*
 * Interface under LinkScope, listing LinkEventsModule as its module, that returns one analytics
 * object and is made through its nested builder.
 */
package app.link.di

import g.b1_2
import yq.k_2

/**
 * Link analytics subcomponent.
 */
@b1_2(b1_2.a_2.LIBRARY_GROUP)
@LinkScope
@k_2(
    modules = [LinkEventsModule::class],
)
internal interface LinkAnalyticsSubcomponent {
    fun analytics(): com.stripe.android.link.analytics.c_2

    @k_2.a_2
    @b1_2(b1_2.a_2.LIBRARY_GROUP)
    interface AnalyticsComponentBuilder {
        fun build(): LinkAnalyticsSubcomponent
    }
}
