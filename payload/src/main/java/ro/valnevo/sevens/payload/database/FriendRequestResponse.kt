package ro.valnevo.sevens.payload.database

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import ro.valnevo.sevens.payload.base.FriendRequestData
import ro.valnevo.sevens.payload.base.UserData

/**
 * Contains the data for the friend request
 *
 * @property id the ID of the request
 * @property user the user that send or received the request
 * @property received true if the request was received
 *
 * @see [ro.valnevo.sevens.payload.base.FriendRequestData]
 */
@Serializable
class FriendRequestResponse(
    @SerialName("id")
    override val id: Long,
    @SerialName("user")
    override val user: UserData,
    @SerialName("received")
    override val received: Boolean
) : FriendRequestData
