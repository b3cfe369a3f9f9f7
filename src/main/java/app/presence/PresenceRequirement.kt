/*
 * Pairs a Presence state with two exclusive flags and checks them at construction; the companion
 * holds three preset instances.
 */
package app.presence

open class PresenceRequirement(
    val presentOnly: Boolean,
    val absentOnly: Boolean,
    val state: Presence
) {
   init {
       // Throws IllegalArgumentException when both flags are true; every other combination is
       // accepted.
       require(!(presentOnly && absentOnly))
   }

    enum class Presence {
        PRESENT,
        ABSENT,
        PRESENT_OPTIONAL,
        ABSENT_OPTIONAL
    }

    class PresentRequirement : PresenceRequirement {
        constructor(presentOnly: Boolean, absentOnly: Boolean, state: Presence) : super(
            presentOnly,
            absentOnly,
            state
        )
    }

    companion object {
        /**
         * All three presets use state PRESENT, and only DEFAULT is a PresentRequirement instance.
         */
        val DEFAULT = PresentRequirement(presentOnly = false, absentOnly = false, state = Presence.PRESENT)
        val PRESENT_ONLY = PresenceRequirement(presentOnly = true, absentOnly = false, state = Presence.PRESENT)
        val ABSENT_ONLY = PresenceRequirement(presentOnly = false, absentOnly = true, state = Presence.PRESENT)
    }
}
