/*
 * Maps a search entry through Challenge.mapEntry; a null entry throws NullPointerException.
 */
package app.search

import app.classes.SearchEntry

class TrackMapper : (SearchEntry?) -> Any? {
    override fun invoke(searchEntry: SearchEntry?): Any? {
        return Challenge.mapEntry(searchEntry!!)
    }
}
