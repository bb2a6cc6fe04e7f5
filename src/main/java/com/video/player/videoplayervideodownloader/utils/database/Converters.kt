/*
 * Room type converters store Date as epoch milliseconds, Format and lists of Format as Gson JSON
 * text, and DownloadViewModel.Type as its toString text. Each converter makes a new Gson instance,
 * so no state is shared between calls.
 */
package com.video.player.videoplayervideodownloader.utils.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.video.player.videoplayervideodownloader.data.model.Format
import com.video.player.videoplayervideodownloader.view_model.DownloadViewModel
import java.util.Date

class Converters {
    @TypeConverter
    fun fromTimestamp(value: Long): Date {
        return Date(value)
    }

    @TypeConverter
    fun dateToTimestamp(date: Date): Long {
        return date.time
    }

    @TypeConverter
    fun stringToFormat(json: String): Format {
        return Gson().fromJson(json, Format::class.java)
    }

    @TypeConverter
    fun formatToString(format: Format): String {
        return Gson().toJson(format)
    }

    @TypeConverter
    fun stringToListOfFormats(json: String?): ArrayList<Format> {
        // The TypeToken keeps the generic element type at runtime, so Gson builds Format objects
        // instead of generic maps.
        val type = object : TypeToken<ArrayList<Format>>() {}.type
        return Gson().fromJson(json, type)
    }

    @TypeConverter
    fun listOfFormatsToString(list: ArrayList<Format>?): String {
        // Gson writes a null list as the text "null".
        return Gson().toJson(list)
    }

    @TypeConverter
    fun typeToString(type: DownloadViewModel.Type): String {
        return type.toString()
    }
}
