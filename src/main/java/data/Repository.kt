package data

import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.provider.MediaStore
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.entity.FileWrap
import com.telvito.birthdayplus.utils.AppUtils2
import java.io.File

/**
 * Where the background-music screens get their tracks: the saved play list, the device's own
 * audio files, and a track's length.
 */
class Repository {

    /** Plays a local track to the user while they pick music; released with its screen. */
    val mixer: MediaPlayer by lazy { MediaPlayer() }

    /** The tracks saved to play in the live room, in their saved order. */
    fun defaultList(): ArrayList<FileWrap> {
        return AppUtils2.getPlayList() ?: arrayListOf()
    }

    /** The device's audio files (MediaStore), with their length and name. */
    fun localFiles(): List<FileWrap> {
        val result = ArrayList<FileWrap>()
        val resolver = MyApplication.getInstance().contentResolver
        val projection = arrayOf(MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION)
        resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val path = cursor.getString(0) ?: continue
                val file = File(path)
                if (!file.exists()) continue
                val wrap = FileWrap()
                wrap.file = file
                wrap.duration = cursor.getLong(1)
                wrap.sourceType = "local"
                wrap.displayName = "local"
                result.add(wrap)
            }
        }
        return result
    }

    /** The track's length in ms, 0 when it cannot be read. */
    fun getDuration(file: File?): Long {
        if (file == null || !file.exists()) return 0
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(file.absolutePath)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0
        } catch (e: Exception) {
            0
        } finally {
            retriever.release()
        }
    }
}
