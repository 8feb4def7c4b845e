/*
 * Serializable room status record with an id and a name that fulfils the RoomStatusData interface.
 */
package ro.valnevo.sevens.payload.database

import kotlinx.serialization.Serializable
import ro.valnevo.sevens.payload.base.RoomStatusData

@Serializable
class RoomStatusResponse(
    override val id: Int,
    override val name: String
) : RoomStatusData
