/*
 * Reads a form out of an HTML page by parsing the text as XML, so only well-formed markup parses.
 * readXml builds the Document, and the two public methods query it with XPath: one for the form's
 * action attribute and one for its input fields.
 */
package com.ralvilix.digital.core.util

import android.util.Log
import java.io.StringReader
import java.util.HashMap
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathFactory
import org.w3c.dom.Document
import org.w3c.dom.NodeList
import org.xml.sax.InputSource

class HtmlParser {
    companion object {
        fun getFormAction(htmlString: String): String {
            val doc: Document? = readXml(htmlString)
            val xPath = XPathFactory.newInstance().newXPath()

            val nodeList: NodeList =
                xPath.evaluate("/html/body/form", doc, XPathConstants.NODESET) as NodeList
            var formAction = ""

            // Looks only at the first form matched directly under body; the result is the empty
            // string if that form has no action attribute.
            for (i in 0 until nodeList.item(0).attributes.length) {
                var xmlNode = nodeList.item(0).attributes.item(i)
                if (xmlNode.nodeName == "action")
                    formAction = xmlNode.nodeValue
            }
            Log.d("HtmlParser", formAction)
            return formAction
        }

        fun getPostData(htmlString: String): HashMap<String, String> {
            val doc: Document? = readXml(htmlString)
            val xPath = XPathFactory.newInstance().newXPath()

            val nodeList: NodeList =
                xPath.evaluate("/html/body/form/input", doc, XPathConstants.NODESET) as NodeList
            var data = HashMap<String, String>()

            // Each input adds its name→value pair, and an input missing either attribute uses the
            // empty string for it. A repeated name keeps the last value, so inputs a=1 then a=2
            // give {a=2}.
            for (i in 0 until nodeList.length) {
                var name = ""
                var value = ""
                for (j in 0 until nodeList.item(i).attributes.length) {
                    var xmlNode = nodeList.item(i).attributes.item(j)
                    if (xmlNode.nodeName == "name")
                        name = xmlNode.nodeValue
                    if (xmlNode.nodeName == "value")
                        value = xmlNode.nodeValue
                }
                data[name] = value
            }
            Log.d("HtmlParser", data.toString())
            return data
        }

        private fun readXml(htmlString: String): Document? {
            val dbf = DocumentBuilderFactory.newInstance()
            // Keep external entities out of the parsed document where the parser supports it
            runCatching { dbf.setFeature("http://xml.org/sax/features/external-general-entities", false) }
            runCatching { dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
            // Entity references stay as reference nodes instead of being replaced by their text.
            dbf.isExpandEntityReferences = false
            val db = dbf.newDocumentBuilder()
            val input = InputSource(StringReader(htmlString))
            // A parse failure returns null instead of throwing.
            return try {
                db.parse(input)
            } catch (e: Exception) {
                null
            }
        }
    }
}
