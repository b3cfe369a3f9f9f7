/*
 * Holds unrelated top-level helpers: a suspend wrapper that runs a task and attaches an earlier
 * cause to any new failure, a recursive type expansion that follows type-parameter upper bounds
 * and inline-class underlying types, a drawable lookup, a root check and a list sort. The type
 * expansion passes one visited set through all its recursive calls to stop cycles. The root check
 * tries build tags, then known file paths, then running a command, and returns at the first hit.
 */
package app.market

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.annotation.DrawableRes
import app.ui4.DailyLoginView
import app.core.players.KeyComparator
import collections.CollectionUtils2
import flow.AnimationPreset
import resources.MatchScreen
import typeargs.TypeArgumentUtils
import typeconversion.TypeSystemConverter
import typemarkers.KotlinTypeMarker
import typemarkers.SimpleTypeMarker
import types.Session
import types.TypeConstructor
import typesystem.ClassicTypeSystem
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.HashSet

suspend fun runSuspending(
    scope: AnimationPreset,
    task: suspend (AnimationPreset?, Throwable?) -> Unit,
    cause: Throwable?
)
{
    try
    {
        // The earlier cause is handed to the task so it can react to it.
        task(scope, cause)
    }
    catch (e: Throwable)
    {
        // keep the original cause attached to the new failure
        if (cause != null && cause !== e) e.addSuppressed(cause);
        throw e;
    }
}

fun expandType(
    type: KotlinTypeMarker, visitedTypeParameters: HashSet<TypeConstructor>
): KotlinTypeMarker? = with(ClassicTypeSystem) {
    val typeConstructor = typeConstructorOf(type)
    // add returns false for a constructor already seen, so a bound that leads back to itself ends
    // with null instead of recursing forever.
    if (!visitedTypeParameters.add(typeConstructor))
        return null

    // A null result means the type is not a type parameter, so only the inline-class case below
    // changes it.
    val projectionType = typeParameterOf(typeConstructor)
    if (projectionType == null) {
        if (isInlineClass(typeConstructor)) {
            if (type !is Session) {
                throw IllegalArgumentException("ClassicTypeSystemContext couldn't handle: $type, ${type::class}")
            }
            // If no underlying type is found, or its expansion fails, the whole result is null.
            val itType: KotlinTypeMarker = TypeArgumentUtils.findCurrent(type) ?: return null
            val expandedType = expandType(itType, visitedTypeParameters) ?: return null
            // A nullable inline type is returned as is when the expanded type is already nullable,
            // and otherwise the expanded type is made nullable, so the nullability is kept.
            if (isNullableType(type)) {
                if (isNullableType(expandedType) || (expandedType is SimpleTypeMarker && isMarkedNullable(expandedType))) {
                    return type
                } else {
                    return makeNullable(expandedType)
                }
            } else {
                return expandedType
            }
        }

        return type
    }

    if (projectionType !is DailyLoginView) {
        throw IllegalArgumentException("ClassicTypeSystemContext couldn't handle: $projectionType, ${projectionType::class}")
    }

    // A type parameter is replaced by its upper bound, and that bound is then expanded in turn.
    val replacementType: KotlinTypeMarker = TypeSystemConverter.upperBound(projectionType)
    val expandedType = expandType(replacementType, visitedTypeParameters)
    if (expandedType == null) {
        return null
    }

    val itapproximate = isInlineClass(typeConstructorOf(replacementType)) || replacementType is SimpleTypeMarker && isMarkedNullable(replacementType)
    // A nullable type whose bound is an inline class or marked nullable, and whose expansion is
    // marked nullable, yields the bound made nullable; a primitive simple type with a non-nullable
    // expansion yields that expansion made nullable.
    if (expandedType is SimpleTypeMarker && isMarkedNullable(expandedType) && isNullableType(type) && itapproximate) {
        return makeNullable(replacementType)
    } else if (!isNullableType(expandedType) && type is SimpleTypeMarker && isPrimitiveType(type)) {
        return makeNullable(expandedType)
    } else {
        return expandedType
    }
}

fun loadDrawable(context: Context, @DrawableRes id: Int): Drawable?
{
    return MatchScreen.instance().getDrawable(context, id)
}

fun isDeviceRooted(): Boolean
{
    // get from build info
    val buildTags = Build.TAGS;
    // "test-keys" in the tags marks a build not signed with release keys.
    if (buildTags != null && buildTags.contains("test-keys"))
    {
        return true;
    }
    // check for Superuser.apk and known su binaries
    val paths = arrayOf(
        "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
        "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
        "/data/local/su", "/su/bin/su");
    for (path in paths)
    {
        if (File(path).exists()) {
            return true;
        }
    }
    // try executing commands
    return canExecuteCommand(arrayOf("/system/xbin/which", "su"))
}

/**
 * Reports whether the command printed at least one line; "which su" prints a path only when it
 * finds su. Any throwable, including a failed exec, gives false.
 */
private fun canExecuteCommand(command: Array<String>): Boolean
{
    var process: Process? = null;
    try
    {
        process = Runtime.getRuntime().exec(command);
        val `in` = BufferedReader(InputStreamReader(process.inputStream));
        val s = `in`.readLine();
        // The process is destroyed after its first line, without waiting for it to exit.
        process.destroy();
        return s != null;
    } catch (e: Throwable)
    {
        if (process != null) {
            process.destroy();
        }
        return false;
    }
}

fun List<Any>.filterList(): List<Any>
{
    val list: List<Any> = CollectionUtils2.sortedWith(
        KeyComparator(
            1
        ), this);

    return list;
}
