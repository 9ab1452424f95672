package app.ipc;

import android.os.IInterface;

/**
 * Handle to the map's UI settings. Nothing in the tree calls a method on it yet; it crosses Binder as its
 * binder and is turned back into a handle by UiSettingsDelegateStub.asInterface.
 */
public interface UiSettingsDelegate extends IInterface {
}
