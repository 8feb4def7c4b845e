/*
 * Wraps the Sevens HTTP endpoints for friends, lobby invites, rooms, push tokens and avatars as
 * suspend calls on a shared ktor HttpClient. Every method builds its URL from scheme and pathOf,
 * inherited from BaseApiImpl, plus the host and port that it reads from hostProvider on each call.
 * The client converts each response into the calling method's declared return type.
 */
package ro.valnevo.sevens.client.impl

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.Parameters

import ro.valnevo.sevens.client.SevensApi
import ro.valnevo.sevens.client.SevensHostProvider
import ro.valnevo.sevens.payload.base.FriendRequestData
import ro.valnevo.sevens.payload.base.ImageData
import ro.valnevo.sevens.payload.base.RoomData
import ro.valnevo.sevens.payload.base.UserData

class SevensApiImpl(
    hostProvider: SevensHostProvider,
    client: HttpClient
) : BaseApiImpl(hostProvider, client), SevensApi {
    /**
     * The GET's result type is inferred from the List<UserData> return type, so changing the
     * return type changes what the response is parsed into.
     */
    override suspend fun getFriends(): List<UserData> {
        return client.get(scheme, hostProvider.baseUrl, hostProvider.port, pathOf("friends"))
    }

    override suspend fun getFriendRequests(): List<FriendRequestData> {
        return client.get(scheme, hostProvider.baseUrl, hostProvider.port, pathOf("friend_requests"))
    }

    override suspend fun addFriend(username: String): FriendRequestData {
        // The username is placed directly into the path and no request body is sent.
        return client.post(scheme, hostProvider.baseUrl, hostProvider.port, pathOf("friend_requests/$username"))
    }

    override suspend fun acceptFriendRequest(id: String): Boolean {
        return client.post(scheme, hostProvider.baseUrl, hostProvider.port, pathOf("friend_requests/accept/$id"))
    }

    override suspend fun inviteToLobby(lobbyId: Long, username: String): Boolean {
        return client.post(scheme, hostProvider.baseUrl, hostProvider.port, pathOf("lobbies/$lobbyId/invite/$username"))
    }

    override suspend fun getRooms(): RoomData {
        return client.get(scheme, hostProvider.baseUrl, hostProvider.port, pathOf("rooms"))
    }

    override suspend fun updateFirebaseToken(firebaseToken: String) {
        // Unit is given explicitly because the function returns nothing the type could be inferred
        // from. The token is sent as a URL-encoded form field named firebase_token.
        client.post<Unit>(scheme, hostProvider.baseUrl, hostProvider.port, pathOf("notifications/firebase_token")) {
            body = FormDataContent(Parameters.build { append("firebase_token", firebaseToken) })
        }
    }

    override suspend fun setAvatar(image: ByteArray, fileName: String): ImageData {
        // Sends a multipart POST with one part that holds the raw image bytes.
        return client.submitFormWithBinaryData(
            scheme,
            hostProvider.baseUrl,
            hostProvider.port,
            pathOf("user/avatar"),
            formData {
                append("image", image, Headers.build {
                    // The part is always labelled image/png, whatever format the bytes are in.
                    append(HttpHeaders.ContentType, "image/png")
                    append(HttpHeaders.ContentDisposition, "filename=${fileName}")
                })
            }
        )
    }
}
