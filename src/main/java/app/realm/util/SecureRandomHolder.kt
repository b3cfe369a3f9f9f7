/*
 * Holds a single SecureRandom, created when the object is first accessed.
 */
package app.realm.util

import java.security.SecureRandom

object SecureRandomHolder {
    val random = SecureRandom()
}
