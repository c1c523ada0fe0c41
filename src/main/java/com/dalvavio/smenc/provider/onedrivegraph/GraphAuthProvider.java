/*
 * Builds one Graph service client that signs its requests with a bearer token obtained through
 * MsalAuthHelper. Both authenticateRequest overloads share the cached token and expiry. When the
 * expiry lies in the past, they block on fetchNewToken, which starts a silent MSAL request and
 * waits on a latch until one of its callbacks fires. The client's HTTP provider also gets a
 * replacement OkHttp client, set by reflection, with the provider's timeouts, no redirects and
 * retry on connection failure. expiresOn must be set before the first request is authenticated,
 * since both overloads call before on it.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import com.microsoft.graph.authentication.IAuthenticationProvider;
import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.http.CoreHttpProvider;
import com.microsoft.graph.http.IHttpProvider;
import com.microsoft.graph.http.IHttpRequest;
import com.microsoft.graph.httpcore.HttpClients;
import com.microsoft.graph.httpcore.ICoreAuthenticationProvider;
import com.microsoft.graph.models.extensions.IGraphServiceClient;
import com.microsoft.graph.requests.extensions.GraphServiceClient;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalServiceException;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GraphAuthProvider  implements IAuthenticationProvider, ICoreAuthenticationProvider {

    /**
     * Process-wide instance, replaced whenever getInstance receives a helper that is not equal to
     * the current one.
     */
    private static GraphAuthProvider instance;

    private final IGraphServiceClient graphClient;
    private MsalAuthHelper authHelper;
    /**
     * Written only inside the synchronized authenticateRequest methods or the package-private
     * setters; volatile so reads from other threads see the latest value.
     */
    private volatile String accessToken;
    private volatile Date expiresOn;

    private GraphAuthProvider(MsalAuthHelper authHelper) {
        this.authHelper=authHelper;
        // Passing this as the authentication provider lets the client call back into
        // authenticateRequest(IHttpRequest) for its requests.
        graphClient =
                GraphServiceClient.builder()
                        .authenticationProvider(this)
                        .logger(new GraphLogger())
                        .buildClient();
        IHttpProvider graphHttpProvider = graphClient.getHttpProvider();

        // Set OKHttp client
        if (graphHttpProvider instanceof CoreHttpProvider) {
            // Only a CoreHttpProvider is reconfigured; any other provider keeps its own HTTP
            // client.
            configureHttpClient((CoreHttpProvider)graphHttpProvider);
        }
    }

    public static synchronized GraphAuthProvider getInstance(MsalAuthHelper authHelper){
        // A new instance starts with no token and no expiry, so the caller must seed both again
        // after switching helpers.
        if(instance == null || !instance.authHelper.equals(authHelper)){
            instance = new GraphAuthProvider(authHelper);
        }
        return instance;
    }

    /**
     * Carries the outcome of one silent token request from the MSAL callback to the waiting
     * thread; the caller checks the result first and throws the error when the result is null.
     */
    private static class TokenRequestState {
        private IAuthenticationResult result;
        private ClientException error;
        private CountDownLatch latch;

        TokenRequestState(CountDownLatch latch){
            this.latch=latch;
        }

        IAuthenticationResult getResult() {
            return result;
        }

        ClientException getError() {
            return error;
        }

        CountDownLatch getLatch() {
            return latch;
        }

        void setResult(IAuthenticationResult result) {
            this.result = result;
        }

        void setError(ClientException error) {
            this.error = error;
        }
    }

    private TokenRequestState fetchNewToken(){
        // Request a new access token and wait for the result
        DalvavioTrace.debug("GraphAuthenticationPro", "authenticateRequest: get new authenticate");

        // A count of one means whichever callback fires first releases the waiting thread.
        CountDownLatch latch=new CountDownLatch(1);
        final TokenRequestState state=new TokenRequestState(latch);

        // Request the token silently
        authHelper.acquireTokenSilently(
                new AuthenticationCallback() {
                    @Override
                    public void onSuccess(IAuthenticationResult authenticationResult) {
                        DalvavioTrace.debug("GraphAuthenticationPro", "Silent authentication successful");
                        state.setResult(authenticationResult);
                        state.getLatch().countDown();
                    }

                    @Override
                    public void onError(MsalException exception) {
                        String message = exception.getMessage();

                        // Client-side and service-side MSAL errors get a prefix on their message,
                        // and the original exception stays attached as the cause.
                        if (exception instanceof MsalClientException) {
                            message = "Exception inside MSAL" + exception.getMessage();
                        } else if (exception instanceof MsalServiceException) {
                            message = "Exception when communicating with the STS, likely config issue " + exception.getMessage();
                        }

                        state.setError(new ClientException(message, exception));
                        state.getLatch().countDown();
                    }

                    @Override
                    public void onCancel() {
                        ClientException authenticationException = new ClientException("User pressed cancel", new Exception("Cancelled acquiring token silently"));
                        state.setError(authenticationException);
                        state.getLatch().countDown();
                    }
                });

        try {
            // Waits with no timeout, so the calling thread, which holds this object's lock inside
            // authenticateRequest, stays blocked until MSAL answers.
            latch.await();
        } catch (InterruptedException e) {
            DalvavioTrace.error("GraphAuthenticationPro", "authenticateRequest: ", e);
            // Restores the interrupt flag for callers; if no result arrived yet, an error is
            // recorded so the caller throws rather than proceeding without a token.
            Thread.currentThread().interrupt();
            if (state.getResult() == null) {
                state.setError(new ClientException("Interrupted while acquiring token silently", e));
            }
        }
        return state;
    }

    private void configureHttpClient(CoreHttpProvider coreHttpProvider) {
        Class coreHttpProviderClass = coreHttpProvider.getClass();
        try {
            // If the field is absent or inaccessible, the exception is only logged and the
            // provider keeps its original client.
            Field corehttpClient = coreHttpProviderClass.getDeclaredField("corehttpClient");
            corehttpClient.setAccessible(true);

            // The default client's authentication provider leaves requests unchanged
            OkHttpClient.Builder okHttpClientBuilder = HttpClients.createDefault(request -> request).newBuilder();

            // The connection config values are passed as milliseconds, for example a value of
            // 30000 becomes a 30-second connect timeout.
            okHttpClientBuilder.connectTimeout(coreHttpProvider.getConnectionConfig().getConnectTimeout(), TimeUnit.MILLISECONDS);
            okHttpClientBuilder.readTimeout(coreHttpProvider.getConnectionConfig().getReadTimeout(), TimeUnit.MILLISECONDS);
            okHttpClientBuilder.followRedirects(false);
            okHttpClientBuilder.retryOnConnectionFailure(true);

            OkHttpClient okhttpClient = okHttpClientBuilder.build();
            corehttpClient.set(coreHttpProvider, okhttpClient);
            DalvavioTrace.debug("GraphAuthenticationPro", "setOkHttpClient: set corehttpClient via reflection");
        } catch (NoSuchFieldException| IllegalAccessException e) {
            DalvavioTrace.error("GraphAuthenticationPro", "setOkHttpClient: ", e);
        }
    }

    public IGraphServiceClient getGraphClient(){
        return graphClient;
    }

    @Override
    public synchronized Request authenticateRequest(Request request) {

        Request.Builder requestSpecNew;
        DalvavioTrace.debug("GraphAuthenticationPro", "authenticateRequest: accessToken expires: " + expiresOn);

        // Date.before is strict: with expiresOn at 10:00:00.000 and now at 10:00:00.001 a new
        // token is fetched, while at exactly 10:00:00.000 the cached token is still used.
        if(expiresOn.before(new Date(System.currentTimeMillis()))){
            TokenRequestState result=fetchNewToken();

            // The new token and expiry replace the cached ones before the headers are added, so
            // later calls reuse them until the new expiry passes.
            if (result.getResult() != null) {
                accessToken = result.getResult().getAccessToken();
                expiresOn = result.getResult().getExpiresOn();
                DalvavioTrace.debug("GraphAuthenticationPro", "authenticateRequest: new expiery: " + expiresOn);

                requestSpecNew = request.newBuilder();
                requestSpecNew.addHeader("Authorization", "Bearer " + accessToken);
                requestSpecNew.addHeader("content-type", "application/json");
                requestSpecNew.addHeader("Connection", "close");
            } else {
                // Throws the ClientException recorded for an MSAL error, a cancel or an interrupt;
                // no headers are added and the cached token stays as it was.
                throw result.getError();
            }
        } else {
            requestSpecNew = request.newBuilder();
            requestSpecNew.addHeader("Authorization", "Bearer " + accessToken);
            requestSpecNew.addHeader("content-type", "application/json");
            requestSpecNew.addHeader("Connection", "close");
        }

        return requestSpecNew.build();
    }

    /**
     * Package-private seeding hooks: the token and expiry set here are sent unchanged until
     * expiresOn lies in the past.
     */
    void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    void setExpiresOn(Date expiresOn) {
        this.expiresOn = expiresOn;
    }

    @Override
    public synchronized void authenticateRequest(IHttpRequest request) {
        DalvavioTrace.debug("GraphAuthenticationPro", "authenticateRequest1: accessToken expires:" + expiresOn);

        if(expiresOn.before(new Date(System.currentTimeMillis()))){
            // Request a new access token if required
            TokenRequestState result=fetchNewToken();

            if (result.getResult() != null) {
                    accessToken = result.getResult().getAccessToken();
                    expiresOn = result.getResult().getExpiresOn();

                DalvavioTrace.debug("GraphAuthenticationPro", "authenticateRequest: new expiery: " + expiresOn);

                request.addHeader("Authorization", "Bearer " + accessToken);
                request.addHeader("content-type", "application/json");
                request.addHeader("Connection", "close");
            } else {
                throw result.getError();
            }
        } else {
            request.addHeader("Authorization", "Bearer " + accessToken);
            request.addHeader("content-type", "application/json");
            request.addHeader("Connection", "close");
        }

    }
}
