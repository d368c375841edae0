package jc

/** The filters chosen for a hub: each filter parameter with its chosen values. */
class FilterParams(private val values: MutableMap<String, MutableSet<String>> = linkedMapOf()) {

    /** The number of chosen filter values. */
    val count: Int
        get() = values.values.sumOf { it.size }

    /** The chosen filters as request parameters; several values of a parameter are comma-joined. */
    val params: Map<String, String>
        get() = values.filterValues { it.isNotEmpty() }.mapValues { it.value.joinToString(",") }

    fun add(param: String, value: String) {
        values.getOrPut(param) { linkedSetOf() }.add(value)
    }

    fun remove(param: String, value: String) {
        values[param]?.let {
            it.remove(value)
            if (it.isEmpty()) values.remove(param)
        }
    }
}
