/*
 * Plays a dashboard block's looping video inside a list row and lets the caller pause and resume
 * it without losing its place. onBlockChange sets the size, video path, accessibility label, view
 * tracking and click handling. pause and resume work as a pair: pause stops playback, detaches the
 * prepared listener and returns the position with a still frame from that point. resume later
 * takes that pair, shows the frame as a placeholder and seeks back before playing. Both the video
 * and the frame use the cache proxy URL when it is available, else the raw source.
 */
package co.belvirex.app.main.dashboard.viewholders

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.view.ViewGroup
import co.belvirex.app.main.R
import co.belvirex.app.main.databinding.ItemDashboardVideoBinding
import co.belvirex.app.main.utils.extensions.setupClick
import co.belvirex.app.main.utils.extensions.setupViewEvent
import co.belvirex.app.main.utils.helpers.VideoCacheHelper
import co.belvirex.app.models.settings.ActionEnum
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.extensions.getString
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.setMultiplier
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.viewholders.BlockViewHolder
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource
import co.belvirex.app.R as AppR

class DashboardVideoViewHolder(
    val itemsClickListener: ItemsClickListener,
    parent: ViewGroup
) : BlockViewHolder(parent, R.layout.item_dashboard_video) {

    private val binding = ItemDashboardVideoBinding.bind(itemView)

    override fun onBlockChange(block: SettingsBlock) {
        setupVideo(block, itemView.context)
        setupContentDescription(block)

        setupViewEvent(block)
        setupClick(
            itemsClickListener,
            block,
            CollectionViewSource.dashboard_video_block,
            ProductViewSource.dashboard_video_block
        )
    }

    private fun setupVideo(block: SettingsBlock, context: Context) {
        binding.videoView.setMultiplier(block.multiplier ?: 1f)

        val videoSrc = block.videoSource

        if (videoSrc != null) {
            // The cache proxy can throw IllegalStateException; in that case the row streams
            // straight from the source URL instead of failing the bind.
            val videoSource = try {
                VideoCacheHelper.getProxy(context)
                    .getProxyUrl(videoSrc)
            } catch (e: IllegalStateException) {
                videoSrc
            }
            binding.videoView.setVideoPath(videoSource)
        }
    }

    private fun setupContentDescription(block: SettingsBlock) {
        // isScreenReaderFocusable exists only from API 28 (P), so older devices skip it and rely
        // on the content description alone.
        if (VERSION.SDK_INT >= VERSION_CODES.P) {
            itemView.isScreenReaderFocusable = true
        }

        itemView.contentDescription = when (block.actionOption) {
            ActionEnum.PRODUCT -> getString(AppR.string.main_a11y_video_block_product_destination)
            // The collection label is formatted with the first linked collection's title; an empty
            // list passes null to format.
            ActionEnum.COLLECTION -> getString(AppR.string.main_a11y_video_block_collection_destination).format(block.collectionsObjects.firstOrNull()?.title)
            ActionEnum.WEB_PAGE -> getString(AppR.string.main_a11y_video_block_webpage_destination)
            else -> getString(AppR.string.main_a11y_video_block)
        }
    }

    fun resume(positionWithFrame: Pair<Int, Bitmap?>) {
        val (position, frame) = positionWithFrame

        frame?.let {
            binding.videoPlaceholder.setImageBitmap(it)
        }

        // Starting playback waits for the prepared callback: the placeholder covers the view, then
        // seeking to the saved position fires the seek-complete listener, which starts the video.
        binding.videoView.setOnPreparedListener {
            binding.videoPlaceholder.visible()
            // The placeholder frame is hidden only once the first video frame actually renders, so
            // there is no blank gap between prepare and playback.
            it.setOnInfoListener { _, what, _ ->
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    binding.videoPlaceholder.gone()
                    true
                } else {
                    false
                }
            }
            it.setOnSeekCompleteListener {
                binding.videoView.start()
            }
            it.isLooping = true
            binding.videoView.seekTo(position)
        }
    }

    fun pause(): Pair<Int, Bitmap?> {
        val context = itemView.context
        binding.videoView.pause()
        // Clearing the prepared listener stops a later prepare from seeking and starting on its
        // own until resume installs it again.
        binding.videoView.setOnPreparedListener(null)

        // currentPosition can throw if the player is in an invalid state; position 0 is then
        // saved.
        val position = try {
            binding.videoView.currentPosition
        } catch (e: IllegalStateException) {
            0
        }

        return position to getFrame(position, context)
    }

    /**
     * Builds a still from the holder's current block video at the given millisecond position;
     * returns null when there is no block or source, or when retrieval throws.
     */
    private fun getFrame(position: Int, context: Context): Bitmap? {
        var bitmap: Bitmap? = null

        block?.let {
            val videoSrc = it.videoSource

            if (videoSrc != null) {
                val videoSource = try {
                    VideoCacheHelper.getProxy(context)
                        .getProxyUrl(videoSrc)
                } catch (e: IllegalStateException) {
                    videoSrc
                }

                val mediaMetadataRetriever = MediaMetadataRetriever()
                try {
                    mediaMetadataRetriever.setDataSource(context, Uri.parse(videoSource))
                    // getFrameAtTime takes microseconds, so a saved position of 2500 ms becomes
                    // 2,500,000.
                    bitmap = mediaMetadataRetriever.getFrameAtTime((position * 1000).toLong())
                } catch (e: Exception) {
                    bitmap = null
                } finally {
                    // The retriever is released on every path, including failure.
                    mediaMetadataRetriever.release()
                }
            }
        }

        return bitmap
    }
}
