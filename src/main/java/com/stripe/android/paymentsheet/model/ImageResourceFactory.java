/*
 * Builds ImageResource from Android Resources and an ImageLoader. get() reads both holders at call
 * time, and newInstance passes them, resources first, to the ImageResource constructor, giving a
 * new ImageResource per call. Callers that already have both values can call newInstance alone and
 * skip the holders.
 */
package com.stripe.android.paymentsheet.model;

import android.content.res.Resources;

import com.stripe.android.uicore.image.ImageLoader;

@ar.e_2
@ar.r_2
@ar.s_2
public final class ImageResourceFactory implements ar.h_2<ImageResource> {
    public final vr.c_2<Resources> resourcesProvider;

    public final vr.c_2<ImageLoader> imageLoaderProvider;

    public ImageResourceFactory(vr.c_2<Resources> resourcesProvider,
            vr.c_2<ImageLoader> imageLoaderProvider) {
        this.resourcesProvider = resourcesProvider;
        this.imageLoaderProvider = imageLoaderProvider;
    }

    public static ImageResourceFactory create(vr.c_2<Resources> resourcesProvider,
            vr.c_2<ImageLoader> imageLoaderProvider) {
        return new ImageResourceFactory(resourcesProvider, imageLoaderProvider);
    }

    public static ImageResource newInstance(Resources resources, ImageLoader imageLoader) {
        return new ImageResource(resources, imageLoader);
    }

    @Override
    public ImageResource get() {
        return newInstance(resourcesProvider.get(), imageLoaderProvider.get());
    }
}
