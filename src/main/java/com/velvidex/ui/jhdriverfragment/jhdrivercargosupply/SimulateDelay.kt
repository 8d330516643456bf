/*
 * Blocks the calling thread for 100 milliseconds on each invocation.
 */
package com.velvidex.ui.jhdriverfragment.jhdrivercargosupply

internal object SimulateDelay : () -> Unit {
    override fun invoke() {
        Thread.sleep(100)
    }
}
