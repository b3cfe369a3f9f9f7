/*
 * Acts on the outcome of an archive download started by DataSyncer.downloadFile. For the content
 * archive it reads each non-directory entry fully into memory, decodes it as UTF-8 JSON into a
 * list of maps, and routes it by entry name to the matching DataSyncer save. It then records that
 * content was stored and starts the card archive through the same DataSyncer. For the card archive
 * it records that images were stored and calls ClickerGuard.showBlackScreen, while a failure
 * updates the progress view and re-enables the main menu's download button.
 */
package app.stats

import android.util.Log
import app.draft.AppServices
import app.draft.MarketFlowFactory
import app.market.ClickerGuard
import app.state.AppState
import app.state.StorageKey
import app.ui4.setState
import app.ui5.PreferenceStore
import app.ui5.setInteractive
import com.google.gson.Gson
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipInputStream

internal class DownloadHandler(
    private val isZip: Boolean,
    private val importer: DataSyncer,
) : (Result<File>) -> Unit {
    /**
     * A Result holds either a file or an exception, so exactly one of the two blocks below runs.
     */
    override fun invoke(result: Result<File>) {
        result.getOrNull()?.let { file ->
            AppServices.downloadProgressView.progressBar.progress = 100
            AppServices.downloadProgressView.label.text = "Downloaded"
            Log.i("blah", "Downloaded. Saved to: ${file.absolutePath}")
            // Every JSON entry in the archive is stored, then the card archive is fetched.
            // downloadFile treats only the content archive as a database archive, so "zip_cards.zip"
            // comes back through the else branch.
            if (isZip) {
                val gson = Gson()
                val listType = EntryListToken().type
                // use closes the stream, and with it the file, even if parsing or a save throws;
                // such an exception is not caught here.
                ZipInputStream(BufferedInputStream(file.inputStream())).use { zipIn ->
                    var entry = zipIn.nextEntry
                    while (entry != null) {
                        if (!entry.isDirectory) {
                            val rawBytes =
                                ByteArrayOutputStream()
                                    .also { buffer ->
                                        val chunk = ByteArray(16384)
                                        // read returns -1 at the end of the current entry, not of
                                        // the archive, so the buffer holds exactly one entry's
                                        // bytes, copied 16 KB at a time.
                                        while (true) {
                                            val length = zipIn.read(chunk)
                                            if (length == -1) break
                                            buffer.write(chunk, 0, length)
                                        }
                                    }

                            val decodedBytes = rawBytes.toString(Charsets.UTF_8.name())

                            gson
                                .fromJson<List<Map<String, Any?>>>(decodedBytes, listType)
                                .let {
                                    // entry is a var captured by this lambda, so it needs the safe
                                    // call; an entry with any other name is parsed and then
                                    // ignored.
                                    when (entry?.name) {
                                        "zip_sbc_groups.json" -> DataSyncer.saveSbcGroups(it)
                                        "zip_dotds.json" -> DataSyncer.saveDotds(it)
                                        "zip_objectives.json" -> DataSyncer.saveObjectives(it)
                                        "zip_evos_elite.json" -> DataSyncer.saveEvosElite(it)
                                        "zip_evos_standard.json" -> DataSyncer.saveEvosStandard(it)
                                        "zip_draft_cups.json" -> DataSyncer.saveDraftCups(it)
                                    }
                                }
                        }
                        zipIn.closeEntry()
                        entry = zipIn.nextEntry
                    }
                }
                PreferenceStore.putDefault(true, StorageKey.areContentFilesSavedFromZip)
                importer.downloadFile("zip_cards.zip")
            } else {
                // The card archive has been extracted beside the file (DownloadRequest.process).
                PreferenceStore.putDefault(true, StorageKey.areCardImagesSavedFromZip)
                ClickerGuard.showBlackScreen(AppState.level, MarketFlowFactory(16))
            }
        }

        result.exceptionOrNull()?.let { e ->
            AppState.level = 27
            AppServices.downloadProgressView.label.text = "Download Failed"
            Log.e("blah", "Download failed", e)
            // The button is reached through nullable links, so nothing is re-enabled when the menu
            // fragment or its button is absent.
            AppServices.downloadProgressView.setState(1)
            AppServices.mainMenuFragment?.downloadButtonLazy?.value?.let { it.setInteractive(true) }
        }
    }
}
