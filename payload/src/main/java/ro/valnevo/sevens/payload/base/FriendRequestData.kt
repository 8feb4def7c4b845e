package ro.valnevo.sevens.payload.base

/**
 * Data for a friend request
 */
interface FriendRequestData {
    /**
     * The ID of the request
     */
    val id: Long
    /**
     * The user that send or received the request
     */
    val user: UserData
    /**
     * true if the request was received
     */
    val received: Boolean
}
