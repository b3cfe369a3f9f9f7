/*
 * Binary search over the first size elements, which must be sorted ascending.
 */
package util.arrays

object ArraySearch {

    val EMPTY_INTS = IntArray(0)
    val EMPTY_LONGS = LongArray(0)
    val EMPTY_OBJECTS = arrayOf<Any?>()

    fun binarySearchInts(array: IntArray, size: Int, key: Int): Int {
        var low = 0
        var high = size - 1
        while (low <= high) {
            // ushr keeps the midpoint correct even when low + high overflows Int.
            val middle = (low + high) ushr 1
            val value = array[middle]
            when {
                value < key -> low = middle + 1
                value > key -> high = middle - 1
                else -> return middle
            }
        }
        // A miss returns -(insertion point) - 1: searching for 5 in [1, 3, 7] ends with low 2,
        // giving -3; a size of 0 gives -1.
        return low.inv()
    }

    fun binarySearchLongs(array: LongArray, size: Int, key: Long): Int {
        var low = 0
        var high = size - 1
        while (low <= high) {
            val middle = (low + high) ushr 1
            val value = array[middle]
            when {
                value < key -> low = middle + 1
                value > key -> high = middle - 1
                else -> return middle
            }
        }
        return low.inv()
    }
}
