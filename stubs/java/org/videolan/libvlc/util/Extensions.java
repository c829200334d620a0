// STAND-IN for the native LibVLC player engine (org.videolan.libvlc), written for running the app
// on a JVM host, where the served AAR's native code can't be loaded.
package org.videolan.libvlc.util;

import java.util.Arrays;
import java.util.HashSet;

/**
 * File name extensions (lower case, with the dot) of the media the player opens.
 */
public class Extensions {

    public static final HashSet<String> VIDEO = new HashSet<>(Arrays.asList(
            ".3g2", ".3gp", ".3gp2", ".3gpp", ".amv", ".asf", ".avi", ".divx", ".dv", ".f4v", ".flv",
            ".m1v", ".m2t", ".m2ts", ".m2v", ".m4v", ".mkv", ".mov", ".mp2v", ".mp4", ".mp4v", ".mpe",
            ".mpeg", ".mpeg1", ".mpeg2", ".mpeg4", ".mpg", ".mpv2", ".mts", ".mxf", ".nsv", ".nuv",
            ".ogm", ".ogv", ".ps", ".rec", ".rm", ".rmvb", ".tod", ".ts", ".vob", ".vro", ".webm",
            ".wm", ".wmv", ".wtv"));

    public static final HashSet<String> AUDIO = new HashSet<>(Arrays.asList(
            ".3ga", ".a52", ".aac", ".ac3", ".adts", ".aif", ".aifc", ".aiff", ".amr", ".ape", ".au",
            ".awb", ".caf", ".dts", ".flac", ".it", ".m4a", ".m4b", ".m4p", ".mid", ".mka", ".mlp",
            ".mod", ".mp1", ".mp2", ".mp3", ".mpa", ".mpc", ".mpga", ".oga", ".ogg", ".opus", ".ra",
            ".s3m", ".spx", ".tta", ".voc", ".w64", ".wav", ".wma", ".wv", ".xm"));

    public static final HashSet<String> SUBTITLES = new HashSet<>(Arrays.asList(
            ".aqt", ".ass", ".idx", ".jss", ".mpl2", ".pjs", ".psb", ".rt", ".smi", ".srt", ".ssa",
            ".stl", ".sub", ".ttml", ".txt", ".usf", ".vtt"));
}
