/*
 * Checks two utilities. The property-list parser returns every value as text. The download
 * repository stores each file in the app's cache directory, named after the last segment of its
 * URL path. The download checks compare the result with the file that served(...) reads for the
 * same path.
 */
package com.zenrira.musictube

import com.zenrira.musictube.domain.remote.download.DownloadModule
import com.zenrira.musictube.domain.remote.download.DownloadRepositoryImpl
import com.zenrira.musictube.utils.parser.PListDict
import com.zenrira.musictube.utils.parser.PListParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class ParsingAndDownloadTest : AppTestCase() {

    @Test
    fun aPropertyListGivesItsValuesAsText() {
        val plist = """<?xml version="1.0" encoding="UTF-8"?>
            <!DOCTYPE plist PUBLIC "-//Apple//DTD PLIST 1.0//EN" "http://www.apple.com/DTDs/PropertyList-1.0.dtd">
            <plist version="1.0"><dict>
              <key>MusicVersion</key><integer>7</integer>
              <key>Genres</key><array><string>Pop</string><string>Rock</string></array>
              <key>Free</key><true/>
              <key>Nested</key><dict><key>Name</key><string>x</string></dict>
              <key>CategoriesVersion</key><string>4</string>
            </dict></plist>"""
        // Both the integer 7 and the string "4" come back as text, an array comes back as its
        // list's toString "[Pop, Rock]", and <true/> comes back as "true"; the nested dict is
        // parsed but never read.
        val dict = PListParser.parse(plist.byteInputStream()) as PListDict
        assertEquals("7", dict.getString("MusicVersion"))
        assertEquals("[Pop, Rock]", dict.getString("Genres"))
        assertEquals("true", dict.getString("Free"))
        assertEquals("4", dict.getString("CategoriesVersion"))
    }

    @Test
    fun aDownloadIsNamedAfterItsUrlAndAMissingFileFails() {
        // Uses the module's own client rather than a fake, so requests go through the same client
        // the app builds.
        val downloader = DownloadRepositoryImpl(app, DownloadModule().provideClient())
        val file = downloader.downloadFile("https://config-host.example/config/data_1_0.json").blockingFirst()
        assertEquals(File(app.cacheDir, "data_1_0.json"), file)
        assertEquals(served("config/data_1_0.json").readText(), file.readText())

        // a dropbox link names the file without its query
        file.delete()
        // The query is left out of the file name, so both URLs give data_1_0.json. The first file
        // was deleted so that this result does not rest on a leftover copy.
        val shared = downloader.downloadFile("https://config-host.example/config/data_1_0.json?from=dropbox").blockingFirst()
        assertEquals(File(app.cacheDir, "data_1_0.json"), shared)

        // a refused download fails, even with an older copy of its file in the cache
        File(app.cacheDir, "none.json").writeText("{}")
        // test() subscribes a TestObserver, and awaitTerminalEvent blocks until the download
        // either fails or completes.
        val missing = downloader.downloadFile("https://config-host.example/config/none.json").test()
        missing.awaitTerminalEvent()
        // There must be exactly one error, and its message must name the missing file.
        assertTrue(missing.errors().single().message!!.contains("none.json does not exists"))
    }
}
