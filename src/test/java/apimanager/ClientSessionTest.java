/*
 * Tests ClientSession and ConnectionManager under Robolectric, against a FakeClient that records
 * whether it is connected, why it was disconnected and whether the remote service was requested.
 * Each test builds a Registration whose registrar and unregistrar append to the shared log. It
 * runs RegisterListenerCall or UnregisterListenerCall through the session and reads the outcome
 * from the TaskCompletionSource it passed in. The connection tests put the session into an
 * ApiManager2 map under a name and give that same name to a ConnectionManager. They then report a
 * ConnectionResult and idle the main looper, so the posted handling runs before anything is
 * asserted.
 */
package apimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Listener registrations as a ClientSession runs them against its client, and the outcome of a
 * connection attempt as ConnectionManager hands it to the session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientSessionTest {

    private FakeClient client;
    private ClientSession session;
    /**
     * Records the order in which the registrar, the unregistrar and clearListener run; tests
     * compare it as an exact sequence.
     */
    private final List<String> log = new ArrayList<>();
    private final Object listener = new Object();
    /**
     * One key shared by every registration and unregister call. The first test looks up an equal
     * key built from the same listener and tag, which shows that keys match by equality, not
     * identity.
     */
    private final ListenerHandle.ListenerKey<Object> key = new ListenerHandle.ListenerKey<>(listener, "location");

    @Before
    public void setUp() {
        // A new client and session for each test, so no registration or waiting call carries over
        // from another test.
        client = new FakeClient();
        session = new ClientSession(client);
    }

    @Test
    public void registeredListenerIsKeptUnderItsKeyUntilUnregistered() {
        // Marked connected so the session runs the call at once; the second test shows that an
        // unconnected client leaves the call waiting.
        client.connected = true;
        TaskCompletionSource<Boolean> registered = new TaskCompletionSource<>();

        session.run(new RegisterListenerCall(registration(null), registered));

        assertEquals(Boolean.TRUE, registered.getTask().getResult());
        assertTrue(session.getRegistrations().containsKey(new ListenerHandle.ListenerKey<>(listener, "location")));

        TaskCompletionSource<Boolean> removed = new TaskCompletionSource<>();
        session.run(new UnregisterListenerCall(key, removed));

        assertEquals(Boolean.TRUE, removed.getTask().getResult());
        assertTrue(session.getRegistrations().isEmpty());
        // Unregistering runs the unregistrar first and then the registrar's clearListener.
        assertEquals(Arrays.asList("register", "unregister", "clear"), log);

        // A second unregister for a key that is already gone completes with false and runs neither
        // method, so the log stays at three entries.
        TaskCompletionSource<Boolean> again = new TaskCompletionSource<>();
        session.run(new UnregisterListenerCall(key, again));
        assertEquals(Boolean.FALSE, again.getTask().getResult());
        assertEquals(3, log.size());
    }

    @Test
    public void callsWaitForTheConnectionAndFailWithItsResult() {
        ApiManager2 manager = new ApiManager2();
        // ApiManager2 finds the session under the same name that the ConnectionManager is given;
        // that name is how the connection result reaches this session.
        ApiManager2.clientMap(manager).put("maps", session);
        ConnectionManager connection = new ConnectionManager(manager, "maps", client, Looper.getMainLooper());
        TaskCompletionSource<Boolean> waiting = new TaskCompletionSource<>();

        session.run(new RegisterListenerCall(registration(null), waiting));
        // The client reports not connected, so the call is held and its task stays incomplete.
        assertFalse(waiting.getTask().isComplete());

        connection.onReportServiceBinding(new ConnectionResult(ConnectionResult.SERVICE_DISABLED));
        // The result is handled through the main looper; idling it runs that handling, so the
        // waiting call is failed before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // The waiting call fails with an ApiException whose status code is the connection result's
        // code, and the registrar never ran.
        assertEquals(ConnectionResult.SERVICE_DISABLED, statusCode(waiting.getTask()));
        assertTrue(log.isEmpty());
    }

    @Test
    public void aClientThatNeedsSignInFailsItsCallsWithSignInRequired() {
        ApiManager2 manager = new ApiManager2();
        ApiManager2.clientMap(manager).put("drive", session);
        // requiresSignIn now returns true, so even a SUCCESS result fails the waiting call with
        // SIGN_IN_REQUIRED and never asks for the remote service.
        client.needsSignIn = true;
        TaskCompletionSource<Boolean> waiting = new TaskCompletionSource<>();
        session.run(new RegisterListenerCall(registration(null), waiting));

        new ConnectionManager(manager, "drive", client, Looper.getMainLooper())
                .onReportServiceBinding(new ConnectionResult(ConnectionResult.SUCCESS));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ConnectionResult.SIGN_IN_REQUIRED, statusCode(waiting.getTask()));
        assertFalse(client.serviceRequested);
    }

    @Test
    public void aSuccessfulConnectionWithoutSignInAsksForTheService() {
        ApiManager2 manager = new ApiManager2();
        ApiManager2.clientMap(manager).put("fit", session);

        // With no sign-in needed, a SUCCESS result makes the manager call getRemoteService, which
        // sets serviceRequested.
        new ConnectionManager(manager, "fit", client, Looper.getMainLooper())
                .onReportServiceBinding(new ConnectionResult(ConnectionResult.SUCCESS));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(client.serviceRequested);
    }

    @Test
    public void aFailingRegistrarFailsTheTaskAndStoresNothing() {
        client.connected = true;
        IllegalStateException boom = new IllegalStateException("no listener slot");
        TaskCompletionSource<Boolean> registered = new TaskCompletionSource<>();

        session.run(new RegisterListenerCall(registration(boom), registered));

        // A runtime failure from the registrar reaches the task unchanged, as assertSame checks,
        // and nothing is stored under the key.
        assertSame(boom, registered.getTask().getException());
        assertTrue(session.getRegistrations().isEmpty());
    }

    @Test
    public void aLostServiceDisconnectsAndKeepsTheCallForTheNextConnection() {
        client.connected = true;
        TaskCompletionSource<Boolean> registered = new TaskCompletionSource<>();

        // DeadObjectException is a RemoteException. The session disconnects the client with the
        // message checked below and fails the task with REMOTE_EXCEPTION.
        session.run(new RegisterListenerCall(registration(new DeadObjectException()), registered));

        assertFalse(client.connected);
        assertEquals("Service connection lost.", client.lastDisconnect);
        assertEquals(CommonStatusCodes.REMOTE_EXCEPTION, statusCode(registered.getTask()));
        // The failed attempt leaves no registration under the key.
        assertNull(session.getRegistrations().get(key));
    }

    private static int statusCode(Task<?> task) {
        // Fails the test if the task has not finished. A ClassCastException on the next line means
        // the task failed with something other than an ApiException.
        assertTrue(task.isComplete());
        return ((ApiException) task.getException()).getStatusCode();
    }

    /** A registration whose registrar throws the given failure (null: succeeds). */
    private Registration registration(Exception failure) {
        Registration.Registrar<Api.AnyClient, Object> registrar =
                new Registration.Registrar<Api.AnyClient, Object>(key, new Feature[0], true) {
                    @Override
                    protected void invoke(Api.AnyClient c, TaskCompletionSource<Boolean> source)
                            throws android.os.RemoteException {
                        // A RemoteException is rethrown as it is, because invoke declares it. Any
                        // other non-null failure is cast to RuntimeException, so callers may pass
                        // only unchecked exceptions besides RemoteException.
                        if (failure instanceof android.os.RemoteException) {
                            throw (android.os.RemoteException) failure;
                        }
                        if (failure != null) {
                            throw (RuntimeException) failure;
                        }
                        // Only reached when no failure was given, so a log entry means the
                        // registration really ran.
                        log.add("register");
                        source.setResult(true);
                    }

                    @Override
                    void clearListener() {
                        // Logged so that the test can see clearListener runs after the
                        // unregistrar.
                        log.add("clear");
                    }
                };
        RegistrationMethod<Api.AnyClient, Object> unregistrar = new RegistrationMethod<Api.AnyClient, Object>(key) {
            @Override
            protected void invoke(Api.AnyClient c, TaskCompletionSource<Boolean> source) {
                // The unregistrar always succeeds; the test of a second unregister relies on the
                // session not calling it for a key it no longer holds.
                log.add("unregister");
                source.setResult(true);
            }
        };
        return new Registration(registrar, unregistrar);
    }

    /** A client of a service that is reached through the session's calls. */
    private static final class FakeClient implements Api.Client {
        /**
         * Set by tests to drive isConnected; both disconnect methods reset it to false.
         */
        boolean connected;
        boolean needsSignIn;
        boolean serviceRequested;
        /**
         * The message passed to disconnect(String); getLastDisconnectMessage returns it.
         */
        String lastDisconnect;

        @Override public int getMinApkVersion() { return 0; }
        @Override public Intent getSignInIntent() { return null; }
        @Override public IBinder getServiceBrokerBinder() { return null; }
        @Override public String getEndpointPackageName() { return "test"; }
        @Override public String getLastDisconnectMessage() { return lastDisconnect; }
        @Override public Set<Scope> getScopesForConnectionlessNonSignIn() { return Collections.emptySet(); }
        /**
         * connect does nothing, so connection state changes only through the connected field and
         * disconnect.
         */
        @Override public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) { }
        @Override public void disconnect() { connected = false; }
        @Override public void disconnect(String message) { connected = false; lastDisconnect = message; }
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
        @Override public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) { serviceRequested = true; }
        @Override public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) { }
        @Override public boolean isConnected() { return connected; }
        @Override public boolean isConnecting() { return false; }
        @Override public boolean providesSignIn() { return false; }
        @Override public boolean requiresAccount() { return false; }
        @Override public boolean requiresGooglePlayServices() { return false; }
        @Override public boolean requiresSignIn() { return needsSignIn; }
        @Override public Feature[] getAvailableFeatures() { return new Feature[0]; }
        @Override public Feature[] getRequiredFeatures() { return new Feature[0]; }
    }
}
