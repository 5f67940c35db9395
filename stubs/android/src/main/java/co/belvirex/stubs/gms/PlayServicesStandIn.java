// Stand-in for what Google Play services does on a device, which no host here has: an in-memory API client that
// connects at once (the real GoogleApiClient drives it), the Smart Lock credential store, and the Android Pay wallet.
// The wallet answers as a device on which no payment was set up: no wallet. Only tests call setWallets.
package co.belvirex.stubs.gms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.MaskedWallet;
import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class PlayServicesStandIn {
    private PlayServicesStandIn() {}

    /** Saved Smart Lock credentials by id (e-mail). */
    public static final Map<String, Credential> credentials = Collections.synchronizedMap(new LinkedHashMap<>());
    public static boolean autoSignIn = true;
    private static MaskedWallet maskedWallet;
    private static FullWallet fullWallet;

    /** Test hook: the wallets the next requests hand back; null for none. */
    public static void setWallets(MaskedWallet masked, FullWallet full) { maskedWallet = masked; fullWallet = full; }

    public static MaskedWallet maskedWallet() { return maskedWallet; }

    public static FullWallet fullWallet() { return fullWallet; }

    /** Back to a fresh device: no credentials, auto sign-in on, no wallet. */
    public static void reset() { credentials.clear(); autoSignIn = true; setWallets(null, null); }

    public static <O extends Api.ApiOptions> Api<O> api(String name) {
        return new Api<>(name, new Api.AbstractClientBuilder<Client, O>() {
            @Override
            public Client buildClient(Context context, Looper looper, ClientSettings settings, O options,
                                      GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failed) {
                return new Client(looper, callbacks);
            }
        }, new Api.ClientKey<Client>());
    }

    /** Hands an activity result to the activity the client was built with, as Play services' screens do. */
    public static void deliverResult(GoogleApiClient client, int requestCode, int resultCode, Intent data) {
        Context context = client.getContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(context, requestCode, resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static final class Client implements Api.Client {
        private final Looper looper;
        private final GoogleApiClient.ConnectionCallbacks connection;
        private boolean connected;

        Client(Looper looper, GoogleApiClient.ConnectionCallbacks connection) { this.looper = looper; this.connection = connection; }

        /** Binding succeeds, then the client reports itself connected, both on the client's looper. */
        @Override public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            new Handler(looper).post(() -> {
                connected = true;
                callbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
                connection.onConnected(null);
            });
        }
        @Override public void disconnect() { connected = false; }
        @Override public void disconnect(String reason) { connected = false; }
        @Override public boolean isConnected() { return connected; }
        @Override public boolean isConnecting() { return false; }
        @Override public int getMinApkVersion() { return 0; }
        @Override public Intent getSignInIntent() { return null; }
        @Override public IBinder getServiceBrokerBinder() { return null; }
        @Override public String getEndpointPackageName() { return "co.belvirex.stubs.gms"; }
        @Override public String getLastDisconnectMessage() { return null; }
        @Override public Set<Scope> getScopesForConnectionlessNonSignIn() { return Collections.emptySet(); }
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {}
        @Override public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) {}
        @Override public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {}
        @Override public boolean providesSignIn() { return false; }
        @Override public boolean requiresAccount() { return false; }
        @Override public boolean requiresGooglePlayServices() { return false; }
        @Override public boolean requiresSignIn() { return false; }
        @Override public Feature[] getAvailableFeatures() { return new Feature[0]; }
        @Override public Feature[] getRequiredFeatures() { return new Feature[0]; }
    }
}
