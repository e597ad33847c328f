/*
 * Reads one VAST Icon element from a pull parser positioned on its start tag. The offset and
 * duration attributes become seconds of the day, and child elements fill the resource,
 * click-through URL and two ordered, de-duplicated tracking URL sets. The loop stops on the Icon
 * end tag, so VastAd resumes its own scan after the icon's subtree.
 */
package com.calnevel.assxqx4;

import java.time.LocalTime;
import java.util.LinkedHashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

final class IconParser {

    IconParser(XmlPullParser parser) throws Exception {
        // LocalTime.parse takes text such as "00:00:05", which gives 5. A missing attribute or
        // malformed text throws, and that aborts the whole VastAd parse.
        offset = LocalTime.parse(parser.getAttributeValue(null, "offset")).toSecondOfDay();
        duration = LocalTime.parse(parser.getAttributeValue(null, "duration")).toSecondOfDay();
        // Child end tags and text events fall through, since text events have a null name.
        while (parser.next() != XmlPullParser.END_TAG || !"Icon".equals(parser.getName())) {
            String name = parser.getName();
            if ("StaticResource".equals(name))
                staticResource = parser.nextText().trim();
            else if ("IconClickThrough".equals(name))
                clickThrough = parser.nextText().trim();
            else if ("IconClickTracking".equals(name))
                iconClickTracking.add(parser.nextText().trim());
            else if ("IconViewTracking".equals(name))
                iconViewTracking.add(parser.nextText().trim());
        }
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
