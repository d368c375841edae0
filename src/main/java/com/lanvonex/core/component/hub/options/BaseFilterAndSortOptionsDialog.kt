package com.lanvonex.core.component.hub.options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import hub.HubOptions

/**
 * Dialog offering a collection's filter and sort options; subclasses give the layout and fill the
 * options into it.
 */
abstract class BaseFilterAndSortOptionsDialog : BottomSheetDialogFragment() {

    /** Told of the sorting and the filters the user picks. */
    interface Listener {
        fun onSortSelected(sort: String)
        fun applyFilter(filterParam: String, filterValue: String, hasAttached: Boolean)
    }

    /** What a series' season page does with the options picked: filter or sort. */
    interface OptionsListener {
        fun applyFilter(filterParam: String, filterValue: String, keepSelected: Boolean)
        fun applySort(sort: String)
    }

    abstract val layoutResId: Int

    var hubOptions: HubOptions? = null

    private var filterListener: Listener? = null

    fun setFilterListener(listener: Listener?) {
        filterListener = listener
    }

    abstract fun initOptions()

    abstract fun onOptionSelected(which: Int)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutResId, container, false)

    /**
     * Lists the collection's sortings, each picked with a tap that closes the dialog, and its
     * filter values, each turned on or off, before the subclass adds its own options.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val options = hubOptions
        val container = view as ViewGroup
        options?.sortings?.forEach { sorting ->
            container.addView(TextView(view.context).apply {
                text = sorting.label
                isSelected = sorting.param == options.sort
                setOnClickListener {
                    filterListener?.onSortSelected(sorting.param)
                    dismiss()
                }
            })
        }
        options?.availableFilters?.forEach { filter ->
            container.addView(CheckBox(view.context).apply {
                text = filter.label
                isChecked = options.filters.params[filter.filterGroup]?.split(',')?.contains(filter.filterValue) == true
                setOnCheckedChangeListener { _, checked -> filterListener?.applyFilter(filter.filterGroup, filter.filterValue, checked) }
            })
        }
        initOptions()
    }
}
