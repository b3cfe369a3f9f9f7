/*
 * Links a tag string to a work spec id that may be null.
 */
package app.db

public class WorkTag(
    @JvmField public val tag: String,
    @JvmField public val workSpecId: String?,
)
