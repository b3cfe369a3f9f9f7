package app.match

import app.model.Location
import com.jaldavan.madfut.realm.Player

/**
 * One event of a draft league match: a goal, a substitution or a red card, at a minute, for a
 * side. For a goal, player is the scorer and assist the assisting player (or null); for a
 * substitution, player comes on and assist goes off; for a red card, player is sent off.
 */
class MatchEvent(
    var type: EventType = EventType.goal,
    var side: Location = Location.none,
    var minute: Int = 0,
    var player: Player = Player(),
    var assist: Player? = null
) {
    enum class EventType { goal, sub, redCard }
}
