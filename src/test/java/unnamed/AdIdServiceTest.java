/*
 * Tests the advertising-ID client against a binder that plays the service inside the same process.
 * FakeAdIdService answers by transaction code, logs each code and can be set to write an exception
 * into every reply. AdIdServiceStub.asInterface wraps such a binder in AdIdServiceProxy, and hands
 * back the object directly when the binder carries a local interface. VoidClient uses
 * RemoteProxyHelper's no-result path on the same fake, to show that the interface token is checked
 * before any handling and that reply exceptions still reach the caller.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AdIdServiceTest {

    /**
     * Both sides must use exactly this token: a request sent under another descriptor is refused
     * before onTransactCustom runs, as the third test expects.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    /** The remote side, as Google Play services would answer codes 1, 2 and 6. */
    static class FakeAdIdService extends InterfaceBinder {
        /**
         * One entry per handled call, in arrival order; code 2 also records its int argument, so
         * setOptOutAdTracking(true) logs "2:1".
         */
        final List<String> calls = new ArrayList<>();
        /**
         * When set, every reply carries this exception instead of a result.
         */
        RuntimeException failure;

        FakeAdIdService() {
            super(DESCRIPTOR);
        }

        @Override
        protected boolean onTransactCustom(int code, Parcel data, Parcel reply, int flags) {
            // The argument is read at once, so the interface token has already been consumed
            // before onTransactCustom is called.
            calls.add(code == 2 ? "2:" + data.readInt() : String.valueOf(code));
            if (failure != null) {
                // Parcel carries only some exception types across, IllegalStateException and
                // UnsupportedOperationException among them, which is why the tests can catch the
                // same class and message on the calling side.
                reply.writeException(failure);
                return true;
            }
            reply.writeNoException();
            // Code 1 gets a string and every other code gets the int 1, which a boolean reply
            // reads as true.
            if (code == 1) {
                reply.writeString("38400000-8cf0-11bd-b23e-10b96e40000d");
            } else {
                reply.writeInt(1);
            }
            return true;
        }
    }

    /** A client of the same protocol with no result, built on RemoteProxyHelper. */
    static class VoidClient extends RemoteProxyHelper {
        VoidClient(IBinder binder, String descriptor) {
            super(binder, descriptor);
        }

        void call(int code) throws RemoteException {
            // No result is read, but the reply's exception header still is, as the last test
            // shows.
            transactVoid(code, newRequestParcel());
        }
    }

    @Test
    public void asInterfaceGivesTheLocalServiceOrAProxyThatCrossesTheBinder() throws Exception {
        // Any AdIdService object the binder holds in this process.
        Binder local = new Binder();
        AdIdService localService = new AdIdServiceProxy(local);
        // attachInterface makes queryLocalInterface return this object for the descriptor, so
        // asInterface gives it back as it is, with no proxy and no parceling.
        local.attachInterface(localService, DESCRIPTOR);
        assertSame(localService, AdIdServiceStub.asInterface(local));

        FakeAdIdService remote = new FakeAdIdService();
        // The fake yields a proxy rather than itself, so the calls below go through transact and
        // into onTransactCustom.
        AdIdService service = AdIdServiceStub.asInterface(remote);
        assertTrue(service instanceof AdIdServiceProxy);
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", service.getId());
        assertTrue(service.setOptOutAdTracking(true));
        assertTrue(service.isLimitAdTrackingEnabled());
        // One transaction per call, in call order: getId is 1, setOptOutAdTracking is 2 with
        // argument 1, and isLimitAdTrackingEnabled is 6.
        assertEquals(Arrays.asList("1", "2:1", "6"), remote.calls);
    }

    @Test
    public void anExceptionWrittenIntoTheReplyReachesTheCaller() throws Exception {
        FakeAdIdService remote = new FakeAdIdService();
        remote.failure = new IllegalStateException("service not ready");
        try {
            // The proxy reads the exception from the reply and rethrows it with its message before
            // looking for a result.
            AdIdServiceStub.asInterface(remote).getId();
            fail("no exception");
        } catch (IllegalStateException e) {
            assertEquals("service not ready", e.getMessage());
        }
    }

    @Test
    public void serviceRefusesAForeignTokenAndVoidCallsStillThrowRemoteExceptions() throws Exception {
        FakeAdIdService remote = new FakeAdIdService();
        try {
            // Sent under a foreign descriptor, the call is refused with a SecurityException and
            // never reaches onTransactCustom, so the log stays empty.
            new VoidClient(remote, "some.other.Service").call(6);
            fail("foreign token accepted");
        } catch (SecurityException expected) {
            assertTrue(remote.calls.isEmpty());
        }

        VoidClient client = new VoidClient(remote, DESCRIPTOR);
        client.call(6);
        assertEquals(Arrays.asList("6"), remote.calls);
        // Same fake and client, now failing: the void call rethrows just as getId did.
        remote.failure = new UnsupportedOperationException("gone");
        try {
            client.call(6);
            fail("no exception");
        } catch (UnsupportedOperationException e) {
            assertEquals("gone", e.getMessage());
        }
    }
}
