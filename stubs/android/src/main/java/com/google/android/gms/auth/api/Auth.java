// Stand-in for play-services-auth's Auth entry point (it comes before the real class on the class path): the
// Credentials API runs on co.belvirex.stubs.gms.PlayServicesStandIn instead of Play services' credential service.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import co.belvirex.stubs.gms.PlayServicesStandIn;

/**
 * The request is ignored here and the last credential in the map's iteration order is used,
 * whereas Play services matches saved credentials against the request.
 */
public final class Auth {
    private Auth() {}

    public static final Api<Api.ApiOptions.NoOptions> CREDENTIALS_API = PlayServicesStandIn.api("Auth.CREDENTIALS_API");

    /** One saved password credential signs in at once; none: SIGN_IN_REQUIRED; auto sign-in off: the picker, which needs a device. */
    public static final CredentialsApi CredentialsApi = new CredentialsApi() {
        @Override public PendingResult<CredentialRequestResult> request(GoogleApiClient client, CredentialRequest request) {
            check(client);
            Credential saved = PlayServicesStandIn.credentials.values().stream().reduce((a, b) -> b).orElse(null);
            Status status = saved == null ? new Status(CommonStatusCodes.SIGN_IN_REQUIRED)
                    : PlayServicesStandIn.autoSignIn ? Status.RESULT_SUCCESS : new Status(CommonStatusCodes.RESOLUTION_REQUIRED);
            Credential credential = status.isSuccess() ? saved : null;
            return PendingResults.immediatePendingResult(new CredentialRequestResult() {
                @Override public Credential getCredential() { return credential; }
                @Override public Status getStatus() { return status; }
            });
        }
        @Override public PendingResult<Status> save(GoogleApiClient client, Credential credential) {
            check(client);
            PlayServicesStandIn.credentials.put(credential.getId(), credential);
            PlayServicesStandIn.autoSignIn = true;
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
        @Override public PendingResult<Status> delete(GoogleApiClient client, Credential credential) {
            check(client);
            boolean found = PlayServicesStandIn.credentials.remove(credential.getId()) != null;
            return PendingResults.immediatePendingResult(found ? Status.RESULT_SUCCESS : new Status(CommonStatusCodes.ERROR));
        }
        @Override public PendingResult<Status> disableAutoSignIn(GoogleApiClient client) {
            check(client);
            PlayServicesStandIn.autoSignIn = false;
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
        @Override public android.app.PendingIntent getHintPickerIntent(GoogleApiClient client, HintRequest request) {
            // Throws here, whereas Play services returns a PendingIntent that opens its hint
            // picker.
            throw new UnsupportedOperationException("no hint picker without a device");
        }
    };

    private static void check(GoogleApiClient client) {
        if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
    }
}
