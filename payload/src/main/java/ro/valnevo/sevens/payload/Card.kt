/*
 * A serializable card: a number plus one of four suits, equal by value.
 */
package ro.valnevo.sevens.payload

import kotlinx.serialization.Serializable

@Serializable
data class Card(val number: Int, val type: Type) {
    enum class Type { NEAGRA, ROMB, ROSIE, TREFLA }
}
