/*
 * Lets MediaBottomSheetContract, a recording and its playing flag, be named RecordingTeaserItem.
 */
package com.lanvonex.core.component.hub.teaser.collection

typealias RecordingTeaserItem = MediaBottomSheetContract
