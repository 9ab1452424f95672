/*
 * Module that builds the API client and exposes the events reporter and repository implementations
 * as their declared return types, all three scoped to FeatureScope.
 */
package app.link.di

import com.stripe.android.core.networking.n_2
import com.stripe.android.n0_2
import kotlin.coroutines.CoroutineContext
import yq.a_2
import yq.h_2
import yq.i_2

@h_2
interface LinkNetworkModule {

    companion object {
        @FeatureScope
        @i_2
        fun provideApiClient(
            logger: pm.e_2,
            @sm.g_2 workContext: CoroutineContext
        ): on.a_2 {
            val clientInfo = n0_2.f.c()

            val publishableKey = n0_2.h

            // Wraps workContext and logger in an n_2 instance, then passes it, the publishable
            // key, a fixed string and the client info to on.b_2.
            return on.b_2(
                n_2(
                    workContext = workContext,
                    logger = logger
                ),
                publishableKey,
                "AndroidBindings/20.35.0",
                clientInfo
            )
        }
    }

    @FeatureScope
    @a_2
    fun provideLinkEventsReporter(linkEventsReporter: com.stripe.android.link.analytics.a_2): com.stripe.android.link.analytics.f_2

    @FeatureScope
    @a_2
    fun provideLinkRepository(linkApiRepository: com.stripe.android.link.repositories.a_2): com.stripe.android.link.repositories.c_2
}
