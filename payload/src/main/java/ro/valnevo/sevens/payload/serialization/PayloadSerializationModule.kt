/*
 * Builds the kotlinx serialization module that payload JSON needs. Each payload interface is bound
 * to a single response class, so interface-typed fields decode whether or not the JSON names a
 * class. PlayerData is bound to two subclasses and must have its class named. The builder a caller
 * passes runs last, inside the same module.
 */
package ro.valnevo.sevens.payload.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.SerializersModuleBuilder
import kotlinx.serialization.modules.polymorphic
import ro.valnevo.sevens.payload.ImageResponse
import ro.valnevo.sevens.payload.base.FriendRequestData
import ro.valnevo.sevens.payload.base.ImageData
import ro.valnevo.sevens.payload.base.LobbyData
import ro.valnevo.sevens.payload.base.RoomData
import ro.valnevo.sevens.payload.base.RoomStatusData
import ro.valnevo.sevens.payload.base.SupportedGameData
import ro.valnevo.sevens.payload.base.UserData
import ro.valnevo.sevens.payload.database.FriendRequestResponse
import ro.valnevo.sevens.payload.database.LobbyResponse
import ro.valnevo.sevens.payload.database.RoomResponse
import ro.valnevo.sevens.payload.database.RoomStatusResponse
import ro.valnevo.sevens.payload.database.SupportedGameResponse
import ro.valnevo.sevens.payload.database.UserResponse
import ro.valnevo.sevens.payload.game.player.MacaoPlayerData
import ro.valnevo.sevens.payload.game.player.PlayerData
import ro.valnevo.sevens.payload.game.player.SevensPlayerData

/**
 * Registers each payload interface with its response class; an object without a type key, as a
 * server sends it, decodes to that class.
 */
fun payloadSerializationModule(builder: SerializersModuleBuilder.() -> Unit): SerializersModule =
    SerializersModule {
        response(UserData::class, UserResponse.serializer())
        response(FriendRequestData::class, FriendRequestResponse.serializer())
        response(ImageData::class, ImageResponse.serializer())
        response(RoomData::class, RoomResponse.serializer())
        response(RoomStatusData::class, RoomStatusResponse.serializer())
        response(SupportedGameData::class, SupportedGameResponse.serializer())
        response(LobbyData::class, LobbyResponse.serializer())
        // PlayerData has no default serializer, so its JSON must carry the class discriminator
        // naming SevensPlayerData or MacaoPlayerData, or decoding fails.
        polymorphic(PlayerData::class) {
            subclass(SevensPlayerData::class, SevensPlayerData.serializer())
            subclass(MacaoPlayerData::class, MacaoPlayerData.serializer())
        }
        builder()
    }

/**
 * Registers R as the only subclass of base and also as its default. An object whose type key names
 * R decodes as R, and so does one whose key is missing or unknown.
 */
private inline fun <B : Any, reified R : B> SerializersModuleBuilder.response(
    base: kotlin.reflect.KClass<B>,
    serializer: KSerializer<R>
) = polymorphic(base) {
    subclass(R::class, serializer)
    default { serializer }
}
