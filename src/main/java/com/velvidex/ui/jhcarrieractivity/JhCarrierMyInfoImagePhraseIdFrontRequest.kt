package com.velvidex.ui.jhcarrieractivity

import co.metalab.asyncawait.async
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlin.jvm.internal.Ref

/**
 * Recognises the uploaded front of the ID card (map: image, configure side "face", token) and hands
 * the answer to the screen through phraseIdFront. awaitResult starts the request; its Deferred
 * completes once the screen has been updated.
 */
internal class JhCarrierMyInfoImagePhraseIdFrontRequest(val activity: JhCarrierMyInfoImageActivity, val map: Map<String, Any>) {
    fun awaitResult(): Deferred<Unit> {
        val done = CompletableDeferred<Unit>()
        val ref = Ref.ObjectRef<Map<*, *>>()
        ref.element = map
        activity.async {
            try {
                activity.phraseIdFront(this, ref)
            } finally {
                // Completed in finally, so the Deferred also resolves when phraseIdFront throws;
                // anyone awaiting it would otherwise wait forever.
                done.complete(Unit)
            }
        }
        return done
    }
}
