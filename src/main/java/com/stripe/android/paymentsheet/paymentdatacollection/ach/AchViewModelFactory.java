/*
 * Builds AchViewModel from its Args, the Application, an AchConfig holder, a y0_2 and an
 * AddressRepository. get() reads four of the five stored holders and forwards them to newInstance,
 * which calls the AchViewModel constructor and gives a new view model per call.
 */
package com.stripe.android.paymentsheet.paymentdatacollection.ach;

import android.app.Application;

import androidx.lifecycle.y0_2;

import ar.r_2;
import ar.s_2;

import com.stripe.android.AchConfig;
import com.stripe.android.uicore.address.AddressRepository;

@ar.e_2
@r_2
@s_2
public final class AchViewModelFactory implements ar.h_2<AchViewModel> {
    public final vr.c_2<AchViewModel.Args> argsProvider;

    public final vr.c_2<Application> applicationProvider;

    public final vr.c_2<AchConfig> configProvider;

    public final vr.c_2<y0_2> viewModelStoreOwnerProvider;

    public final vr.c_2<AddressRepository> addressProvider;

    public AchViewModelFactory(vr.c_2<AchViewModel.Args> argsProvider,
            vr.c_2<Application> applicationProvider, vr.c_2<AchConfig> configProvider,
            vr.c_2<y0_2> viewModelStoreOwnerProvider,
            vr.c_2<AddressRepository> addressProvider) {
        this.argsProvider = argsProvider;
        this.applicationProvider = applicationProvider;
        this.configProvider = configProvider;
        this.viewModelStoreOwnerProvider = viewModelStoreOwnerProvider;
        this.addressProvider = addressProvider;
    }

    public static AchViewModelFactory create(vr.c_2<AchViewModel.Args> argsProvider,
            vr.c_2<Application> applicationProvider, vr.c_2<AchConfig> configProvider,
            vr.c_2<y0_2> viewModelStoreOwnerProvider,
            vr.c_2<AddressRepository> addressProvider) {
        return new AchViewModelFactory(argsProvider, applicationProvider, configProvider, viewModelStoreOwnerProvider, addressProvider);
    }

    /**
     * The third parameter is the vr.c_2<AchConfig> holder rather than an AchConfig, so direct
     * callers must pass a holder. AchComponent's viewModel() does the same with its own
     * configProvider.
     */
    public static AchViewModel newInstance(AchViewModel.Args args, Application application,
            vr.c_2<AchConfig> configProvider, y0_2 viewModelStoreOwner,
            AddressRepository address) {
        return new AchViewModel(args, application, configProvider, viewModelStoreOwner, address);
    }

    /**
     * Only four of the five holders are read per call. The same configProvider object goes to
     * every view model this factory builds, so they all share it.
     */
    @Override
    public AchViewModel get() {
        // The config is handed over as a provider, not resolved here.
        return newInstance(argsProvider.get(), applicationProvider.get(), configProvider, viewModelStoreOwnerProvider.get(), addressProvider.get());
    }
}
