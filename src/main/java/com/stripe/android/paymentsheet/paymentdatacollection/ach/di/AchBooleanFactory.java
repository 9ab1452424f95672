/*
 * Yields the Boolean from AchModule.provideBoolean. Unlike the holder-based factories, it keeps
 * the AchModule itself and calls it on every get(), and the boolean result is autoboxed to
 * Boolean.
 */
package com.stripe.android.paymentsheet.paymentdatacollection.ach.di;

import ar.r_2;
import ar.s_2;

@ar.e_2
@r_2("javax.inject.Named")
@s_2
public final class AchBooleanFactory implements ar.h_2<Boolean> {
    public final AchModule componentProvider;

    public AchBooleanFactory(AchModule componentProvider) {
        this.componentProvider = componentProvider;
    }

    public static AchBooleanFactory create(AchModule componentProvider) {
        return new AchBooleanFactory(componentProvider);
    }

    public static boolean newInstance(AchModule component) {
        return component.provideBoolean();
    }

    @Override
    public Boolean get() {
        return newInstance(componentProvider);
    }
}
