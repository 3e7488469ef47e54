/*
 * Holds the local background-music files as LiveData, fills it from Repository on first access and
 * reloads it after a file is deleted.
 */
package com.telvito.birthdayplus.mvvm.bgmusic.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import base.ApiState
import com.telvito.birthdayplus.entity.FileWrap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import data.Repository

/**
 * 背景音乐部分
 */
class BgMusicViewModel : ApiState() {
    val repository = Repository()
    /**
     * The first read of fileList creates the LiveData and starts a load that assigns
     * repository.localFiles() on the main dispatcher.
     */
    private val _fileList by lazy {
        MutableLiveData<List<FileWrap>>().also {
            loadFileList()
        }
    }
    val fileList: LiveData<List<FileWrap>>
        get() = _fileList

    fun loadFileList(): MutableLiveData<List<FileWrap>> {
        GlobalScope.launch(Dispatchers.Main) {
            _fileList.value = repository.localFiles()
        }
        return MutableLiveData()
    }

    fun deleteFile(index: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            val wraps = _fileList.value ?: arrayListOf()
            // An index past the end of the current list does nothing; otherwise the file is
            // deleted only if it exists, and then the list is reloaded.
            if (index >= wraps.size)
                return@launch
            val fileWrap = wraps[index]
            if (fileWrap.file?.exists() == true) {
                fileWrap.file?.delete()
            }
            loadFileList()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the repository's mixer when the ViewModel is cleared.
        repository.mixer.release()
    }
}
