/*
 * A serializable user in game payloads; name simply returns username, and image defaults to null.
 */
package ro.valnevo.sevens.payload

import kotlinx.serialization.Serializable
import ro.valnevo.sevens.payload.base.UserData

@Serializable
data class Player(
    override val id: Long,
    override val username: String,
    override val image: String? = null
) : UserData {
    val name: String
        get() = username
}
