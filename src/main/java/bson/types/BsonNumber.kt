/*
 * Abstract base class that keeps a numeric payload in number.
 */
package bson.types

import org.mongodb.kbson.u_2

public abstract class BsonNumber(
    public val number: Number
) : u_2()
