/*
 * Wires the ACH view model graph. builder() returns AchComponentBuilder, whose build() creates
 * AchComponentImpl with a new IOContextModule and AchModule once application(...) has supplied the
 * Application. The constructor then chains holders so the Application feeds the Context and the
 * Context feeds the AchConfig. subcomponentBuilderProvider() hands out builders that, after
 * viewModelStoreOwner(...) and args(...), produce AchViewModelSubcomponentImpl. That
 * subcomponent's viewModel() draws the Application and configProvider from the owning component,
 * and each component's single AchModule is shared by all its factories.
 */
package com.stripe.android.paymentsheet.paymentdatacollection.ach.di;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import androidx.lifecycle.y0_2;

import ar.p_2;

import com.stripe.android.AchConfig;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.AchViewModel;
import com.stripe.android.uicore.address.AddressRepository;

import iocontext.IOContextModule;
import iocontext.IOContextModule_ProvideIOContextFactory;

import kotlin.coroutines.CoroutineContext;

@ar.e_2
public final class AchComponent {
    public static AchInjector.Builder builder() {
        return new AchComponentBuilder();
    }

    public static final class AchViewModelSubcomponentImpl implements AchViewModelSubcomponent {
        public final AchViewModelSubcomponentImpl self = this;

        public final AchComponentImpl componentImpl;

        public final y0_2 viewModelStoreOwner;

        public final AchViewModel.Args args;

        public AchViewModelSubcomponentImpl(AchComponentImpl componentImpl,
                y0_2 viewModelStoreOwner, AchViewModel.Args argsParam) {
            this.componentImpl = componentImpl;
            this.args = argsParam;
            this.viewModelStoreOwner = viewModelStoreOwner;
        }

        @Override
        public AchViewModel viewModel() {
            // Each call builds a new AchViewModel and a new AddressRepository. Only configProvider
            // and the Application come from the shared component, and the config is passed as a
            // holder.
            return new AchViewModel(args, componentImpl.application, componentImpl.configProvider, viewModelStoreOwner, address());
        }

        public final AddressRepository address() {
            // componentImpl.resources() asks the AchModule for a Context and then for Resources on
            // every call, so address() never reuses Resources from an earlier call.
            return new AddressRepository(componentImpl.resources(), componentImpl.ioContextProvider.get());
        }
    }

    public static final class AchComponentImpl implements AchInjector {
        public final AchComponentImpl self = this;

        public final Application application;

        public final AchModule module;

        public vr.c_2<AchViewModelSubcomponent.Builder> subcomponentBuilderProvider;

        public vr.c_2<Application> applicationProvider;

        public vr.c_2<Context> contextProvider;

        public vr.c_2<AchConfig> configProvider;

        public vr.c_2<CoroutineContext> ioContextProvider;

        public AchComponentImpl(IOContextModule ioContextModule, AchModule moduleParam,
                Application applicationParam) {
            this.application = applicationParam;
            this.module = moduleParam;
            initialize(ioContextModule, moduleParam, applicationParam);
        }

        @Override
        public vr.c_2<AchViewModelSubcomponent.Builder> subcomponentBuilderProvider() {
            return subcomponentBuilderProvider;
        }

        /**
         * This calls AchModule.provideContext directly instead of going through contextProvider,
         * so each call asks the module again.
         */
        public final Context context() {
            return AchContextFactory.newInstance(module, application);
        }

        public final void initialize(IOContextModule ioContextModule, final AchModule moduleParam,
                Application applicationParam) {
            // Each get() returns a new builder, so the viewModelStoreOwner and args set for one
            // subcomponent do not carry over to the next.
            this.subcomponentBuilderProvider = new vr.c_2<AchViewModelSubcomponent.Builder>() {
                @Override
                public AchViewModelSubcomponent.Builder get() {
                    return new AchSubcomponentBuilder();
                }
            };
            this.applicationProvider = ar.k_2.a(applicationParam);
            // The order of these assignments matters. AchContextFactory.create stores
            // applicationProvider, and AchConfigFactory.create stores contextProvider, as each is
            // at that moment. Moving either line above the line that sets its input would leave
            // that factory holding null.
            this.contextProvider = AchContextFactory.create(moduleParam, applicationProvider);
            this.configProvider = AchConfigFactory.create(moduleParam, contextProvider);
            this.ioContextProvider = ar.g_2.b(IOContextModule_ProvideIOContextFactory.create(ioContextModule));
        }

        public final Resources resources() {
            return AchResourcesFactory.newInstance(module, context());
        }

        /**
         * The builder is an inner class, not a static one, so each builder belongs to the
         * AchComponentImpl that created it and build() passes that instance as
         * AchComponentImpl.this.
         */
        public final class AchSubcomponentBuilder implements AchViewModelSubcomponent.Builder {
            public y0_2 viewModelStoreOwner;

            public AchViewModel.Args args;

            @Override
            public AchSubcomponentBuilder viewModelStoreOwner(y0_2 instance) {
                this.viewModelStoreOwner = p_2.b(instance);
                return this;
            }

            @Override
            public AchSubcomponentBuilder args(AchViewModel.Args instance) {
                this.args = p_2.b(instance);
                return this;
            }

            /**
             * build() reads the fields the two setters stored. p_2.a is handed each field with its
             * class before the subcomponent is made, owner first, then args.
             */
            @Override
            public AchViewModelSubcomponent build() {
                p_2.a(viewModelStoreOwner, y0_2.class);
                p_2.a(args, AchViewModel.Args.class);
                return new AchViewModelSubcomponentImpl(AchComponentImpl.this, viewModelStoreOwner, args);
            }
        }
    }

    public static final class AchComponentBuilder implements AchInjector.Builder {
        public Application application;

        @Override
        public AchComponentBuilder application(Application instance) {
            this.application = p_2.b(instance);
            return this;
        }

        @Override
        public AchInjector build() {
            p_2.a(application, Application.class);
            // Every build() makes a new component with its own IOContextModule and AchModule, so
            // two components built from one builder share only the Application.
            return new AchComponentImpl(new IOContextModule(), new AchModule(), application);
        }
    }
}
