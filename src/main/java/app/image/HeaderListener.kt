/*
 * Configures an ImageDecoder once it has read an image's header, so the bitmap is decoded at the
 * size and in the memory layout that the owning StaticImageDecoder's options ask for. It computes
 * a target size from the source dimensions and the options. It applies that size when the image is
 * shrunk or exact precision is asked for. It also writes into the shared isScaled flag whether
 * shrinking happened, and the decoder reads that flag after decodeBitmap returns.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import app.instance.OptionsExtras
import app.request.ImageRequestSetup
import app.request.RequestExtras
import app.size.Precision
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

class HeaderListener(
    val staticImageDecoder: StaticImageDecoder,
    val isScaled: Ref.BooleanRef
) : ImageDecoder.OnHeaderDecodedListener {

    override fun onHeaderDecoded(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        val size = info.size
        val width = size.width
        val height = size.height
        val options = staticImageDecoder.options
        val dstSize = computeDstSize(
            width,
            height,
            options.size,
            options.scale,
            OptionsExtras.get(options, RequestExtras.maxBitmapSizeKey)
        )
        // The target width is packed into the high 32 bits, the height into the low 32 bits.
        val dstWidth = (dstSize shr 32).toInt()
        val dstHeight = (dstSize and 0xffffffffL).toInt()
        // Resizing is considered only for known, positive dimensions that differ from the target;
        // otherwise isScaled keeps the value it already had.
        if (width > 0 && height > 0 && (width != dstWidth || height != dstHeight)) {
            val multiplier = computeSizeMultiplier(width, height, dstWidth, dstHeight, options.scale)
            val sampled = multiplier < 1.0
            isScaled.element = sampled
            // Upscaling is applied only under EXACT precision; a multiplier of 0.25 turns a
            // 4000x3000 source into a 1000x750 target.
            if (sampled || options.precision == Precision.EXACT) {
                decoder.setTargetSize((width * multiplier).roundToInt(), (multiplier * height).roundToInt())
            }
        }
        decoder.setOnPartialImageListener(PartialImageListener())
        decoder.setAllocator(
            if (ImageRequestSetup.config(options) == Bitmap.Config.HARDWARE) ImageDecoder.ALLOCATOR_HARDWARE
            else ImageDecoder.ALLOCATOR_SOFTWARE
        )
        // The low-RAM memory policy is chosen only when the options allow RGB565.
        decoder.setMemorySizePolicy(
            if (!OptionsExtras.get(options, ImageRequestSetup.allowRgb565Key)) ImageDecoder.MEMORY_POLICY_DEFAULT
            else ImageDecoder.MEMORY_POLICY_LOW_RAM
        )
        if (OptionsExtras.get(options, ImageRequestSetup.colorSpaceKey) != null) {
            decoder.setTargetColorSpace(OptionsExtras.get(options, ImageRequestSetup.colorSpaceKey))
        }
        // Unpremultiplied output is required exactly when premultiplied alpha is switched off.
        decoder.setUnpremultipliedRequired(!OptionsExtras.get(options, ImageRequestSetup.premultipliedAlphaKey))
    }
}
