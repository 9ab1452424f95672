/*
 * Yields a Set<String> from AchModule.provideStringSet. The module is kept in a final field and
 * called again on every get(), and the result is passed through p_2.f. No Context or other input
 * is needed.
 */
package com.stripe.android.paymentsheet.paymentdatacollection.ach.di;

import ar.p_2;
import ar.r_2;
import ar.s_2;

import java.util.Set;

@ar.e_2
@r_2("javax.inject.Named")
@s_2
public final class AchStringSetFactory implements ar.h_2<Set<String>> {
    public final AchModule componentProvider;

    public AchStringSetFactory(AchModule componentProvider) {
        this.componentProvider = componentProvider;
    }

    public static AchStringSetFactory create(AchModule componentProvider) {
        return new AchStringSetFactory(componentProvider);
    }

    public static Set<String> newInstance(AchModule component) {
        return p_2.f(component.provideStringSet());
    }

    @Override
    public Set<String> get() {
        return newInstance(componentProvider);
    }
}
