/*
 * Ordered list of releases. The renderer shows them in the order they were added and gives only
 * the first one the support section.
 */
package com.zalremex.mediaplayer.whatsnew;

import java.util.ArrayList;
import java.util.List;

public class ReleaseNotes {

    private List<Release> releases = new ArrayList<>();

    public List<Release> releases() {
        return releases;
    }

    public void add(Release release) {
        releases.add(release);
    }

}
