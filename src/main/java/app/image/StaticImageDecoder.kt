/*
 * Decodes a fetched image into a still bitmap through the platform ImageDecoder, with a shared
 * semaphore capping how many decodes run at once. The Factory turns a fetch result into an
 * ImageDecoder source, chosen by where the data lives. The decoder then runs decodeBitmap with a
 * HeaderListener, which sizes and configures the output and reports back whether the image was
 * shrunk.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import app.instance.BitmapResult
import app.request.ImageRequestSetup
import app.request.Options
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Semaphore
import okio.FileSystem
import source.SourceFetchResult

class StaticImageDecoder(
    val source: ImageDecoder.Source,
    val resource: AutoCloseable,
    val options: Options,
    val semaphore: Semaphore
) : Decoder {

    override suspend fun decode(): PickSlots {
        // The permit is released in finally, so a failed decode cannot keep it. The fetched
        // resource is closed by use before the permit is released.
        semaphore.acquire()
        try {
            return resource.use {
                // HeaderListener writes this flag during the header callback inside decodeBitmap,
                // so it is already set when the result is built.
                val isScaled = Ref.BooleanRef()
                val bitmap = ImageDecoder.decodeBitmap(
                    source,
                    HeaderListener(this@StaticImageDecoder, isScaled)
                )
                PickSlots(BitmapResult(bitmap), isScaled.element)
            }
        } finally {
            semaphore.release()
        }
    }

    class Factory(val semaphore: Semaphore) : Decoder.Factory {

        override fun create(
            result: SourceFetchResult,
            options: Options
        ): StaticImageDecoder? {
            val config = ImageRequestSetup.config(options)
            // Only ARGB_8888 and HARDWARE configs are handled here; any other config yields null.
            if (config != Bitmap.Config.ARGB_8888 && config != Bitmap.Config.HARDWARE) return null

            val context = options.context
            val source = result.source
            // A file path is used only for files on the system file system; sources on other file
            // systems fall through to the metadata cases.
            val file = if (source.fileSystem === FileSystem.SYSTEM) source.fileOrNull() else null
            val decodeSource = when {
                file != null -> ImageDecoder.createSource(file.toFile())
                source.metadata is AssetMetadata -> ImageDecoder.createSource(context.assets, (source.metadata as AssetMetadata).path)
                source.metadata is AdManager -> try {
                    val afd = (source.metadata as AdManager).fileDescriptor
                    // The descriptor is first positioned at its start offset; a failing seek gives
                    // null instead of an error.
                    Os.lseek(afd.fileDescriptor, afd.startOffset, OsConstants.SEEK_SET)
                    ImageDecoder.createSource(CardHost(afd))
                } catch (e: ErrnoException) {
                    null
                }
                source.metadata is AnimationUtils2 -> {
                    val resourceUri = source.metadata as AnimationUtils2
                    // Resources are opened only when they belong to this app's own package.
                    if (resourceUri.packageName == context.packageName) {
                        ImageDecoder.createSource(context.resources, resourceUri.resId)
                    } else {
                        null
                    }
                }
                source.metadata is Challenge -> ImageDecoder.createSource((source.metadata as Challenge).buffer)
                else -> null
            } ?: return null

            // The fetched source is kept as the resource, so decode closes it after decoding.
            return StaticImageDecoder(
                source = decodeSource,
                resource = source,
                options = options,
                semaphore = semaphore
            )
        }
    }
}
