package ro.valnevo.sevens.payload.base

/**
 * The data of a user
 */
interface UserData {
    /**
     * The user id
     */
    val id: Long
    /**
     * The user username
     */
    val username: String
    /**
     * The user image name or null if the user has no image
     */
    val image: String?
}
