/*
 * The offered games; from matches the exact constant name, case included, else gives null.
 */
package ro.valnevo.sevens.payload.enums

enum class SupportedGame {
    MACAO, SEVENS;

    companion object {
        fun from(name: String): SupportedGame? = values().firstOrNull { it.name == name }
    }
}
