/*
 * Module whose companion hands out the configuration by calling d() on the args object it is
 * given.
 */
package app.link.di

import vr.f_2
import yq.h_2
import yq.i_2

@h_2(
    subcomponents = [eo.c_2::class]
)
interface LinkArgsModule {
    companion object {
        @i_2
        @f_2
        fun provideConfiguration(args: com.stripe.android.link.b_2.a_2): com.stripe.android.link.f_2 {
            return args.d()
        }
    }
}
