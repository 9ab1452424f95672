/*
 * Builds FormViewModel from a Context, FormArguments, a ResourceRepository, an AddressRepository
 * and a kotlinx.coroutines.flow.i_2<Boolean> value. The constructor or create keeps the five
 * holders. Each get() reads them all and passes them in parameter order to newInstance, which
 * calls the FormViewModel constructor and returns a new view model.
 */
package com.stripe.android.paymentsheet.forms;

import android.content.Context;

import ar.r_2;
import ar.s_2;

import arguments.FormArguments;

import com.stripe.android.uicore.address.AddressRepository;

import resources.ResourceRepository;

@ar.e_2
@r_2
@s_2
public final class FormViewModelFactory implements ar.h_2<FormViewModel> {
    public final vr.c_2<Context> contextProvider;

    public final vr.c_2<FormArguments> argumentsProvider;

    public final vr.c_2<ResourceRepository> resourcesProvider;

    public final vr.c_2<AddressRepository> addressProvider;

    /**
     * This holds the i_2<Boolean> object itself, not a Boolean. get() passes that object through
     * unchanged rather than reading a Boolean out of it.
     */
    public final vr.c_2<kotlinx.coroutines.flow.i_2<Boolean>> isEnabledFlowProvider;

    public FormViewModelFactory(vr.c_2<Context> contextProvider,
        vr.c_2<FormArguments> argumentsProvider,
        vr.c_2<ResourceRepository> resourcesProvider,
        vr.c_2<AddressRepository> addressProvider,
        vr.c_2<kotlinx.coroutines.flow.i_2<Boolean>> isEnabledFlowProvider) {
        this.contextProvider = contextProvider;
        this.argumentsProvider = argumentsProvider;
        this.resourcesProvider = resourcesProvider;
        this.addressProvider = addressProvider;
        this.isEnabledFlowProvider = isEnabledFlowProvider;
    }

    public static FormViewModelFactory create(vr.c_2<Context> contextProvider,
        vr.c_2<FormArguments> argumentsProvider,
        vr.c_2<ResourceRepository> resourcesProvider, vr.c_2<AddressRepository> addressProvider,
        vr.c_2<kotlinx.coroutines.flow.i_2<Boolean>> isEnabledFlowProvider) {
        return new FormViewModelFactory(contextProvider, argumentsProvider, resourcesProvider, addressProvider, isEnabledFlowProvider);
    }

    public static FormViewModel newInstance(Context context, FormArguments arguments,
        ResourceRepository resources, AddressRepository address,
        kotlinx.coroutines.flow.i_2<Boolean> isEnabledFlow) {
        return new FormViewModel(context, arguments, resources, address, isEnabledFlow);
    }

    @Override
    public FormViewModel get() {
        // A new FormViewModel is made per call. The values read from the holders here are shared
        // with view models from earlier calls only if the holders return the same objects.
        return newInstance(contextProvider.get(), argumentsProvider.get(), resourcesProvider.get(), addressProvider.get(), isEnabledFlowProvider.get());
    }
}
