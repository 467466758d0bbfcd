// What Glide's annotation processor generates for the app's module: the class Glide looks up by this
// name at its start, here handing Glide the app's PictureUrlLoaderModule.
package com.bumptech.glide;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import com.bumptech.glide.manager.RequestManagerRetriever;
import unnamed.ImageRequestManager;

import tv.zenbetix.people.data.network.picture.PictureUrlLoaderModule;

final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final PictureUrlLoaderModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new PictureUrlLoaderModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    /** Glide.with(...) hands out the app's request manager, as DeviceHelper reads it. */
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return ImageRequestManager::new;
    }
}
