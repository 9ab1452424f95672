/*
 * Module exposing the analytics.a_2 reporter as analytics.f_2, scoped to LinkScope.
 */
package app.link.di

import yq.a_2
import yq.h_2

@h_2
interface LinkEventsModule {
    @LinkScope
    @a_2
    fun provideLinkEventsReporter(linkEventsReporter: com.stripe.android.link.analytics.a_2): com.stripe.android.link.analytics.f_2
}
