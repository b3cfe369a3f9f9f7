package app.ui2

import app.adapters.SimpleFriendsAdapter
import app.bonus.OpponentInfo

/** The friends the adapter lists, by the name PlayerListDialog fills them. */
var SimpleFriendsAdapter.items: List<OpponentInfo>
    get() = friends
    set(value) { friends = value }
