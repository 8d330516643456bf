/*
 * Gives the grid adapter's plain add-picture callback an empty handler.
 */
package com.velvidex.ui.jhactivity

import com.velvidex.ui.adapter.GridImageAdapter

internal class AddPicClickListener : GridImageAdapter.onAddPicClickListener {
    override fun onAddPicClick() {
    }
}
