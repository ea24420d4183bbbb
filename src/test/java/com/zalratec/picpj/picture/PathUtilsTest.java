/*
 * Checks which path PathUtils.getFinalPath takes from a LocalMedia. Each setter adds one more
 * path, and the assertion after it shows which one wins: compressed over cropped over plain path.
 * The original path wins only once setOriginal(true) is also set.
 */
package com.zalratec.picpj.picture;

import static org.junit.Assert.assertEquals;

import com.luck.picture.lib.entity.LocalMedia;
import com.zalratec.picpj.picture.util.PathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Which of a picked picture's paths the screens are given.
 */
@RunWith(RobolectricTestRunner.class)
public class PathUtilsTest {
    @Test
    public void theOriginalBeatsTheCompressedWhichBeatsTheCroppedWhichBeatsThePath() {
        LocalMedia media = new LocalMedia();
        media.setPath("/picked.jpg");
        assertEquals("/picked.jpg", PathUtils.getFinalPath(media));
        media.setCutPath("/cropped.jpg");
        assertEquals("/cropped.jpg", PathUtils.getFinalPath(media));
        media.setCompressPath("/compressed.jpg");
        assertEquals("/compressed.jpg", PathUtils.getFinalPath(media));
        media.setOriginalPath("/original.jpg");
        // Having an original path is not enough: without the flag the compressed path still wins.
        assertEquals("/compressed.jpg", PathUtils.getFinalPath(media));
        media.setOriginal(true);
        assertEquals("/original.jpg", PathUtils.getFinalPath(media));
    }

    @Test
    public void aMediaUriWithNoRowGivesNoPath() {
        LocalMedia media = new LocalMedia();
        // Robolectric's media store has no row for this content URI, so resolving it gives an
        // empty string rather than the URI.
        media.setPath("content://media/external/images/media/286692");
        assertEquals("", PathUtils.getFinalPath(media));
    }
}
