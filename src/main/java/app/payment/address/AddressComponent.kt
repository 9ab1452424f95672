/*
 * Declares an interface that hands out an i_2 address element, with a nested Builder whose setters
 * each return the Builder so values chain before build() yields the interface. AddressModule is
 * named in the top annotation.
 */
package app.payment.address

import com.stripe.android.model.StripeIntent
import com.stripe.android.ui.core.elements.w1_2
import com.stripe.android.ui.core.i_2
import com.stripe.android.uicore.elements.h0_2
import g.b1_2
import kotlinx.coroutines.CoroutineScope
import yq.k_2

@k_2(
    modules = [AddressModule::class]
)
@b1_2(b1_2.a_2.LIBRARY_GROUP)
internal interface AddressComponent {
    fun getAddressElement(): i_2

    @k_2.a_2
    interface Builder {
        @yq.b_2
        fun setViewModelScope(viewModelScope: CoroutineScope): Builder

        @yq.b_2
        fun setFormSpec(formSpec: w1_2): Builder

        @yq.b_2
        fun setInitialValues(
            @vr.b_2("initialValues")
            initialValues: Map<h0_2, String?>
        ): Builder

        /**
         * The string tags "initialValues" and "shippingValues" match those on AddressModule's two
         * map parameters, which share the type Map<h0_2, String?>. Shipping values may be null.
         */
        @yq.b_2
        fun setShippingValues(
            @vr.b_2("shippingValues")
            shippingAddress: Map<h0_2, String?>?
        ): Builder

        @yq.b_2
        fun setMerchantName(
            merchantName: String
        ): Builder

        @yq.b_2
        fun setStripeIntent(
            stripeIntent: StripeIntent?
        ): Builder

        fun build(): AddressComponent
    }
}
