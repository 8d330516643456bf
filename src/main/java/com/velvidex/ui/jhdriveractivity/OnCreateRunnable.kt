package com.velvidex.ui.jhdriveractivity

/**
 * Implements Runnable with an empty run, so running it has no effect.
 */
class OnCreateRunnable : Runnable {

  override fun run() {
  }
}
