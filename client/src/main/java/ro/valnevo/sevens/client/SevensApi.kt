/*
 * Declares the suspending account calls of the game service: friends and friend requests, lobby
 * invites, room data, a push token and avatar upload.
 */
package ro.valnevo.sevens.client

import ro.valnevo.sevens.payload.base.FriendRequestData
import ro.valnevo.sevens.payload.base.ImageData
import ro.valnevo.sevens.payload.base.RoomData
import ro.valnevo.sevens.payload.base.UserData

interface SevensApi {

    suspend fun getFriends(): List<UserData>

    suspend fun getFriendRequests(): List<FriendRequestData>

    suspend fun addFriend(username: String): FriendRequestData

    /**
     * Accepting a request and inviting to a lobby report only success as a Boolean.
     */
    suspend fun acceptFriendRequest(id: String): Boolean

    suspend fun inviteToLobby(lobbyId: Long, username: String): Boolean

    @Deprecated("not useful")
    suspend fun getRooms(): RoomData

    suspend fun updateFirebaseToken(firebaseToken: String)

    suspend fun setAvatar(image: ByteArray, fileName: String): ImageData
}
