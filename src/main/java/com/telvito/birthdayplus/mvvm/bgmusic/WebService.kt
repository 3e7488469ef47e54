package com.telvito.birthdayplus.mvvm.bgmusic

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.utils.EventTracker
import java.io.File
import java.io.FileOutputStream
import java.net.ServerSocket
import java.net.URLDecoder

/**
 * A small web server on the local network (port PORT) through which a computer sends music files
 * to the phone: GET / answers an upload page, POST /upload?name=<file> stores the request body as
 * that file in the music folder and asks the music list to reload ("load_file_list").
 */
class WebService : Service() {

    private var server: ServerSocket? = null
    private var worker: Thread? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val socket = try {
            ServerSocket(PORT)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        server = socket
        worker = Thread {
            while (!socket.isClosed) {
                try {
                    socket.accept().use { client -> serve(client.getInputStream(), client.getOutputStream()) }
                } catch (e: Exception) {
                    if (socket.isClosed) break
                }
            }
        }.apply { start() }
    }

    private fun serve(input: java.io.InputStream, output: java.io.OutputStream) {
        val head = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0) break
            head.append(c.toChar())
            if (head.endsWith("\r\n\r\n")) break
        }
        val lines = head.split("\r\n")
        val request = lines.firstOrNull()?.split(" ") ?: return
        val method = request.getOrNull(0) ?: return
        val path = request.getOrNull(1) ?: "/"
        if (method == "POST" && path.startsWith("/upload")) {
            val length = lines.firstOrNull { it.lowercase().startsWith("content-length:") }
                ?.substringAfter(":")?.trim()?.toLongOrNull() ?: 0L
            val name = File(URLDecoder.decode(path.substringAfter("name=", "music.mp3"), "utf-8")).name
            val file = File(musicDir(), name)
            FileOutputStream(file).use { out ->
                val buffer = ByteArray(8192)
                var left = length
                while (left > 0) {
                    val n = input.read(buffer, 0, minOf(buffer.size.toLong(), left).toInt())
                    if (n < 0) break
                    out.write(buffer, 0, n)
                    left -= n
                }
            }
            EventTracker.postString("load_file_list", name)
            respond(output, "上传成功")
        } else {
            respond(output, "<form method='post' action='/upload?name=music.mp3'>请用应用内的地址上传音乐文件</form>")
        }
    }

    private fun respond(output: java.io.OutputStream, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        output.write(("HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: " +
                bytes.size + "\r\nConnection: close\r\n\r\n").toByteArray(Charsets.UTF_8))
        output.write(bytes)
        output.flush()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            server?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        server = null
        worker = null
    }

    companion object {
        const val PORT = 12345

        /** Where received music files are kept. */
        @JvmStatic
        fun musicDir(): File {
            val dir = File(MyApplication.getInstance().filesDir, "music")
            if (!dir.exists()) dir.mkdirs()
            return dir
        }

        @JvmStatic
        fun start(context: Context) {
            context.startService(Intent(context, WebService::class.java))
        }

        @JvmStatic
        fun stop(context: Context) {
            context.stopService(Intent(context, WebService::class.java))
        }
    }
}
