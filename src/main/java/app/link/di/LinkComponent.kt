/*
 * Abstract component under FeatureScope, using LinkNetworkModule, that exposes the configuration,
 * the inline controller and the account manager; its builder takes the configuration, then build()
 * creates it.
 */
package app.link.di

import g.b1_2
import yq.b_2
import yq.k_2

@b1_2(b1_2.a_2.LIBRARY_GROUP)
@FeatureScope
@k_2(
    modules = [LinkNetworkModule::class]
)
abstract class LinkComponent {

    abstract fun getConfiguration(): com.stripe.android.link.f_2

    abstract fun getInlineController(): com.stripe.android.link.ui.inline.c_2

    abstract fun getAccountManager(): com.stripe.android.link.account.e_2

    @k_2.a_2
    interface LinkComponentBuilder {

        @b_2
        fun setConfiguration(configuration: com.stripe.android.link.f_2): LinkComponentBuilder

        fun build(): LinkComponent
    }
}
