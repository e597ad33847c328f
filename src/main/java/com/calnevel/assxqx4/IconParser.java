package com.calnevel.assxqx4;

import java.io.IOException;
import java.time.LocalTime;
import java.util.LinkedHashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class IconParser {

    IconParser(XmlPullParser parser) throws XmlPullParserException, IOException {
        offset = seconds(parser.getAttributeValue(null, "offset"));
        duration = seconds(parser.getAttributeValue(null, "duration"));
        int depth = parser.getDepth();
        while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > depth) {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;
            String name = parser.getName();
            if (name.equals("StaticResource"))
                staticResource = parser.nextText().trim();
            else if (name.equals("IconClickThrough"))
                clickThrough = parser.nextText().trim();
            else if (name.equals("IconClickTracking"))
                iconClickTracking.add(parser.nextText().trim());
            else if (name.equals("IconViewTracking"))
                iconViewTracking.add(parser.nextText().trim());
        }
    }

    private static long seconds(String time) {
        return time == null ? 0L : LocalTime.parse(time).toSecondOfDay();
    }

    Set<String> getIconClickTracking() {
        return iconClickTracking;
    }

    Set<String> getIconViewTracking() {
        return iconViewTracking;
    }

    final long offset;
    final long duration;
    String staticResource;
    String clickThrough;
    private final Set<String> iconClickTracking = new LinkedHashSet<>();
    private final Set<String> iconViewTracking = new LinkedHashSet<>();
}
