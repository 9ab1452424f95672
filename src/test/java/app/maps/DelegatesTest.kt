package app.maps

import android.os.IBinder
import android.os.Parcel
import app.ipc.BaseProxy
import app.ipc.BaseStub
import app.ipc.MarkerDelegate
import app.ipc.MarkerDelegateStub
import app.ipc.ParcelCodec
import app.maps.delegates.GoogleMapDelegate
import app.maps.delegates.GoogleMapDelegateProxy
import app.maps.delegates.MapReadyCallbackStub
import app.maps.delegates.MarkerClickStub
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Calls cross the delegates' binders in-process: proxy marshals, stub checks the token and dispatches. */
@RunWith(RobolectricTestRunner::class)
class DelegatesTest {

    private class Marker : MarkerDelegateStub()

    /** The calling side of the marker-click listener, as the map would hold it. */
    private class MarkerClickCaller(binder: IBinder) :
        BaseProxy(binder, "com.google.android.gms.maps.internal.IOnMarkerClickListener") {
        fun click(marker: MarkerDelegate): Boolean {
            val data = obtainData()
            ParcelCodec.writeStrongInterface(data, marker)
            val reply = transact(1, data)
            return ParcelCodec.readBoolean(reply).also { reply.recycle() }
        }
    }

    @Test
    fun markerClickRoundTripsTheMarkerAndTheHandledFlag() {
        val handled = Marker()
        val listener = object : MarkerClickStub() {
            override fun onMarkerClick(marker: MarkerDelegate) = marker === handled
        }
        val caller = MarkerClickCaller(listener.asBinder())

        assertTrue(caller.click(handled))
        assertFalse(caller.click(Marker()))
    }

    @Test
    fun mapReadyWrapsAForeignMapBinderInAWorkingProxy() {
        // A map object that is not a GoogleMapDelegate of this process: only its binder answers.
        val map = object : BaseStub(GoogleMapDelegateProxy.DESCRIPTOR) {
            override fun dispatchTransaction(code: Int, data: Parcel, reply: Parcel, flags: Int): Boolean {
                reply.writeNoException()
                ParcelCodec.writeBoolean(reply, true)
                return true
            }
        }
        var ready: GoogleMapDelegate? = null
        val callback = object : MapReadyCallbackStub() {
            override fun onMapReady(delegate: GoogleMapDelegate?) {
                ready = delegate
            }
        }
        val data = Parcel.obtain()
        data.writeInterfaceToken("com.google.android.gms.maps.internal.IOnMapReadyCallback")
        data.writeStrongBinder(map)
        val reply = Parcel.obtain()
        callback.transact(1, data, reply, 0)
        reply.readException()

        val proxy = ready as GoogleMapDelegateProxy
        assertSame(map, proxy.asBinder())
        assertTrue(proxy.isTrafficEnabled())
    }
}
