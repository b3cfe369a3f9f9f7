package credential.presence

/**
 * Credential presence requirement.
 *
 * A requirement may demand that the credential is present or that it is absent, but not both.
 *
 * @param present   Indicates whether this requirement needs the credential present
 * @param absent    Indicates whether this requirement needs the credential absent
 * @param presence  Specifies the selected presence variation
 */
open class Requirement constructor(
    val present: Boolean,
    val absent: Boolean,
    val presence: Presence,
) {
    init {
        // Present and absent cannot both be true; both false is allowed.
        require(!(present && absent))
    }

    enum class Presence {
        PRESENT,
        ABSENT,
        PRESENT_OPTIONAL,
        ABSENT_OPTIONAL,
    }

    class FixedRequirement constructor(
        isPresent: Boolean,
        isAbsent: Boolean,
        presence: Presence,
    ) : Requirement(isPresent, isAbsent, presence)

    companion object {
        // Pre-defined requirement instances for reuse
        val present = Requirement(
            true,
            false,
            Presence.PRESENT
        )

        val absent = Requirement(
            false,
            true,
            Presence.PRESENT
        )

        val presentOnly = FixedRequirement(
            false,
            false,
            Presence.PRESENT
        )
    }
}
