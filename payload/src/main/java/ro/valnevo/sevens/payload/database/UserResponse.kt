/*
 * Serializable user record with a Long id, a username and a nullable image that implements
 * UserData.
 */
package ro.valnevo.sevens.payload.database

import kotlinx.serialization.Serializable
import ro.valnevo.sevens.payload.base.UserData

@Serializable
class UserResponse(
    override val id: Long,
    override val username: String,
    override val image: String?
) : UserData
