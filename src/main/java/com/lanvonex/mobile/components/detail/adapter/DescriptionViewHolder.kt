/*
 * Shows a program description with optional metadata, and after layout decides whether the
 * description is cut off so it can offer a tap-to-expand toggle with a "more" label. Ellipsis can
 * only be measured once the TextView has a layout, so bind defers that decision to a layout
 * callback.
 */
package com.lanvonex.mobile.components.detail.adapter

import android.view.View
import android.widget.TextView
import app.config2.ViewIds
import extensions.onGlobalLayout

class DescriptionViewHolder(itemView: View) {
    private val view: View = itemView
    private val descriptionView: TextView = itemView.findViewById(ViewIds.descriptionView)
    private val moreLabel: TextView = itemView.findViewById(ViewIds.moreLabel)
    private val metadataView: TextView = itemView.findViewById(ViewIds.metadataView)

    /**
     * Checks only the last laid-out line for ellipsized characters; with no layout yet or zero
     * lines the count falls back to 0, giving false.
     */
    private fun isEllipsized(): Boolean = (descriptionView.layout?.let { layout ->
        (0 until layout.lineCount).lastOrNull()?.let { lastLine ->
            layout.getEllipsisCount(lastLine)
        }
    } ?: 0) > 0


    private fun setExpandable(expandable: Boolean) {
        moreLabel.visibility = if (expandable) View.VISIBLE else View.GONE
        when {
            expandable -> descriptionView.setOnClickListener {
                // The label's visibility doubles as the toggle state: visible means collapsed, so
                // a tap lifts the line limit and hides it, and the next tap restores four lines
                // and shows it again.
                when (moreLabel.visibility == View.VISIBLE) {
                    true -> {
                        descriptionView.maxLines = Int.MAX_VALUE
                        moreLabel.visibility = View.GONE
                    }
                    false -> {
                        descriptionView.maxLines = 4
                        moreLabel.visibility = View.VISIBLE
                    }
                }
            }
            else -> descriptionView.setOnClickListener(null)
        }
    }

    fun bind(data: DetailsPagerAdapter.DetailItem.Description) {
        metadataView.text = data.metadata
        metadataView.visibility = if (!data.metadata.isNullOrBlank()) View.VISIBLE else View.GONE
        // The callback is set before the new text, so the expandable check is not run here against
        // the old layout.
        descriptionView.onGlobalLayout {
            setExpandable(isEllipsized())
        }
        descriptionView.text = data.description
        descriptionView.visibility = if (data.description.isNullOrBlank().not()) View.VISIBLE else View.GONE
    }
}
