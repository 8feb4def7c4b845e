/*
 * Converts SupportedGameData to the SupportedGame enum by looking up its gameName, passing on a
 * nullable result.
 */
@file:JvmName("SupportedGameDataKt")

package ro.valnevo.sevens.payload.base

import ro.valnevo.sevens.payload.enums.SupportedGame

fun SupportedGameData.toEnum(): SupportedGame? {
    return SupportedGame.from(gameName)
}
