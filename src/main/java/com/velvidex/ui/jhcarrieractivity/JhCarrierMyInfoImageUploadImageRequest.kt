package com.velvidex.ui.jhcarrieractivity

import co.metalab.asyncawait.async
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Uploads the picked (or compressed) picture f and, through uploadImage, starts its recognition.
 * awaitResult starts the upload; its Deferred completes once the screen has handled the answer.
 */
internal class JhCarrierMyInfoImageUploadImageRequest(val activity: JhCarrierMyInfoImageActivity, val f: String) {
    fun awaitResult(): Deferred<Unit> {
        val done = CompletableDeferred<Unit>()
        activity.async {
            try {
                activity.uploadImage(this, f)
            } finally {
                // Completed in finally, so the Deferred resolves even when uploadImage throws and
                // a waiter is never left hanging.
                done.complete(Unit)
            }
        }
        return done
    }
}
