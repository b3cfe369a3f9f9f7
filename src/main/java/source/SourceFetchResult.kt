/*
 * Bundles a Source, nullable MIME type and DataSource as a ChanceRow.
 */
package source

import app.image.DataSource
import app.image.Source

data class SourceFetchResult(
    val source: Source,
    val mimeType: String?,
    val dataSource: DataSource
) : ChanceRow
