/*
 * Marker is an interface that adds no members to RealmNumber.
 */
package ui.base

import app.realm.types.RealmNumber

interface Marker : RealmNumber
