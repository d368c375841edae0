/*
 * Presenter contract for the shop, combining the base lifecycle with attaching a ShopView.
 */
package shop

import app.config2.BasePresenter
import app.config2.BaseView

interface ShopPresenter : BasePresenter, BaseView<ShopView>
