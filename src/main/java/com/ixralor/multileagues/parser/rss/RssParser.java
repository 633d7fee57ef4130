/*
 * Turns RSS XML text into NewsItem objects. parseItems reads the feed with the XML parser,
 * re-parses each item on its own, passes its four text tags through stripHtml and takes the
 * enclosure's url attribute as the image.
 */
package com.ixralor.multileagues.parser.rss;

import com.ixralor.multileagues.model.NewsItem;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class RssParser {

    public static String stripHtml(String html) {
        return Jsoup.parse(html).text();
    }

    public static ArrayList<NewsItem> parseItems(String html) {
        ArrayList<NewsItem> items = new ArrayList<>();
        try {
            Document document = Jsoup.parse(html, "", Parser.xmlParser());
            Elements entries = document.select("item");
            Element entry;
            for (Object item : entries) {
                // Re-parsing the item alone makes the selects below see only this item's tags.
                entry = Jsoup.parse(item.toString(), "", Parser.xmlParser());
                // A missing title, description, pubDate or link makes first() null and throws; the
                // outer catch then ends the loop and returns the items built so far.
                String title = stripHtml(entry.select("title").first().text());
                String description = stripHtml(entry.select("description").first().text());
                String pubDate = stripHtml(entry.select("pubDate").first().text());
                String link = stripHtml(entry.select("link").first().text());
                String image = "";

                try {
                    image = entry.select("enclosure").first().attr("url");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                items.add(new NewsItem(title, description, image, link, pubDate));
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return items;
    }
}
