/*
 * Extension helpers over card collections: counting cards for which isSevensPoint holds, finding
 * the first card that isCut reports for the game type's maxPlayers, and checking that all cards
 * share a number or type.
 */
package ro.valnevo.sevens.payload.extensions

import ro.valnevo.sevens.payload.Card
import ro.valnevo.sevens.payload.isCut
import ro.valnevo.sevens.payload.isSevensPoint
import ro.valnevo.sevens.payload.enums.SevensGameType

val Collection<Card>.pointsCount: Int get() = count { it.isSevensPoint() }

val Array<Card>.pointsCount: Int get() = count { it.isSevensPoint() }

fun Collection<Card>.firstCutSevens(gameType: SevensGameType): Card? {
    return this.firstOrNull { it.isCut(gameType.maxPlayers) }
}

fun Collection<Card>.allSameNumber(): Boolean {
    // Empty and single-card collections count as uniform, and this early return keeps first() from
    // throwing on an empty collection.
    if (this.size <= 1) return true
    val test = this.first().number
    return this.all { it.number == test }
}

fun Collection<Card>.allSameType(): Boolean {
    if (this.size <= 1) return true
    val test = this.first().type
    return this.all { it.type == test }
}
