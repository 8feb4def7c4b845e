/*
 * Serializable description of a supported game, exposed through the SupportedGameData interface.
 */
package ro.valnevo.sevens.payload.database

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ro.valnevo.sevens.payload.base.SupportedGameData

/**
 * In serialized form, the gameName property is read and written under the key name.
 */
@Serializable
class SupportedGameResponse(
    @SerialName("name")
    override val gameName: String,
    override val description: String,
    override val maxPlayers: Int,
    override val teamAllowed: Boolean
): SupportedGameData
