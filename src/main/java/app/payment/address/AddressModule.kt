/*
 * Builds a c_2 from an a_2 repository, context, merchant name and the two tagged value maps. The
 * intent is consulted only to read an amount and a currency before construction.
 */
package app.payment.address

import android.content.Context
import bo.c_2
import com.stripe.android.model.StripeIntent
import com.stripe.android.model.q_2
import com.stripe.android.uicore.address.a_2
import com.stripe.android.uicore.elements.h0_2
import g.b1_2
import yq.h_2
import yq.i_2

@h_2
@b1_2(b1_2.a_2.LIBRARY_GROUP)
internal object AddressModule {

    @i_2
    fun createAddressController(
        addressRepository: a_2,
        context: Context,
        merchantName: String,
        stripeIntent: StripeIntent?,
        @vr.b_2("initialValues") initialValues: Map<h0_2, String?>,
        @vr.b_2("shippingValues") shippingValues: Map<h0_2, String?>?,
    ): c_2 {
        // This step runs only for a q_2 intent whose G() and U2() are both non-null. Any other
        // intent, including null, skips it.
        if (stripeIntent is q_2) {
            val amount = stripeIntent.G()
            val currency = stripeIntent.U2()
            if (amount != null && currency != null) {
                // The created value is not passed on
                com.stripe.android.ui.core.b_2(amount, currency)
            }
        }
        // The construction is the same whatever the intent. The two tagged maps go in as separate
        // arguments, initial values first and shipping values second.
        return c_2(
            addressRepository,
            initialValues,
            shippingValues,
            null,
            false,
            merchantName,
            context,
            yn.a_2.b_2
        )
    }
}
