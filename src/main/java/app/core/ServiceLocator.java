/*
 * Holds the app-wide services in one shared instance: the first init with a non-null context
 * builds them, and the getters then return those same objects, which stay null until then. The
 * secure storage built from the context serves both as the token storage and as the backing store
 * of the session store. The channel is built from the preferences and that token storage, so both
 * must exist before it.
 */
package app.core;

import android.content.Context;

import channel.Channel;
import channel.ChannelImpl;

import platform.AppContext;

import prefs.Preferences;

import request.RequestFactory;

import session.SessionStore;
import session.SessionStoreImpl;

import storage.CacheStore;
import storage.CacheStoreImpl;
import storage.SecureStorage;
import storage.TokenStorage;

public final class ServiceLocator {

    public TokenStorage tokenStorage;

    public Context context;
    public CacheStore cacheStore;
    public SessionStore sessionStore;
    public RequestFactory requestFactory;

    public Preferences preferences;
    public Channel channel;

    public ServiceLocator() {
        super();
    }

    /**
     * Holder is loaded on first use, so the single instance is created at that moment.
     */
    public static ServiceLocator getInstance() {
        return ServiceLocator.Holder.INSTANCE;
    }

    /**
     * Sets up the services on the first call with a non-null context; later calls do nothing.
     */
    public synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        if (this.context == null) {
            this.context = context;

            SecureStorage secureStorage = new SecureStorage(new AppContext(context));
            tokenStorage = secureStorage;
            sessionStore = new SessionStoreImpl(secureStorage);
            requestFactory = new RequestFactory();
            cacheStore = new CacheStoreImpl();

            preferences = new Preferences(context);
            // getTokenStorage returns the secureStorage assigned just above; init already holds
            // the monitor, so this synchronized getter re-enters it.
            channel = new ChannelImpl(preferences, getTokenStorage());
        }
    }

    public synchronized Context getContext() {
        return context;
    }

    public SessionStore getSessionStore() {
        return sessionStore;
    }

    public RequestFactory getRequestFactory() {
        return requestFactory;
    }

    public synchronized TokenStorage getTokenStorage() {
        return tokenStorage;
    }

    public CacheStore getCacheStore() {
        return cacheStore;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public Channel getChannel() {
        return channel;
    }

    public static final class Holder {

        public static ServiceLocator INSTANCE = new ServiceLocator();
    }
}
