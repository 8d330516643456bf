/*
 * Blocking ten-millisecond pause, passed as the task for the controller to await.
 */
package com.velvidex.ui.jhdriveractivity

internal object SleepTenMillis : () -> Unit
{
    override fun invoke()
    {
        Thread.sleep(10)
    }

}
