/*
 * Implements the add-picture click callback with an empty body, so clicking does nothing.
 */
package com.velvidex.ui.jhdriveractivity

import com.velvidex.ui.adapter.LoadOrUnloadImageAdapter

class AddPicClickListener : LoadOrUnloadImageAdapter.onAddPicClickListener {
    override fun onAddPicClick() {

    }
}
