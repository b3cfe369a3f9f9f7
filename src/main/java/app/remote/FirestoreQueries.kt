package app.remote

/** The server updates' name for the numbered-document fetch that the config uses (DocumentFetcher). */
typealias FirestoreQueries = app.firebase.DocumentFetcher
