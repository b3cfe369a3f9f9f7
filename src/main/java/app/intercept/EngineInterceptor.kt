package app.intercept

import android.graphics.Bitmap
import app.bitmap.BitmapDecoder
import app.bitmap.HardwareConfig
import app.config.BitmapResponse
import app.config.Components
import app.config.ExtrasReader
import app.config.ImageDrawables
import app.request.ImageOptions
import app.request.ImageRequest
import app.request.ImageRequestExtensions
import app.request.RequestExtraKeys
import app.result.SourceResult
import app.size.Precision
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

/**
 * Transform [result] by running the request's transformations.
 */
suspend fun transform(
    result: SourceResult,
    request: ImageRequest,
    options: ImageOptions,
    components: Components
): SourceResult {
    // Fast path: skip if the request has no transformations.
    val mappers = ExtrasReader.fromRequest(request, RequestExtraKeys.transformations)
    // No transformations: the original result is returned unchanged, not copied.
    if (mappers.isEmpty()) return result

    // Fast path: skip if the image isn't a bitmap and may not be converted to one.
    val image = result.image
    // Non-bitmap images pass through untransformed unless conversion to a bitmap is allowed.
    if (image !is BitmapResponse && !ExtrasReader.fromRequest(request, RequestExtraKeys.allowConversionToBitmap)) {
        return result
    }

    // Fallback: convert the output image to a Bitmap.
    var output = when {
        image is BitmapResponse -> {
            val bitmap = image.bitmap
            // A null config counts as ARGB_8888. Configs outside supportedConfigs are redrawn, so
            // transformations only see supported ones.
            if ((bitmap.config ?: Bitmap.Config.ARGB_8888) !in HardwareConfig.supportedConfigs) {
                // Unsupported config: redraw into a new Bitmap
                ImageDrawables.toDrawable(image, options.context.resources).let {
                    // The last argument is true only for INEXACT precision.
                    BitmapDecoder.toBitmap(
                        it,
                        ExtrasReader.fromOptions(options, ImageRequestExtensions.bitmapConfig),
                        options.width,
                        options.height,
                        options.precision == Precision.INEXACT
                    )
                }
            } else {
                // Bitmap
                bitmap
            }
        }
        else -> {
            // Drawable -> Bitmap
            ImageDrawables.toDrawable(image, options.context.resources).let {
                // Same conversion as the unsupported-config branch. The last argument is true only
                // for INEXACT precision.
                BitmapDecoder.toBitmap(
                    it,
                    ExtrasReader.fromOptions(options, ImageRequestExtensions.bitmapConfig),
                    options.width,
                    options.height,
                    options.precision == Precision.INEXACT
                )
            }
        }
    }

    // Apply each transformation in order.
    for (transformation in mappers) {
        // Each transformation receives the previous one's output, so list order matters.
        output = transformation.transform(output, options.width)
        // Throws if the coroutine was cancelled, so no further transformations run after
        // cancellation.
        coroutineContext.ensureActive()
    }

    // Create a SourceResult with the processed bitmap.
    return SourceResult(BitmapResponse(output), result.isSampled, result.dataSource, result.diskCacheKey)
}
