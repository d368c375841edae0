package compat

import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources

/**
 * Resolves colour resources, selectors included, to a ColorStateList.
 */
object ColorStateListResolver {

    @JvmStatic
    fun getColorStateList(context: Context, @ColorRes resId: Int): ColorStateList? =
        AppCompatResources.getColorStateList(context, resId)
}
