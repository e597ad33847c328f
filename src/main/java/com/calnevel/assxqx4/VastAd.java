package com.calnevel.assxqx4;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class VastAd {

    VastAd(String xml) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG)
                continue;
            String name = parser.getName();
            if (name.equals("MediaFile"))
                mediaFile = parser.nextText().trim();
            else if (name.equals("HTMLResource"))
                html = parser.nextText().trim();
            else if (name.equals("Icon"))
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
