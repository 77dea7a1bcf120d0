/*
 * Parses a property-list stream recursively with Android's pull parser. readValue starts on a
 * value's start tag and returns with the parser on its end tag, so the dict and array loops can
 * step to the next tag or stop at their own closing tag.
 */
package com.zenrira.musictube.utils.parser

import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import java.io.InputStream

/*
 * Reads an XML property list: a dict gives a PListDict, an array a List,
 * true and false a Boolean, any other value its text.
 */
object PListParser {

    fun parse(input: InputStream): Any {
        val parser = Xml.newPullParser()
        parser.setInput(input, null)
        parser.nextTag() // <plist>
        parser.nextTag()
        return readValue(parser)
    }

    private fun readValue(parser: XmlPullParser): Any = when (parser.name) {
        "dict" -> {
            val values = HashMap<String, Any>()
            // A dict reads a key tag and then a value tag for each entry; a repeated key keeps the
            // last value.
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                val key = parser.nextText()
                parser.nextTag()
                values[key] = readValue(parser)
            }
            PListDict(values)
        }
        "array" -> {
            val items = ArrayList<Any>()
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                items.add(readValue(parser))
            }
            items
        }
        "true", "false" -> {
            val value = parser.name == "true"
            parser.nextTag()
            value
        }
        else -> parser.nextText()
    }
}

class PListDict(private val values: Map<String, Any>) {

    /**
     * A missing key gives the string "null", because toString on a null value returns that text.
     */
    fun getString(key: String): String = values[key].toString()
}
