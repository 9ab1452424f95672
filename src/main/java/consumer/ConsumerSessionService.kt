/*
 * Declares suspend calls for consumer sessions: a lookup by email, creating a session, and
 * verifying one with a code. Create and verify both take the session client secret, auth type,
 * request surface and optional auth cookie, and both return a ConsumerSession. Lookup returns a
 * ConsumerSessionLookup. Every result is nullable, and each call also takes i_2.c_2 request
 * options.
 */
package consumer

import androidx.annotation.RestrictTo
import com.stripe.android.core.networking.i_2
import exception.APIException
import exception.NetworkError
import java.util.Locale
import model.ConsumerAuthType
import model.ConsumerSession
import model.ConsumerSessionLookup
import model.CustomEmailType
import org.json.JSONException

/**
 * Limits use to the library group, so code outside it should not call this interface.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
internal interface ConsumerSessionService {

    @Throws(JSONException::class, NetworkError::class, APIException::class)
    public suspend fun createSession(
        consumerSessionClientSecret: String,
        locale: Locale,
        authSessionCookie: String?,
        requestSurface: String,
        type: ConsumerAuthType,
        customEmailType: CustomEmailType?,
        connectionsMerchantName: String?,
        requestOptions: i_2.c_2
    ): ConsumerSession?

    @Throws(JSONException::class, NetworkError::class, APIException::class)
    public suspend fun lookupConsumer(
        email: String?,
        authSessionCookie: String?,
        requestSurface: String,
        requestOptions: i_2.c_2
    ): ConsumerSessionLookup?

    @Throws(JSONException::class, NetworkError::class, APIException::class)
    public suspend fun verifySession(
        consumerSessionClientSecret: String,
        verificationCode: String,
        authSessionCookie: String?,
        requestSurface: String,
        type: ConsumerAuthType,
        requestOptions: i_2.c_2
    ): ConsumerSession?
}
