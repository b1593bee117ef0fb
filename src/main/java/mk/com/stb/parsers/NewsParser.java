/*
 * Turns feed items into News objects: each item element starts a News, the child title,
 * description, link and pubdate texts fill it, and the closing item adds it to the list that
 * getList returns.
 */
package mk.com.stb.parsers;

import android.text.Html;

import com.dalvitix.parsers.BlueMasterParser;

import java.util.ArrayList;
import java.util.List;

import mk.com.stb.models.News;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NewsParser extends BlueMasterParser {


    private News news;

    private List<News> list;

    /**
     * Raised by the first item and never lowered, so link tags seen before any item are ignored.
     */
    private boolean flagLink = false;


    public NewsParser() {


    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        list = new ArrayList<News>();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             String rawName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, rawName, attributes);

        if (qName.equalsIgnoreCase("item")) {

            news = new News();
            flagLink = true;


        }

    }

    @Override
    public void endElement(String uri, String localName, String qName,
                           String rawName) throws SAXException {
        super.endElement(uri, localName, qName, rawName);

        // The element text arrives in uri and is trimmed before any field is set.
        uri = uri.trim();

        if (qName.equalsIgnoreCase("title")) {
            // Underscores in titles become spaces.
            news.setTitle(uri.replace("_", " "));

        } else if (qName.equalsIgnoreCase("description")) {
            news.setDescription(uri);
            // Overwrites the raw text just set with the HTML rendered as plain text, which drops
            // the markup.
            news.setDescription(Html.fromHtml(uri).toString());

        } else if (qName.equalsIgnoreCase("link") && flagLink) {

            news.setLink(uri);

        } else if (qName.equalsIgnoreCase("pubdate")) {
            news.setPubDate(uri);
        } else if (qName.equalsIgnoreCase("item")) {

            list.add(news);
        }
    }

    @Override
    public List<?> getList() {
        return list;
    }
}
