package jc

/**
 * The filter-and-sort host of a series' season page ([sorting.FilterAndSort]); its options bar
 * (EditFilterAndSortView) reports to the [FilterAndSortListener].
 */
interface FilterAndSort : sorting.FilterAndSort {

    interface FilterAndSortListener : sorting.FilterAndSort.FilterAndSortListener
}
