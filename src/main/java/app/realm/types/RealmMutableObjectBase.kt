/*
 * Extends AppState and declares nothing further, so implementing it only adds the type.
 */
package app.realm.types

interface RealmMutableObjectBase : AppState {

}
