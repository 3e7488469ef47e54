/*
 * Gives each distinct key a stable int id in first-seen order, starting at 0; the map is created
 * on first use.
 */
package types

class TypeIndex {
    private var ids: MutableMap<Any, Int>? = null

    fun idOf(type: Any): Int {
        val map = ids ?: mutableMapOf<Any, Int>().also { ids = it }
        if (!map.containsKey(type)) {
            map[type] = map.size
        }
        return map[type]!!
    }
}
