/*
 * Parses a VAST XML string in one pass, keeping the text of MediaFile and HTMLResource and handing
 * each Icon start tag to IconParser, which consumes that subtree.
 */
package com.calnevel.assxqx4;

import android.util.Xml;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

final class VastAd {

    VastAd(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        // A later matching element overwrites an earlier one, and fields stay null when their
        // element is absent.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            if ("MediaFile".equals(name))
                mediaFile = parser.nextText().trim();
            else if ("HTMLResource".equals(name))
                html = parser.nextText().trim();
            else if ("Icon".equals(name))
                iconParser = new IconParser(parser);
        }
    }

    IconParser getIconParser() {
        return iconParser;
    }

    String mediaFile;
    String html;
    private IconParser iconParser;
}
