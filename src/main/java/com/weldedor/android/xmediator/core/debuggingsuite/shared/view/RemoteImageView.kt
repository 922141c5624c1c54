/*
 * An ImageView that loads a bitmap for a URL through the injected image downloader's flow. It
 * shows each emitted bitmap, or a fallback drawable when null arrives. setImageUrl cancels any
 * earlier load, clears the image and starts a new job on a main-dispatcher scope. The job is
 * cancelled when the view detaches from its window or when onViewRecycled is called.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.di.DIComponent
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.ImageDownloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

@Suppress("MemberVisibilityCanBePrivate", "unused")
class RemoteImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ImageView(context, attrs, defStyleAttr, defStyleRes) {
    private val imageDownloader: ImageDownloader = DIComponent.imageDownloader
    private val scope = CoroutineScope(CoroutineDispatchers().main)
    /**
     * This holds the current load, if any, and is replaced on each setImageUrl.
     */
    private var loadJob: Job? = null

    init {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Reattaching does not restart the load, so a new setImageUrl call is needed to
                // show an image again.
                cancelLoad()
            }
        })
    }

    private fun cancelLoad() {
        loadJob?.cancel()
        loadJob = null
    }

    fun setImageUrl(url: String) {
        // Cancelling first stops a slower earlier download from overwriting the image for the new
        // URL.
        cancelLoad()
        setImageDrawable(null) // clear any previous image
        loadJob = scope.launch {
            // Collection runs on the main dispatcher, so each emission updates the view on the UI
            // thread, and later emissions replace earlier ones.
            imageDownloader.getImage(url).collect(BitmapCollector(this@RemoteImageView))
        }
    }

    fun onViewRecycled() {
        // This lets an owner that reuses the view stop a pending load without detaching it.
        cancelLoad()
    }

    private class BitmapCollector(private val view: RemoteImageView) : FlowCollector<Bitmap?> {
        override suspend fun emit(value: Bitmap?) {
            showBitmap(value)
        }

        fun showBitmap(bitmap: Bitmap?) {
            // A null emission shows the not-supported drawable instead of leaving the view empty.
            if (bitmap != null) {
                view.setImageBitmap(bitmap)
            } else {
                view.setImageResource(R.drawable.com_weldedor_drawable_baseline_image_not_supported)
            }
        }
    }
}
