// Stand-in for youtubedl-android's YoutubeDL (its Python runtime cannot run here): OkHttp fetches the link,
// takes the video URLs from a direct video response or from the page (<video>/<source> src, og:video),
// and execute downloads the chosen one to the "-o" path.
package com.yausername.youtubedl_android

import android.content.Context
import com.google.gson.Gson
import com.yausername.youtubedl_android.mapper.VideoFormat
import com.yausername.youtubedl_android.mapper.VideoInfo
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object YoutubeDL {
    class CanceledException : Exception()

    private class Process {
        @Volatile var call: Call? = null
        @Volatile var canceled = false
    }

    private val client = OkHttpClient()
    private val processes = ConcurrentHashMap<String, Process>()
    private val tagRegex = Regex("<(video|source|meta)\\b([^>]*)>", RegexOption.IGNORE_CASE)
    private val attrRegex = Regex("([\\w:-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+))")
    private val titleRegex = Regex("<title[^>]*>(.*?)</title>", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
    private val ogVideo = setOf("og:video", "og:video:url", "og:video:secure_url")

    @JvmStatic
    fun getInstance() = this

    /**
     * Does nothing here; the library's init unpacks its bundled Python and yt-dlp and must come
     * first.
     */
    fun init(appContext: Context) {}

    fun getInfo(url: String): VideoInfo = getInfo(YoutubeDLRequest(url))

    fun getInfo(request: YoutubeDLRequest): VideoInfo {
        val (info, response) = wrap(Process()) { extract(request.url, it) }
        response?.close()
        return info
    }

    /** "-j"/"-J" print the info as JSON; otherwise the format picked by "-f" (else the first) goes to "-o" (under "-P"). */
    fun execute(
        request: YoutubeDLRequest,
        processId: String? = null,
        callback: ((Float, Long, String) -> Unit)? = null
    ): YoutubeDLResponse {
        val start = System.currentTimeMillis()
        val process = Process()
        if (processId != null && processes.putIfAbsent(processId, process) != null) {
            throw YoutubeDLException("Process ID already exists")
        }
        try {
            val out = wrap(process) { run(request, it, callback) }
            return YoutubeDLResponse(request.buildCommand(), 0, System.currentTimeMillis() - start, out, "")
        } finally {
            if (processId != null) processes.remove(processId, process)
        }
    }

    fun destroyProcessById(id: String): Boolean {
        val process = processes[id] ?: return false
        process.canceled = true
        // Cancels the open HTTP call, where the library instead destroys the running yt-dlp
        // process.
        process.call?.cancel()
        return true
    }

    private fun <T> wrap(process: Process, block: (Process) -> T): T = try {
        block(process)
    } catch (e: IOException) {
        if (process.canceled) throw CanceledException()
        throw YoutubeDLException(e.message, e)
    }

    private fun run(request: YoutubeDLRequest, process: Process, callback: ((Float, Long, String) -> Unit)?): String {
        val (info, direct) = extract(request.url, process)
        // Besides these, only -f, -o and -P are read; every other yt-dlp option is ignored by this
        // stub.
        if (listOf("-j", "-J", "--dump-json", "--dump-single-json").any { request.hasOption(it) }) {
            direct?.close()
            return Gson().toJson(info)
        }
        // -f must equal a format id exactly, else the first format is used; yt-dlp selectors such
        // as best, or merges with +, are not understood.
        val format = info.formats.firstOrNull { it.formatId == request.getOption("-f") } ?: info.formats[0]
        val response = if (format.url == direct?.request?.url?.toString()) direct else {
            direct?.close()
            open(format.url.toHttpUrlOrNull()!!, process)
        }
        val fields = mapOf(
            "title" to info.title.replace(Regex("[\\\\/:*?\"<>|]"), "_"),
            "id" to info.id, "ext" to format.ext, "format_id" to format.formatId
        )
        // Only %(name)s with title, id, ext or format_id is filled and other names become NA;
        // yt-dlp forms such as %(title).50s are left as written.
        val name = Regex("%\\((\\w+)\\)s").replace(request.getOption("-o") ?: "%(title)s.%(ext)s") { fields[it.groupValues[1]] ?: "NA" }
        val dir = request.getOption("-P")
        val file = if (dir == null || File(name).isAbsolute) File(name) else File(dir, name)
        return download(response, file, process, callback)
    }

    private fun download(response: Response, file: File, process: Process, callback: ((Float, Long, String) -> Unit)?): String {
        val body = response.body!!
        val total = body.contentLength()
        val start = System.nanoTime()
        var done = 0L
        var reported = -1L
        try {
            file.parentFile?.mkdirs()
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        if (process.canceled) throw CanceledException()
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        val step = if (total > 0) done * 100 / total else done shr 20
                        if (callback != null && step != reported && done != total) {
                            reported = step
                            val seconds = (System.nanoTime() - start) / 1e9
                            val eta = if (total > 0) ((total - done) * seconds / done).toLong() else -1L
                            val percent = if (total > 0) done * 100f / total else 0f
                            callback(percent, eta, "[download] ${String.format(Locale.US, "%.1f", percent)}% of $total bytes ETA ${eta}s")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            file.delete()
            throw if (process.canceled) CanceledException() else e
        } finally {
            response.close()
        }
        val line = "[download] 100% of $done bytes"
        callback?.invoke(100f, 0L, line)
        return "[download] Destination: $file\n$line\n"
    }

    private fun open(url: HttpUrl, process: Process): Response {
        val call = client.newCall(Request.Builder().url(url).build())
        process.call = call
        if (process.canceled) call.cancel()
        val response = call.execute()
        if (!response.isSuccessful) {
            response.close()
            throw YoutubeDLException("HTTP Error ${response.code}: $url")
        }
        return response
    }

    /** The info and, for a direct video response, that response still open. */
    private fun extract(link: String, process: Process): Pair<VideoInfo, Response?> {
        // Fetches the link itself rather than running yt-dlp's site extractors, so only direct
        // video responses or pages with video, source or og:video tags give formats.
        val response = open(link.toHttpUrlOrNull() ?: throw YoutubeDLException("Unsupported URL: $link"), process)
        val url = response.request.url
        val id = url.pathSegments.last().substringBeforeLast('.').ifEmpty { url.host }
        val type = response.body!!.contentType()
        if (type?.type == "video") {
            val format = VideoFormat("0", url.toString(), ext(url, type.toString()), response.body!!.contentLength().coerceAtLeast(0), type.toString())
            return VideoInfo(id, id, arrayListOf(format)) to response
        }
        val html = response.use { it.body!!.string() }
        var title = titleRegex.find(html)?.groupValues?.get(1)
        val found = LinkedHashMap<String, Map<String, String>>()
        for (tag in tagRegex.findAll(html)) {
            val attrs = attrRegex.findAll(tag.groupValues[2]).associate { m ->
                m.groupValues[1].lowercase() to unescape((m.groups[2] ?: m.groups[3] ?: m.groups[4])!!.value)
            }
            val src = if (tag.groupValues[1].equals("meta", true)) {
                val name = (attrs["property"] ?: attrs["name"])?.lowercase()
                if (name == "og:title") title = attrs["content"]
                if (name in ogVideo) attrs["content"] else null
            } else attrs["src"]
            val resolved = src?.let { url.resolve(it) } ?: continue
            found[resolved.toString()] = attrs + (found[resolved.toString()] ?: emptyMap())
        }
        if (found.isEmpty()) throw YoutubeDLException("Unsupported URL: $link")
        val formats = ArrayList<VideoFormat>()
        for ((src, attrs) in found) {
            val note = attrs["label"] ?: attrs["type"]
            formats.add(VideoFormat(formats.size.toString(), src, ext(src.toHttpUrlOrNull()!!, attrs["type"]), 0, note))
        }
        val name = title?.let { unescape(it).trim().replace(Regex("\\s+"), " ") }?.ifEmpty { null } ?: id
        return VideoInfo(id, name, formats) to null
    }

    private fun ext(url: HttpUrl, type: String?): String {
        val fromPath = url.pathSegments.last().substringAfterLast('.', "")
        if (fromPath.length in 2..5 && fromPath.all { it.isLetterOrDigit() }) return fromPath.lowercase()
        val subtype = type?.substringAfter('/')?.substringBefore(';')?.trim()
        return if (subtype != null && subtype.all { it.isLetterOrDigit() } && subtype.isNotEmpty()) subtype else "mp4"
    }

    private fun unescape(s: String) = s.replace("&quot;", "\"").replace("&#39;", "'")
        .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")
}
